package com.talbera.response;

import com.talbera.response.bean.NewsBannerData;
import com.talbera.response.bean.NewsData;

import java.util.List;

/**
 * One page of news (the inherited list and page numbers) and the banner shown above the list.
 */
public class NewsResponse extends CommonListResponse<NewsData> {

    private List<NewsBannerData> banner;

    public List<NewsBannerData> getBanner() {
        return banner;
    }
}
