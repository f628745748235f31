/*
 * Stand-in used on this machine for the Baidu search SDK's ReverseGeoCodeResult (only what the app uses).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
        error = address == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public String getAddress() {
        return address;
    }
}
