/*
 * Retrofit service for address records: one POST returns a list of AddressData inside a
 * CommonListResponse, and another posts a delete request answered with a plain CommonResponse.
 */
package com.talbera.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.AddressData;

public interface AddressApi {
    @POST("ajaxandroid/address/getList.ashx")
    Call<CommonListResponse<AddressData>> getAddressList(@Body RequestBody body);

    @POST("ajaxandroid/address/delAddress.ashx")
    Call<CommonResponse> deleteAddress(@Body RequestBody body);
}
