/*
 * Handles login and validation-code requests for a BaseResponseView. login and loginWithThirdUser
 * both post their bean to regLogin through postLogin, while thirdPartyLogin posts a ThirdUser to
 * getOtherVerify instead; all three share handleLoginResponse. requestCode keeps state:
 * needsSpChange is set when a code request fails and cleared when one succeeds, and while it is
 * set the next request calls changeSp() on its GetCode before sending. Responses with code 200
 * reach the view's result methods, and other outcomes reach its error methods, with the server
 * message when a body exists.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.talbera.api.LoginApi;
import com.talbera.api.SmsCodeApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.BaseResponseView;
import com.talbera.request.bean.GetCode;
import com.talbera.request.bean.ThirdUser;
import com.talbera.request.bean.User;
import com.talbera.response.BaseResponse;
import com.talbera.response.GetCodeResponse;
import com.talbera.response.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginPresenter extends Presenter<BaseResponseView> {
    // Set after a failed code request so the next request calls changeSp()
    private boolean needsSpChange;

    /**
     * Delegates to postLogin, which loginWithThirdUser also uses for ThirdUser beans.
     */
    public void login(User user) {
        postLogin(user);
    }

    public void loginWithThirdUser(ThirdUser user) {
        postLogin(user);
    }

    /**
     * Takes Object so both User and ThirdUser can be sent. Gson serialises the runtime class, so
     * the body carries the fields of whichever bean was passed.
     */
    private void postLogin(Object loginRequest) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LoginApi loginDaoInter = retrofit.create(LoginApi.class);
        Gson gson = new Gson();
        String json = gson.toJson(loginRequest);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<LoginResponse> call = loginDaoInter.regLogin(body);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null) {
                    handleLoginResponse(response.body());
                } else {
                    handleLoginError(1, null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // The message is null here, so a transport failure reaches the view as
                // showBaseError(null), with no text from the Throwable.
                handleLoginError(1, null);
            }
        });
    }

    /**
     * Differs from loginWithThirdUser only in the endpoint, getOtherVerify instead of regLogin;
     * both results go through the same handlers.
     */
    public void thirdPartyLogin(ThirdUser thirdUser) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LoginApi loginDaoInter = retrofit.create(LoginApi.class);
        Gson gson = new Gson();
        String json = gson.toJson(thirdUser);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<LoginResponse> call = loginDaoInter.getOtherVerify(body);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null) {
                    handleLoginResponse(response.body());
                } else {
                    handleLoginError(1, null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                handleLoginError(1, null);
            }
        });
    }

    /**
     * Example: the first request fails, so needsSpChange becomes true. The second request then
     * calls changeSp() on its new GetCode before Gson serialises it, so the change is in the JSON
     * that is sent. A success after that resets the flag.
     */
    public void requestCode(GetCode getCode) {
        if (needsSpChange) {
            // Must run before toJson below, or the change would not reach the request body.
            getCode.changeSp();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SmsCodeApi getCodeDaoInter = retrofit.create(SmsCodeApi.class);
        Gson gson = new Gson();
        String json = gson.toJson(getCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<GetCodeResponse> call = getCodeDaoInter.getValidateCode(body);
        call.enqueue(new Callback<GetCodeResponse>() {
            @Override
            public void onResponse(Call<GetCodeResponse> call, Response<GetCodeResponse> response) {
                if (response != null) {
                    handleCodeResponse(response.body());
                } else {
                    handleCodeError(1, null);
                }
            }

            @Override
            public void onFailure(Call<GetCodeResponse> call, Throwable t) {
                handleCodeError(1, null);
            }
        });
    }

    private void handleLoginResponse(BaseResponse baseResponse) {
        BaseResponseView loginInter = getView();
        if (loginInter != null) {
            if (baseResponse != null && baseResponse.getCode() == 200) {
                loginInter.showBaseResult(baseResponse);
            } else {
                // A body with a non-200 code passes its message to the view; a null body passes
                // null.
                loginInter.showBaseError(baseResponse != null ? baseResponse.getMsg() : null);
            }
        }
    }

    private void handleLoginError(int code, String result) {
        BaseResponseView loginInter = getView();
        if (loginInter != null) {
            loginInter.showBaseError(result);
        }
    }

    /**
     * Clears needsSpChange only when a view is present and the code is 200; with no view neither
     * branch runs, and the flag keeps its value.
     */
    private void handleCodeResponse(GetCodeResponse codeResponse) {
        BaseResponseView loginInter = getView();
        if (loginInter != null) {
            if (codeResponse != null && codeResponse.getCode() == 200) {
                needsSpChange = false;
                loginInter.showGetCodeResult(codeResponse);
            } else {
                // A bad server code is routed through handleCodeError so it also sets
                // needsSpChange. The code and message come from the body when there is one, and
                // are 1 and null otherwise.
                handleCodeError(codeResponse != null ? codeResponse.getCode() : 1, codeResponse != null ? codeResponse.getMsg() : null);
            }
        }
    }

    private void handleCodeError(int code, String msg) {
        BaseResponseView loginInter = getView();
        if (loginInter != null) {
            // The flag is set inside the view check, so a failure arriving while getView() returns
            // null does not affect what the next requestCode sends.
            needsSpChange = true;
            loginInter.showGetCodeError(msg);
        }
    }
}
