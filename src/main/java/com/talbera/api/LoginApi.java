/*
 * Retrofit service with two POSTs, regLogin and getOtherVerify; each sends a caller-built request
 * body and decodes the reply into a LoginResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.LoginResponse;

public interface LoginApi {

    @POST("ajaxandroid/reg/regLogin.ashx")
    Call<LoginResponse> regLogin(@Body RequestBody body);

    @POST("ajaxandroid/reg/getOtherVerify.ashx")
    Call<LoginResponse> getOtherVerify(@Body RequestBody body);
}
