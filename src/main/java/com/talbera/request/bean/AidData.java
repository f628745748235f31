package com.talbera.request.bean;

/**
 * 求助时上传的位置: the caller's phone and where the map last put them.
 */
public class AidData {
    private String Token;
    private String tel;
    private String latitude;
    private String longitude;

    public void setToken(String token) {
        Token = token;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
