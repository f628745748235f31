/*
 * One item of the news list: its ID, title and content, and the publish time kept as the text the
 * server sends.
 */
package com.talbera.response.bean;

/**
 * 新闻: one item of the news list.
 */
public class NewsData {

    private String ID;
    private String title;
    private String content;
    /**
     * Kept as text and shown as received, with no date parsing.
     */
    private String create_ts;//发布时间

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_ts() {
        return create_ts;
    }
}
