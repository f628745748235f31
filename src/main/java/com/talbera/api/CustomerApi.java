package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.POST;
import c.Call;

import com.talbera.response.CommonResponse;
import com.talbera.response.MedicalInfoResponse;

/**
 * The path strings must match the server exactly as written, whatever the method names say.
 */
public interface CustomerApi {
    @POST("ajaxandroid/uc/saveCostomer.ashx")
    Call<CommonResponse> saveCustomer(@Body RequestBody body);

    @POST("ajaxandroid/uc/getCostomer.ashx")
    Call<MedicalInfoResponse> getCustomer(@Body RequestBody body);
}
