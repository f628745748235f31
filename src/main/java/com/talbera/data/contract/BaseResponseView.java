package com.talbera.data.contract;

import com.talbera.response.BaseResponse;

/**
 * Interface for the Base Response from the View in Mvp Pattern
 */
public interface BaseResponseView extends GetCodeView {

    /**
     * 读取到通用结果时，呼叫本接口
     * @param base 通用结果
     */
    void showBaseResult(BaseResponse base);

    /**
     * encounter error when load data.
     * @param error message
     */
    void showBaseError(String error);
}
