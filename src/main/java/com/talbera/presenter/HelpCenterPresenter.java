/*
 * Sends two requests to the help-center API for a HelpCenterView: one fetches help-center details
 * and the other uploads an aid record. Each public method turns its request bean into a JSON body
 * with Gson and enqueues the call. It then passes the outcome to a private pair of handlers, one
 * for the response body and one for transport failure. A non-null body with code 200 counts as
 * success, and every other outcome reaches the view's error method for that request.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.talbera.api.HelpCenterApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.HelpCenterView;
import com.talbera.request.bean.AidData;
import com.talbera.request.bean.Token;
import com.talbera.response.CommonResponse;
import com.talbera.response.HelpCenterResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HelpCenterPresenter extends Presenter<HelpCenterView> {

    /**
     * Wraps the token in a Token bean, so the body is that bean's Gson form rather than the bare
     * string. The call goes to isHelpTel, and on success the whole HelpCenterResponse is passed to
     * showHelpCenter.
     */
    public void fetchHelpCenter(String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HelpCenterApi helpCenterDaoInter = retrofit.create(HelpCenterApi.class);
        Gson gson = new Gson();
        Token tokenObj = new Token();
        tokenObj.setToken(token);
        String json = gson.toJson(tokenObj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<HelpCenterResponse> call = helpCenterDaoInter.isHelpTel(body);
        call.enqueue(new Callback<HelpCenterResponse>() {
            @Override
            public void onResponse(Call<HelpCenterResponse> call, Response<HelpCenterResponse> response) {
                if (response != null) {
                    handleHelpCenterResponse(response.body());
                } else {
                    handleHelpCenterError(1, null);
                }
            }

            @Override
            public void onFailure(Call<HelpCenterResponse> call, Throwable t) {
                // The Throwable is passed on, but handleHelpCenterError shows the same error
                // whatever it holds.
                handleHelpCenterError(1, t);
            }
        });
    }

    /**
     * The AidData is serialised exactly as given; nothing is checked or filled in here, so the
     * caller must set every field the server needs.
     */
    public void submitAid(AidData aidData) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HelpCenterApi helpCenterDaoInter = retrofit.create(HelpCenterApi.class);
        Gson gson = new Gson();
        String json = gson.toJson(aidData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<CommonResponse> call = helpCenterDaoInter.uploadHelpPosition(body);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response != null) {
                    // A non-2xx status arrives here with a null body, which handleAidResponse
                    // treats as failure.
                    handleAidResponse(response.body());
                } else {
                    handleAidError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                handleAidError(1, t);
            }
        });
    }

    /**
     * getView() is read on each callback; when it returns null the result is dropped.
     */
    private void handleHelpCenterResponse(HelpCenterResponse helpCenterResponse) {
        HelpCenterView helpCenterInter = getView();
        if (helpCenterInter != null) {
            if (helpCenterResponse != null && helpCenterResponse.getCode() == 200) {
                helpCenterInter.showHelpCenter(helpCenterResponse);
            } else {
                helpCenterInter.showHelpCenterError();
            }
        }
    }

    private void handleHelpCenterError(int code, Throwable t) {
        HelpCenterView helpCenterInter = getView();
        if (helpCenterInter != null) {
            helpCenterInter.showHelpCenterError();
        }
    }

    /**
     * On success the CommonResponse is passed whole to showCommonResult.
     */
    private void handleAidResponse(CommonResponse commonResponse) {
        HelpCenterView helpCenterInter = getView();
        if (helpCenterInter != null) {
            if (commonResponse != null && commonResponse.getCode() == 200) {
                helpCenterInter.showCommonResult(commonResponse);
            } else {
                helpCenterInter.showAidError();
            }
        }
    }

    /**
     * Transport failures and bad codes both end in showAidError, which takes no message.
     */
    private void handleAidError(int code, Throwable t) {
        HelpCenterView helpCenterInter = getView();
        if (helpCenterInter != null) {
            helpCenterInter.showAidError();
        }
    }
}
