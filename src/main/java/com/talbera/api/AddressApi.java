package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.POST;
import c.Call;

import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.AddressData;

/**
 * Address listing and deletion. Callers pass an already serialized JSON body.
 */
public interface AddressApi {
    @POST("ajaxandroid/address/getList.ashx")
    Call<CommonListResponse<AddressData>> getAddressList(@Body RequestBody body);

    @POST("ajaxandroid/address/delAddress.ashx")
    Call<CommonResponse> deleteAddress(@Body RequestBody body);
}
