/*
 * Loads the product catalogue and hands it to the attached ProductView. loadProducts enqueues a
 * parameterless GET. A decoded body goes to onProductsLoaded, and a transport failure goes to
 * onProductsError. The view receives showProductList only for a body whose code is 200. A null
 * body, any other code and a failed call all end in showEmptyProducts, and nothing is shown when
 * getView() returns null.
 */
package com.talbera.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.talbera.api.ProductApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.ProductView;
import com.talbera.response.CommonListResponse;
import com.talbera.response.bean.ProductData;

public class ProductListPresenter extends Presenter<ProductView> {
    public void loadProducts(){
        // A new Retrofit with a Gson converter is built for each load; no request body is built
        // because the endpoint is a GET.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ProductApi productListDaoInter = retrofit.create(ProductApi.class);
        Call<CommonListResponse<ProductData>> call = productListDaoInter.getProductList();
        call.enqueue(new Callback<CommonListResponse<ProductData>>() {
            @Override
            public void onResponse(Call<CommonListResponse<ProductData>> call, Response<CommonListResponse<ProductData>> response) {
                if(response!=null){
                    // body() is null for a non-2xx HTTP status, so onProductsLoaded handles that
                    // case the same way as a failed call.
                    onProductsLoaded(response.body());
                }else{
                    onProductsError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonListResponse<ProductData>> call, Throwable t) {
                onProductsError(1, null);
            }
        });
    }

    private void onProductsLoaded(CommonListResponse<ProductData> response){
        ProductView productListInter = getView();
        if(productListInter!=null){
            // The check reads the code field of the body; for example, a body with code 404 shows
            // the empty state rather than the list.
            if(response!=null&&response.getCode()==200){
                productListInter.showProductList(response);
            }else{
                productListInter.showEmptyProducts();
            }
        }
    }

    private void onProductsError(int code, Throwable t) {
        ProductView productListInter = getView();
        if(productListInter!=null){
            // Failures carry no message to the view, which only switches to its empty state.
            productListInter.showEmptyProducts();
        }
    }

}
