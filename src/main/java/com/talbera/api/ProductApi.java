/*
 * Retrofit service with one parameterless GET that returns the product list as a
 * CommonListResponse of ProductData.
 */
package com.talbera.api;

import retrofit2.http.GET;
import retrofit2.Call;

import com.talbera.response.CommonListResponse;
import com.talbera.response.bean.ProductData;

public interface ProductApi {
    @GET("ajaxandroid/product/getList.ashx")
    Call<CommonListResponse<ProductData>> getProductList();
}
