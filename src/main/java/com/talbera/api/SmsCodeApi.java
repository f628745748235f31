/*
 * Retrofit service with one POST that requests a validation code and decodes the reply into a
 * GetCodeResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.GetCodeResponse;

public interface SmsCodeApi {

    @POST("ajaxandroid/sms/getValidateCode.ashx")
    Call<GetCodeResponse> getValidateCode(@Body RequestBody body);
}
