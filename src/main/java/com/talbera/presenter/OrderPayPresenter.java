/*
 * Sends two order requests for an OrderView: confirmOrder asks the server to confirm a product,
 * and payOrder submits a payment through unifiedOrderPay. confirmOrder builds its OrderConfirm
 * bean from the product id plus the token stored in UserPreferences. payOrder sends the caller's
 * OrderPay bean as given. Results go through paired handlers, and only a non-null body with code
 * 200 reaches showOrderConfirm or showOrderPay.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.talbera.api.OrderApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.OrderView;
import com.talbera.request.bean.OrderConfirm;
import com.talbera.request.bean.OrderPay;
import com.talbera.response.OrderConfirmResponse;
import com.talbera.response.OrderPayResponse;
import com.talbera.util.UserPreferences;
import com.main.airaid.MyApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderPayPresenter extends Presenter<OrderView> {
    /**
     * The product id goes into setID and the token is read from UserPreferences at call time; the
     * JSON of that bean is posted to getOrderConfirm.
     */
    public void confirmOrder(String productId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        OrderApi orderPayDaoInter = retrofit.create(OrderApi.class);
        Gson gson = new Gson();

        OrderConfirm orderConfirm = new OrderConfirm();
        orderConfirm.setID(productId);
        orderConfirm.setToken(new UserPreferences().getToken(MyApplication.appContext));

        String json = gson.toJson(orderConfirm);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<OrderConfirmResponse> mCall = orderPayDaoInter.getOrderConfirm(body);
        mCall.enqueue(new Callback<OrderConfirmResponse>() {
            @Override
            public void onResponse(Call<OrderConfirmResponse> call, Response<OrderConfirmResponse> response) {
                if (response != null) {
                    handleConfirmResponse(response.body());
                } else {
                    handleConfirmError(1, null);
                }
            }

            @Override
            public void onFailure(Call<OrderConfirmResponse> call, Throwable t) {
                // A transport failure and a non-200 confirm both call showOrderConfirmFailed,
                // which carries no message.
                handleConfirmError(1, null);
            }
        });
    }

    /**
     * Nothing is added to orderPay here, so it must already hold every field the payment endpoint
     * needs.
     */
    public void payOrder(OrderPay orderPay) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        OrderApi orderPayDaoInter = retrofit.create(OrderApi.class);
        Gson gson = new Gson();
        String json = gson.toJson(orderPay);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<OrderPayResponse> mCall = orderPayDaoInter.unifiedOrderPay(body);
        mCall.enqueue(new Callback<OrderPayResponse>() {
            @Override
            public void onResponse(Call<OrderPayResponse> call, Response<OrderPayResponse> response) {
                if (response != null) {
                    handlePayResponse(response.body());
                } else {
                    handlePayError(1, null);
                }
            }

            @Override
            public void onFailure(Call<OrderPayResponse> call, Throwable t) {
                handlePayError(1, null);
            }
        });
    }

    private void handleConfirmResponse(OrderConfirmResponse response) {
        OrderView orderPayInter = getView();
        if (orderPayInter != null) {
            if (response != null && response.getCode() == 200) {
                orderPayInter.showOrderConfirm(response);
            } else {
                orderPayInter.showOrderConfirmFailed();
            }
        }
    }

    private void handleConfirmError(int code, Throwable t) {
        OrderView orderPayInter = getView();
        if (orderPayInter != null) {
            orderPayInter.showOrderConfirmFailed();
        }
    }

    private void handlePayResponse(OrderPayResponse orderPayResponse) {
        OrderView orderPayInter = getView();
        if (orderPayInter != null) {
            if (orderPayResponse != null && orderPayResponse.getCode() == 200) {
                orderPayInter.showOrderPay(orderPayResponse);
            } else {
                // Unlike the confirm path, a payment failure passes the server's message when a
                // body exists, and null otherwise.
                orderPayInter.showOrderError(orderPayResponse != null ? orderPayResponse.getMsg() : null);
            }
        }
    }

    /**
     * Transport failures reach this with a null msg, so the view gets showOrderError(null).
     */
    private void handlePayError(int code, String msg) {
        OrderView orderPayInter = getView();
        if (orderPayInter != null) {
            orderPayInter.showOrderError(msg);
        }
    }
}
