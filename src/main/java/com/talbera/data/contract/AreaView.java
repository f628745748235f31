package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.bean.AreaData;

import java.util.List;

/**
 * Interface for the Area from the View in Mvp Pattern
 */
public interface AreaView extends MvpView {

    /**
     * 显示省信息
     * @param areas 读取到的省信息列表
     */
    void showProvinces(List<AreaData> areas);

    /**
     * 显示市信息
     * @param areas 读取到的市信息列表
     */
    void showCities(List<AreaData> areas);

    /**
     * 显示区县信息
     * @param areas 读取到的区县信息列表
     */
    void showDistricts(List<AreaData> areas);

    /**
     * 发起请求，显示读取遮罩
     */
    void showLoading();

    /**
     * 隐藏读取遮罩
     */
    void hideLoading();

    /**
     * 读取信息失败
     */
    void onAreaLoadFailed();
}
