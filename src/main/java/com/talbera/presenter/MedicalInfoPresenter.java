/*
 * Saves and loads a user's medical-info record for a MedicalInfoView through CustomerApi.
 * submitMedicalInfo posts the given MedicalInfo bean to saveCustomer. loadMedicalInfo builds its
 * own request from the token that UserPreferences returns for the application context and posts it
 * to getCustomer. Each result goes through a private handler that checks getView() for null and
 * treats a body with code 200 as success. Other outcomes call the view's error method for saves
 * and its empty method for loads.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.talbera.api.CustomerApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.MedicalInfoView;
import com.talbera.request.bean.MedicalInfo;
import com.talbera.request.bean.Token;
import com.talbera.response.CommonResponse;
import com.talbera.response.MedicalInfoResponse;
import com.talbera.util.UserPreferences;
import com.main.airaid.MyApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MedicalInfoPresenter extends Presenter<MedicalInfoView> {
    /**
     * The bean is serialised as passed, and nothing here adds a token, so the caller's MedicalInfo
     * must already hold every field the server needs.
     */
    public void submitMedicalInfo(MedicalInfo medicalInfo) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        CustomerApi medicalInfoDaoInter = retrofit.create(CustomerApi.class);
        Gson gson = new Gson();
        String json = gson.toJson(medicalInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<CommonResponse> call = medicalInfoDaoInter.saveCustomer(body);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response != null) {
                    handleSubmitResponse(response.body());
                } else {
                    handleSubmitError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A transport failure gives showMedicalError(null), while a bad server code passes
                // the server's message.
                handleSubmitError(1, null);
            }
        });
    }

    /**
     * The token is read from UserPreferences when this method runs, not when the presenter is
     * created, so a token stored later is still picked up.
     */
    public void loadMedicalInfo() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        CustomerApi medicalInfoDaoInter = retrofit.create(CustomerApi.class);
        Gson gson = new Gson();
        Token token = new Token();
        token.setToken(new UserPreferences().getToken(MyApplication.appContext));
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<MedicalInfoResponse> call = medicalInfoDaoInter.getCustomer(body);
        call.enqueue(new Callback<MedicalInfoResponse>() {
            @Override
            public void onResponse(Call<MedicalInfoResponse> call, Response<MedicalInfoResponse> response) {
                if (response != null) {
                    handleMedicalInfoResponse(response.body());
                } else {
                    handleMedicalInfoError(1, null);
                }
            }

            @Override
            public void onFailure(Call<MedicalInfoResponse> call, Throwable t) {
                handleMedicalInfoError(1, null);
            }
        });
    }

    private void handleSubmitResponse(CommonResponse baseResponse) {
        MedicalInfoView medicalInfoInter = getView();
        if (medicalInfoInter != null) {
            if (baseResponse != null && baseResponse.getCode() == 200) {
                medicalInfoInter.showMedicalCommonResult(baseResponse);
            } else {
                // A null body, as from a non-2xx status, passes a null message.
                medicalInfoInter.showMedicalError(baseResponse != null ? baseResponse.getMsg() : null);
            }
        }
    }

    private void handleSubmitError(int code, String msg) {
        MedicalInfoView medicalInfoInter = getView();
        if (medicalInfoInter != null) {
            medicalInfoInter.showMedicalError(msg);
        }
    }

    /**
     * A non-200 code or a null body calls showMedicalEmpty rather than an error method, the same
     * call that a transport failure makes.
     */
    private void handleMedicalInfoResponse(MedicalInfoResponse response) {
        MedicalInfoView medicalInfoInter = getView();
        if (medicalInfoInter != null) {
            if (response != null && response.getCode() == 200) {
                medicalInfoInter.showMedicalInfo(response);
            } else {
                medicalInfoInter.showMedicalEmpty();
            }
        }
    }

    private void handleMedicalInfoError(int code, Throwable t) {
        MedicalInfoView medicalInfoInter = getView();
        if (medicalInfoInter != null) {
            medicalInfoInter.showMedicalEmpty();
        }
    }
}
