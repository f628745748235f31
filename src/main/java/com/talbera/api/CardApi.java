package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.POST;
import c.Call;

import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.CardData;

/**
 * Card listing and activation. Both POST a request body the caller built.
 */
public interface CardApi {
    @POST("ajaxandroid/card/getCardList.ashx")
    Call<CommonListResponse<CardData>> getCardList(@Body RequestBody body);

    @POST("ajaxandroid/card/activeCard.ashx")
    Call<CommonResponse> activateCard(@Body RequestBody body);
}
