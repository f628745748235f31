/*
 * Retrofit service whose single parameterless GET fetches home page ad data as a
 * CommonSplashResponse.
 */
package com.talbera.api;

import retrofit2.http.GET;
import retrofit2.Call;

import com.talbera.response.CommonSplashResponse;

public interface HomeAdApi {
    @GET("ajaxandroid/ad/getHomePageAd.ashx")
    Call<CommonSplashResponse> getHomePageAd();
}
