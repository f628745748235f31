package com.talbera.response.bean;

/**
 * One banner page above the news list: the ID of the news it opens.
 */
public class NewsBannerData {

    private String ID;

    public String getID() {
        return ID;
    }
}
