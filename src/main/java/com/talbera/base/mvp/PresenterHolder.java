/*
 * Presenter wiring for objects without a lifecycle, so the owner must call detach. createPresenter
 * runs inside this constructor, before subclass fields are assigned.
 */
package com.talbera.base.mvp;

public abstract class PresenterHolder<V extends MvpView,T extends Presenter<V>> {

    protected T presenter;

    public PresenterHolder(){
        presenter = createPresenter();
        if(presenter != null){
            presenter.attachView((V) this);
        }
    }

    protected abstract T createPresenter();

    public void detach(){
        if(presenter != null){
            presenter.detachView();
        }
    }
}
