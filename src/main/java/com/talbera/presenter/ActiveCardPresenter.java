/*
 * Sends two JSON requests for a view that activates a card: one asks the SMS code service for a
 * verification code, and the other posts the activation. Each request method serializes its bean
 * with Gson, enqueues an asynchronous Retrofit call, and passes the callback to a private handler.
 * That handler shows either a result or an error on the attached view. A response counts as
 * success only when its body is present and carries code 200. The needChangeSp flag links
 * successive code requests: a failed attempt sets it, and the next requestGetCode calls changeSp
 * on its bean before sending.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.ActiveCardView;
import com.talbera.api.CardApi;
import com.talbera.api.SmsCodeApi;
import com.talbera.request.bean.CardActive;
import com.talbera.request.bean.GetCode;
import com.talbera.response.CommonResponse;
import com.talbera.response.GetCodeResponse;
import com.google.gson.Gson;

/**
 * Presenter class for card activation
 */

public class ActiveCardPresenter extends Presenter<ActiveCardView> {

    /**
     * Set to true by each failed code request that reaches an attached view and cleared by a
     * successful one. While it is true, the next requestGetCode calls changeSp on its argument
     * first. It starts false, so the first request goes out without that call.
     */
    private boolean needChangeSp;//是否需要修改了

    public void requestGetCode(GetCode getCode){
        if(needChangeSp){
            // Called before serialization, so whatever changeSp does to the bean is part of the
            // JSON that is sent.
            getCode.changeSp();
        }

        // A new Retrofit instance is built for each call, and GsonConverterFactory turns the JSON
        // reply into a GetCodeResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our SmsCode API interface.
        SmsCodeApi getCodeDaoInter = retrofit.create(SmsCodeApi.class);

        Gson gson = new Gson();
        String json = gson.toJson(getCode);

        // Wraps the Gson output as a request body sent with the application/json UTF-8 media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<GetCodeResponse> call = getCodeDaoInter.getValidateCode(body);
        // enqueue returns at once and the callback runs later, so results reach the view only
        // through the handlers below.
        call.enqueue(new Callback<GetCodeResponse>() {
            @Override
            public void onResponse(Call<GetCodeResponse> call, Response<GetCodeResponse> response) {
                if(response != null){
                    // For an HTTP status outside 2xx, Retrofit gives a null body, which
                    // handleGetCodeResponse treats as a failure with a null message.
                    handleGetCodeResponse(response.body());
                }
                else {
                    handleGetCodeError(1, null);
                }
            }

            @Override
            public void onFailure(Call<GetCodeResponse> call, Throwable t) {
                // Network or conversion failures carry no server message, so the view receives
                // null and needChangeSp is set.
                handleGetCodeError(1, null);
            }
        });
    }

    /**
     * request card activation
     */
    public void requestActiveCard(CardActive cardActive){

        // Trivial Retrofit code, to Aid API
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our Card API interface.
        // Make a call to Aid API
        CardApi cardListDaoInter = retrofit.create(CardApi.class);

        Gson gson = new Gson();
        String json = gson.toJson(cardActive);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonResponse> call = cardListDaoInter.activateCard(body);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if(response != null){
                    handleActiveResponse(response.body());
                }
                else {
                    handleActiveError(1,null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                handleActiveError(1, null);
            }
        });
    }

    /**
     * 处理发送验证码返回结果
     * @param getCodeResponse 返回结果
     */
    private void handleGetCodeResponse(GetCodeResponse getCodeResponse){
        // If the view has been detached by the time the reply arrives, nothing is shown and
        // needChangeSp stays as it was.
        ActiveCardView activeCardInter = getView();
        if(activeCardInter != null){
            // Only code 200 counts as success. For example, a body with code 500 and a message
            // goes to handleGetCodeError, which shows that message and sets needChangeSp.
            if(getCodeResponse!=null&&getCodeResponse.getCode()==200){
                needChangeSp = false;
                activeCardInter.showGetCodeResult(getCodeResponse);
            }
            else {
                handleGetCodeError(getCodeResponse != null ? getCodeResponse.getCode() : 1,
                        getCodeResponse != null ? getCodeResponse.getMsg() : null);
            }
        }
    }

    /**
     * 处理发送验证码出错
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleGetCodeError(int errorId, String message){
        ActiveCardView activeCardInter = getView();
        if(activeCardInter != null){
            // Only this path sets the flag, and only while a view is attached.
            needChangeSp = true;
            activeCardInter.showGetCodeError(message);
        }
    }

    /**
     * 处理激活卡返回结果
     * @param commonResponse 返回结果
     */
    private void handleActiveResponse(CommonResponse commonResponse){
        ActiveCardView activeCardInter = getView();
        if(activeCardInter != null){
            // Unlike the code request, an activation failure leaves needChangeSp untouched.
            if(commonResponse!=null&&commonResponse.getCode()==200){
                activeCardInter.showActiveResult(commonResponse);
            }
            else {
                // A null body yields a null error message.
                activeCardInter.showActiveError(commonResponse != null ? commonResponse.getMsg() : null);
            }
        }
    }

    /**
     * 处理激活卡出错
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleActiveError(int errorId, String message){
        ActiveCardView activeCardInter = getView();
        if(activeCardInter != null){
            activeCardInter.showActiveError(message);
        }
    }
}
