package com.talbera.response.bean;

/**
 * One banner page above the news list: the ID of the news it opens and its picture.
 */
public class NewsBannerData {

    private String ID;
    private String image;

    public String getID() {
        return ID;
    }

    public String getImage() {
        return image;
    }
}
