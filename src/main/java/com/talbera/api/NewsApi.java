package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.POST;
import c.Call;

import com.talbera.response.NewsResponse;

/**
 * The caller serializes the request body. This interface fixes only the path.
 */
public interface NewsApi {
    @POST("ajaxandroid/news/getNewsList.ashx")
    Call<NewsResponse> getNewsList(@Body RequestBody body);
}
