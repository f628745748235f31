/*
 * Response that adds a list of SplashData entries, homePageAd, to the BaseResponse fields; the
 * list stays null until set.
 */
package com.talbera.response;

import com.talbera.response.bean.SplashData;

import java.util.ArrayList;

public class CommonSplashResponse extends BaseResponse{

    private ArrayList<SplashData> homePageAd;

    public ArrayList<SplashData> getHomePageAd() {
        return homePageAd;
    }

    public void setHomePageAd(ArrayList<SplashData> homePageAd) {
        this.homePageAd = homePageAd;
    }
}
