package com.talbera.api;

import a.RequestBody;

import c.b.Body;
import c.b.POST;
import c.Call;

import com.talbera.response.CommonResponse;

/**
 * Used by SaveAddressPresenter, which sends a serialized SaveAddress.
 */
public interface AddressSaveApi {
    @POST("ajaxandroid/address/save.ashx")
    Call<CommonResponse> saveAddress(@Body RequestBody body);
}
