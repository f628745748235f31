/*
 * Card activation view callbacks, added to the inherited verification code callbacks.
 */
package com.talbera.data.contract;

import com.talbera.response.CommonResponse;

public interface ActiveCardView extends GetCodeView{

    void showActiveResult(CommonResponse result);
    void showActiveError(String error);
}
