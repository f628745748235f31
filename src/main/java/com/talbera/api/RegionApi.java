/*
 * Retrofit service for region lookups: provinces come from a parameterless GET, cities and
 * counties need a POST body, and all three decode into a ProvinceCityResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.ProvinceCityResponse;

public interface RegionApi {
    @GET("ajaxandroid/address/getProvince.ashx")
    Call<ProvinceCityResponse> getProvinceList();

    @POST("ajaxandroid/address/getCity.ashx")
    Call<ProvinceCityResponse> getCityList(@Body RequestBody body);

    @POST("ajaxandroid/address/getCounty.ashx")
    Call<ProvinceCityResponse> getCountyList(@Body RequestBody body);
}
