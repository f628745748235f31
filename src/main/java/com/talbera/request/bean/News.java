package com.talbera.request.bean;

/**
 * 新闻列表: the page (from 1) and the news type.
 */
public class News {
    private int page;
    private int newsType;

    public void setPage(int page) {
        this.page = page;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }
}
