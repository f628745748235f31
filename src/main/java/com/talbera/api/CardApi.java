/*
 * Retrofit service for cards: one POST returns a CommonListResponse of CardData, and another posts
 * an activation request answered with a plain CommonResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.CardData;

public interface CardApi {
    @POST("ajaxandroid/card/getCardList.ashx")
    Call<CommonListResponse<CardData>> getCardList(@Body RequestBody body);

    @POST("ajaxandroid/card/activeCard.ashx")
    Call<CommonResponse> activateCard(@Body RequestBody body);
}
