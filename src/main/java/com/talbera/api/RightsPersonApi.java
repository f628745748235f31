package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.POST;
import c.Call;

import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.BindPersonData;

/**
 * Listing, connecting and binding rights people. Each call takes a JSON body the caller built.
 */
public interface RightsPersonApi {
    @POST("ajaxandroid/card/getRightsPeopleList.ashx")
    Call<CommonListResponse<BindPersonData>> getRightsPeopleList(@Body RequestBody body);

    @POST("ajaxandroid/card/connectRightsPeople.ashx")
    Call<CommonResponse> connectRightsPeople(@Body RequestBody body);

    @POST("ajaxandroid/card/bindingRightsPeople.ashx")
    Call<CommonResponse> bindingRightsPeople(@Body RequestBody body);
}
