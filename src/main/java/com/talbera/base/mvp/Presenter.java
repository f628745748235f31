/*
 * Holds its view only through a weak reference, so a presenter that outlives its screen does not
 * keep it in memory. getView returns null once the view is detached or collected, and callers must
 * check for that.
 */
package com.talbera.base.mvp;

import java.lang.ref.WeakReference;

public class Presenter<T> {

    protected WeakReference<T> viewRef;

    public void attachView(T view){
        viewRef = new WeakReference<>(view);
    }

    public void detachView(){
        if(viewRef != null){
            viewRef.enqueue();
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isViewAttached(){
        return viewRef != null && viewRef.get() != null;
    }

    protected void onViewDetached(){
    }

    protected T getView(){
        return isViewAttached() ? viewRef.get() : null;
    }
}
