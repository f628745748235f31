package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.GET;
import c.b.POST;
import c.Call;

import com.talbera.response.ProvinceCityResponse;

/**
 * The province list needs no parameters and uses GET. City and county lookups POST a body from the
 * caller.
 */
public interface RegionApi {
    @GET("ajaxandroid/address/getProvince.ashx")
    Call<ProvinceCityResponse> getProvinceList();

    @POST("ajaxandroid/address/getCity.ashx")
    Call<ProvinceCityResponse> getCityList(@Body RequestBody body);

    @POST("ajaxandroid/address/getCounty.ashx")
    Call<ProvinceCityResponse> getCountyList(@Body RequestBody body);
}
