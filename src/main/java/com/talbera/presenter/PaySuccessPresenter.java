/*
 * Asks the server for the completion result of an order and passes it to the attached
 * OrderPayResultView. queryPayResult builds the request and enqueues it. The callback sends a
 * decoded body to onPayResult and a transport failure to onPayError. Both of these check getView()
 * first, so nothing is shown when it returns null. The view gets showPayResult only for a body
 * whose code is 200; every other outcome goes to showPayResultError.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.talbera.api.OrderApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.OrderPayResultView;
import com.talbera.request.bean.PaySuccess;
import com.talbera.response.OrderPayResultResponse;
import com.talbera.util.UserPreferences;
import com.google.gson.Gson;
import com.main.airaid.MyApplication;

public class PaySuccessPresenter extends Presenter<OrderPayResultView> {
    public void queryPayResult(String orderNo){
        // A new Retrofit with a Gson converter is built for every query, so each reply is decoded
        // from JSON into an OrderPayResultResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        OrderApi orderPayDaoInter = retrofit.create(OrderApi.class);
        Gson gson = new Gson();
        PaySuccess bean = new PaySuccess();
        bean.setOrderNo(orderNo);
        // The token comes from UserPreferences through the application context, so this method
        // needs no activity reference.
        bean.setToken(new UserPreferences().getToken(MyApplication.appContext));
        String body = gson.toJson(bean);
        // The bean goes out as a JSON string with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create ( MediaType.parse("application/json; charset=utf-8"), body );
        Call<OrderPayResultResponse> mCall = orderPayDaoInter.getOrderComplete(requestBody);
        // enqueue returns at once and the request runs off the calling thread. On Android,
        // Retrofit delivers these callbacks on the main thread, so the view methods reached from
        // them run there.
        mCall.enqueue(new Callback<OrderPayResultResponse>() {
            @Override
            public void onResponse(Call<OrderPayResultResponse> call, Response<OrderPayResultResponse> response) {
                if(response!=null){
                    // For a non-2xx HTTP status, Retrofit's body() is null, and onPayResult turns
                    // that into showPayResultError(null).
                    onPayResult(response.body());
                }else{
                    onPayError(1, null);
                }
            }

            @Override
            public void onFailure(Call<OrderPayResultResponse> call, Throwable t) {
                onPayError(1, null);
            }
        });
    }

    private void onPayResult(OrderPayResultResponse response){
        OrderPayResultView paySuccessInter = getView();
        if(paySuccessInter!=null){
            // The 200 is the code field inside the body, not the HTTP status. A body with code 500
            // and a message reaches the else branch and shows that message.
            if(response!=null&&response.getCode()==200){
                paySuccessInter.showPayResult(response);
            }else{
                paySuccessInter.showPayResultError(response == null ? null : response.getMsg());
            }
        }
    }

    private void onPayError(int code, String msg) {
        OrderPayResultView paySuccessInter = getView();
        if (paySuccessInter != null) {
            // A failed call always arrives here with a null message, because both callers pass
            // null.
            paySuccessInter.showPayResultError(msg);
        }
    }

}
