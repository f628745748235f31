/*
 * Creates the presenter after the base setup in onCreate and attaches this screen as its view. It
 * detaches before destruction so the presenter stops reaching the screen.
 */
package com.talbera.base.mvp;

import android.os.Bundle;

public abstract class MVPBaseActivity<V extends MvpView,T extends Presenter<V>> extends BaseActivity{

    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if(presenter != null){
            // The cast requires the subclass to implement the view interface V.
            presenter.attachView((V)this);
        }
    }

    @Override
    protected void onDestroy() {
        if(presenter != null){
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract T createPresenter();
}
