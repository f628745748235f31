/*
 * Callbacks a view receives when a verification code request succeeds or fails.
 */
package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.GetCodeResponse;

public interface GetCodeView extends MvpView {

    void showGetCodeResult(GetCodeResponse result);
    void showGetCodeError(String error);

}
