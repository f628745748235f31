/*
 * Response holding three AreaData lists (province, city and county) on top of the BaseResponse
 * fields. The getters return the stored list itself, so changes a caller makes to it show up in
 * this object. Any list left unset reads as null.
 */
package com.talbera.response;

import com.talbera.response.bean.AreaData;

import java.util.List;

public class ProvinceCityResponse extends BaseResponse {

    private List<AreaData> province;
    private List<AreaData> city;
    private List<AreaData> county;

    public List<AreaData> getProvince() {
        return province;
    }

    public void setProvince(List<AreaData> province) {
        this.province = province;
    }

    public List<AreaData> getCity() {
        return city;
    }

    public void setCity(List<AreaData> city) {
        this.city = city;
    }

    public List<AreaData> getCounty() {
        return county;
    }

    public void setCounty(List<AreaData> county) {
        this.county = county;
    }
}
