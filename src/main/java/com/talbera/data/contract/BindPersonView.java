package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.BindPersonData;

/**
 * Interface for the BindPerson from the View in Mvp Pattern
 * 绑定权益人的前库接口
 */
public interface BindPersonView extends MvpView {

    void showBindPersonList(CommonListResponse<BindPersonData> bindPersons);
    /**
     * Serves both binding and unbinding replies; the presenter routes both through these same
     * callbacks.
     */
    void showBindResult(CommonResponse result);
    void showListError(String error);
    void showBindError(String error);
}
