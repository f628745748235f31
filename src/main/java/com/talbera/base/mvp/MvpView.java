/*
 * Marker interface with no methods that bounds which views presenters accept.
 */
package com.talbera.base.mvp;

public interface MvpView {

    /**
     * 使用这个接口来保证所有的View都必须实现MvpView
     */
}
