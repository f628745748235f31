package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.NewsResponse;

/**
 * Interface for the News from the View in Mvp Pattern
 */
public interface NewsView extends MvpView {

    void showNews(NewsResponse list);

    /**
     * Signals no news without passing any response or message.
     */
    void onNewsEmpty();

}
