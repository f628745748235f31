/*
 * Retrofit service with two POSTs that take a caller-built body: one saves customer data and
 * returns a CommonResponse, and the other reads it back as a MedicalInfoResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.CommonResponse;
import com.talbera.response.MedicalInfoResponse;

public interface CustomerApi {
    @POST("ajaxandroid/uc/saveCostomer.ashx")
    Call<CommonResponse> saveCustomer(@Body RequestBody body);

    @POST("ajaxandroid/uc/getCostomer.ashx")
    Call<MedicalInfoResponse> getCustomer(@Body RequestBody body);
}
