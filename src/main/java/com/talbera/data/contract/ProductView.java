package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.CommonListResponse;
import com.talbera.response.bean.ProductData;

/**
 * Interface for the Product from the View in Mvp Pattern
 */

public interface ProductView extends MvpView {

    void showProductList(CommonListResponse<ProductData> products);

    /**
     * The empty case has its own callback and passes no response.
     */
    void showEmptyProducts();
}
