package com.talbera.response.bean;

/**
 * 首页广告: the address of the ad image the launcher shows.
 */
public class SplashData {

    private String image;

    public String getImage() {
        return image;
    }
}
