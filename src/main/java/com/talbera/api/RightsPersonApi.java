/*
 * Retrofit service for the people linked to a card's rights. One POST lists them as BindPersonData
 * in a CommonListResponse, and the connect and binding POSTs each return a CommonResponse. Every
 * call sends a caller-built body.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.BindPersonData;

public interface RightsPersonApi {
    @POST("ajaxandroid/card/getRightsPeopleList.ashx")
    Call<CommonListResponse<BindPersonData>> getRightsPeopleList(@Body RequestBody body);

    @POST("ajaxandroid/card/connectRightsPeople.ashx")
    Call<CommonResponse> connectRightsPeople(@Body RequestBody body);

    @POST("ajaxandroid/card/bindingRightsPeople.ashx")
    Call<CommonResponse> bindingRightsPeople(@Body RequestBody body);
}
