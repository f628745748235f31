/*
 * Fetches a news list for a NewsView by posting the caller's News bean, turned into JSON by Gson,
 * to getNewsList. A body with code 200 is passed whole to showNews, and a non-200 code, a null
 * body or a transport failure all end in onNewsEmpty. The view is looked up on each callback, and
 * the result is dropped when getView() returns null.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.talbera.api.NewsApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.NewsView;
import com.talbera.request.bean.News;
import com.talbera.response.NewsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsPresenter extends Presenter<NewsView> {
    /**
     * Whatever fields the caller set on the News bean make up the whole request; nothing is added
     * here.
     */
    public void loadNews(News news) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsApi newsDaoInter = retrofit.create(NewsApi.class);
        Gson gson = new Gson();
        String json = gson.toJson(news);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<NewsResponse> call = newsDaoInter.getNewsList(body);
        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                if (response != null) {
                    handleNewsResponse(response.body());
                } else {
                    handleNewsError(1, null);
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                // The Throwable reaches handleNewsError but does not change what the view is
                // shown.
                handleNewsError(1, t);
            }
        });
    }

    private void handleNewsResponse(NewsResponse newsResponse) {
        NewsView newsInter = getView();
        if (newsInter != null) {
            if (newsResponse != null && newsResponse.getCode() == 200) {
                newsInter.showNews(newsResponse);
            } else {
                newsInter.onNewsEmpty();
            }
        }
    }

    private void handleNewsError(int code, Throwable t) {
        NewsView newsInter = getView();
        if (newsInter != null) {
            newsInter.onNewsEmpty();
        }
    }
}
