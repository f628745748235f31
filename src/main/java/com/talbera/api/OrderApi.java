/*
 * Retrofit service for the order flow: getOrderConfirm, unifiedOrderPay and getOrderComplete each
 * POST a caller-built body and decode the reply into their own response type.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.OrderConfirmResponse;
import com.talbera.response.OrderPayResponse;
import com.talbera.response.OrderPayResultResponse;

public interface OrderApi {
    @POST("ajaxandroid/order/getOrderConfirm.ashx")
    Call<OrderConfirmResponse> getOrderConfirm(@Body RequestBody body);

    @POST("ajaxandroid/order/unifiedOrderPay.ashx")
    Call<OrderPayResponse> unifiedOrderPay(@Body RequestBody body);

    /**
     * PaySuccessPresenter calls this with a JSON body built from a PaySuccess bean that holds the
     * order number and the token.
     */
    @POST("ajaxandroid/order/getOrderComplete.ashx")
    Call<OrderPayResultResponse> getOrderComplete(@Body RequestBody body);
}
