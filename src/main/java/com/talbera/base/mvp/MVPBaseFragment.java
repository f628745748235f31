/*
 * Fragment counterpart of MVPBaseActivity. It creates and attaches the presenter in onCreate and
 * detaches it before the fragment is destroyed.
 */
package com.talbera.base.mvp;

import android.os.Bundle;

public abstract class MVPBaseFragment<V extends MvpView,T extends Presenter<V>> extends BaseFragment {

    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if(presenter != null){
            // The cast requires the subclass to implement the view interface V.
            presenter.attachView((V)this);
        }
    }

    @Override
    public void onDestroy() {
        if(presenter != null ){
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract T createPresenter();
}
