/*
 * Drives a card list view through three asynchronous Retrofit requests: fetching cards, activating
 * a card and requesting an SMS verification code. Each request method serializes its bean with
 * Gson, enqueues the call and hands the reply to a private handler. That handler shows a result on
 * the attached view, or an error carrying the server message or null. Only a non-null body with
 * code 200 counts as success. Code requests share the needChangeSp flag across calls: any failure
 * that reaches an attached view sets it, a success clears it, and while it is set the next
 * requestGetCode calls changeSp on its bean before sending.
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
import com.talbera.data.contract.CardListView;
import com.talbera.api.CardApi;
import com.talbera.api.SmsCodeApi;
import com.talbera.request.bean.Card;
import com.talbera.request.bean.CardActive;
import com.talbera.request.bean.GetCode;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.GetCodeResponse;
import com.talbera.response.bean.CardData;
import com.google.gson.Gson;

/**
 * Presenter class for card list management
 */

public class CardListPresenter extends Presenter<CardListView> {

    /**
     * Starts false and is changed only inside the code-request handlers, and only when a view is
     * attached. For example, a failed send sets it, the retry calls changeSp, and if that retry
     * succeeds the flag is cleared again.
     */
    private boolean needChangeSp;//是否需要修改了

    /**
     * request the card list
     */
    public void requestCardList(Card card){

        // Trivial Retrofit code, to Aid API
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our Card API interface.
        // Make a call to Aid API
        CardApi cardListDaoInter = retrofit.create(CardApi.class);

        Gson gson = new Gson();
        // The Card bean is sent as given; this presenter adds no token or other fields.
        String json = gson.toJson(card);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonListResponse<CardData>> call = cardListDaoInter.getCardList(body);
        // Results come back later through the callback, never as a return value.
        call.enqueue(new Callback<CommonListResponse<CardData>>() {
            @Override
            public void onResponse(Call<CommonListResponse<CardData>> call, Response<CommonListResponse<CardData>> response) {
                if(response != null){
                    // A non-2xx status gives a null body from Retrofit, which handleCardList shows
                    // as showCardListError(null).
                    handleCardList(response.body());
                }
                else {
                    handleCardListError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonListResponse<CardData>> call, Throwable t) {
                // A transport or parsing failure shows showCardListError(null) and leaves
                // needChangeSp untouched.
                handleCardListError(1,null);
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
        // Activation here sends the same request as in ActiveCardPresenter but reports through
        // showCardResult and showCardResultError.
        String json = gson.toJson(cardActive);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonResponse> call = cardListDaoInter.activateCard(body);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if(response != null){
                    handleCardResult(response.body());
                }
                else {
                    // A null response is reported like any other activation failure, with no
                    // message.
                    handleCardResultError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                handleCardResultError(1, null);
            }
        });
    }

    /**
     * request a verification code
     */
    public void requestGetCode(GetCode getCode){
        // Checked before the request is built, so changeSp acts on the bean before Gson serializes
        // it.
        if(needChangeSp){
            getCode.changeSp();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our SmsCode API interface.
        SmsCodeApi getCodeDaoInter = retrofit.create(SmsCodeApi.class);

        Gson gson = new Gson();
        String json = gson.toJson(getCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<GetCodeResponse> call = getCodeDaoInter.getValidateCode(body);
        call.enqueue(new Callback<GetCodeResponse>() {
            @Override
            public void onResponse(Call<GetCodeResponse> call, Response<GetCodeResponse> response) {
                if(response != null){
                    // handleGetCodeResponse decides whether the reply is a success and keeps
                    // needChangeSp in step with that outcome.
                    handleGetCodeResponse(response.body());
                }
                else {
                    handleGetCodeError(1,null);
                }
            }

            @Override
            public void onFailure(Call<GetCodeResponse> call, Throwable t) {
                // A transport failure also sets needChangeSp, so the next attempt calls changeSp
                // first.
                handleGetCodeError(1, null);
            }
        });
    }

    /**
     * 处理卡列表返回结果
     * @param commonListResponse 返回结果
     */
    private void handleCardList(CommonListResponse<CardData> commonListResponse){
        // If the view has been detached, the reply is dropped without any callback.
        CardListView cardListInter = getView();
        if(cardListInter != null){
            // Code 200 only; any other code shows the server's msg through showCardListError.
            if(commonListResponse!=null&&commonListResponse.getCode()==200){
                cardListInter.showCardList(commonListResponse);
            }
            else {
                cardListInter.showCardListError(commonListResponse != null ? commonListResponse.getMsg() : null);
            }
        }
    }

    /**
     * 卡列表返回结果错误
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleCardListError(int errorId, String message){
        CardListView cardListInter = getView();
        if(cardListInter != null){
            cardListInter.showCardListError(message);
        }
    }

    /**
     * 处理卡激活返回结果
     * @param commonResponse 返回结果
     */
    private void handleCardResult(CommonResponse commonResponse){
        CardListView cardListInter = getView();
        if(cardListInter != null){
            // Activation results, whether success or failure, never touch needChangeSp.
            if(commonResponse!=null&&commonResponse.getCode()==200){
                cardListInter.showCardResult(commonResponse);
            }
            else {
                cardListInter.showCardResultError(commonResponse != null ? commonResponse.getMsg() : null);
            }
        }
    }

    /**
     * 卡激活返回结果失败
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleCardResultError(int errorId, String message){
        CardListView cardListInter = getView();
        if(cardListInter != null){
            cardListInter.showCardResultError(message);
        }
    }

    /**
     * 处理发送验证码返回结果
     * @param getCodeResponse 返回结果
     */
    private void handleGetCodeResponse(GetCodeResponse getCodeResponse){
        CardListView cardListInter = getView();
        if(cardListInter != null){
            if(getCodeResponse!=null&&getCodeResponse.getCode()==200){
                // Cleared before the result is shown, so a later request starts without calling
                // changeSp.
                needChangeSp = false;
                cardListInter.showGetCodeResult(getCodeResponse);
            }
            else {
                // For example, a body with code 500 and a message ends in showGetCodeError with
                // that message and needChangeSp set.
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
        CardListView cardListInter = getView();
        if(cardListInter != null){
            // Set even for a null body or a network failure, as long as a view is attached.
            needChangeSp = true;
            cardListInter.showGetCodeError(message);
        }
    }
}
