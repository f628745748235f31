/*
 * Retrofit service with one POST that sends a request body and decodes the news list into a
 * NewsResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.NewsResponse;

public interface NewsApi {
    @POST("ajaxandroid/news/getNewsList.ashx")
    Call<NewsResponse> getNewsList(@Body RequestBody body);
}
