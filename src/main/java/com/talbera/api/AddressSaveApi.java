/*
 * Retrofit service with one POST that sends a caller-built request body to save an address and
 * returns a CommonResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.CommonResponse;

public interface AddressSaveApi {
    @POST("ajaxandroid/address/save.ashx")
    Call<CommonResponse> saveAddress(@Body RequestBody body);
}
