/*
 * Wraps one int city code; an unset instance holds 0.
 */
package com.talbera.request.bean;

public class CityCode {
    private int cityCode;

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }
}
