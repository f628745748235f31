package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.POST;
import c.Call;

import com.talbera.response.GetCodeResponse;

public interface SmsCodeApi {

    /**
     * Requests a validation code. The caller builds the body.
     */
    @POST("ajaxandroid/sms/getValidateCode.ashx")
    Call<GetCodeResponse> getValidateCode(@Body RequestBody body);
}
