/*
 * Retrofit service with two POSTs: isHelpTel is answered with a HelpCenterResponse, and
 * uploadHelpPosition sends a caller-built body and gets a CommonResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.CommonResponse;
import com.talbera.response.HelpCenterResponse;

public interface HelpCenterApi {
    @POST("ajaxandroid/card/isHelpTel.ashx")
    Call<HelpCenterResponse> isHelpTel(@Body RequestBody body);

    @POST("ajaxandroid/uc/uploadHelpPosition.ashx")
    Call<CommonResponse> uploadHelpPosition(@Body RequestBody body);
}
