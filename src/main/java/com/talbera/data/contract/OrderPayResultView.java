package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.OrderPayResultResponse;

/**
 * Interface for the OrderPayResult from the View in Mvp Pattern
 */

public interface OrderPayResultView extends MvpView {
    void showPayResult(OrderPayResultResponse result);
    /**
     * Carries only the error text, not the response.
     */
    void showPayResultError(String error);
}
