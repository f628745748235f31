package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.CommonResponse;

/**
 * Interface for the Result from the View in Mvp Pattern
 */
public interface ResultView extends MvpView {

    /**
     * Generic single-result contract for views that need only success or error.
     */
    void showResult(CommonResponse result);
    void showResultError(String error);
}
