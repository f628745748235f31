/*
 * Loads splash-screen content for a SplashView with a getHomePageAd request that has no body. The
 * call is kept in splashCall so that onViewDetached can cancel it if it is still pending. Each
 * result passes through handlers that drop it when getView() returns null. Code 200 goes to
 * showSplash, and anything else, including a transport failure, goes to onSplashError.
 */
package com.talbera.presenter;

import com.talbera.api.HomeAdApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.SplashView;
import com.talbera.response.CommonSplashResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashPresenter extends Presenter<SplashView> {
    /**
     * Holds only the most recent call; each loadSplash overwrites it.
     */
    private Call<CommonSplashResponse> splashCall;

    public void loadSplash() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HomeAdApi getSplashDaoInter = retrofit.create(HomeAdApi.class);
        splashCall = getSplashDaoInter.getHomePageAd();
        splashCall.enqueue(new Callback<CommonSplashResponse>() {
            @Override
            public void onResponse(Call<CommonSplashResponse> call, Response<CommonSplashResponse> response) {
                if (response != null) {
                    handleSplashResponse(response.body());
                } else {
                    handleSplashError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonSplashResponse> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure, so a cancel made on detach
                // ends here, and the null view check stops it from reaching the view.
                handleSplashError(1, null);
            }
        });
    }

    private void handleSplashResponse(CommonSplashResponse baseResponse) {
        SplashView getSplashInter = getView();
        if (getSplashInter != null) {
            if (baseResponse != null && baseResponse.getCode() == 200) {
                getSplashInter.showSplash(baseResponse);
            } else {
                getSplashInter.onSplashError();
            }
        }
    }

    private void handleSplashError(int code, Throwable t) {
        SplashView getSplashInter = getView();
        if (getSplashInter != null) {
            getSplashInter.onSplashError();
        }
    }

    /**
     * Cancels the stored call unless it is already cancelled; when loadSplash never ran,
     * splashCall is null and nothing happens.
     */
    @Override
    public void onViewDetached() {
        if (splashCall != null && !splashCall.isCanceled()) {
            splashCall.cancel();
        }
    }
}
