package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.OrderConfirmResponse;
import com.talbera.response.OrderPayResponse;

/**
 * Interface for the Order from the View in Mvp Pattern
 */
public interface OrderView extends MvpView {
    /**
     * Order confirmation and payment share one view; errors from either arrive at showOrderError.
     */
    void showOrderConfirmFailed();
    void showOrderConfirm(OrderConfirmResponse result);
    void showOrderPay(OrderPayResponse result);
    void showOrderError(String error);
}
