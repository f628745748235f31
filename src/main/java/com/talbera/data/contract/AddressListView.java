package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.AddressData;

/**
 * Interface for the AddressList from the View in Mvp Pattern
 */
public interface AddressListView extends MvpView {

    void showAddressList(CommonListResponse<AddressData> addresses);
    /**
     * Receives the ID given to the delete request, so the view knows which entry the result
     * belongs to.
     */
    void showDeleteResult(CommonResponse result, String addressId);
    void showAddressError(String error);
    void showDeleteError(String error);

}
