/*
 * Callbacks through which a presenter shows help center content, a common result, or either of two
 * error states.
 */
package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.CommonResponse;
import com.talbera.response.HelpCenterResponse;

public interface HelpCenterView extends MvpView{

  void showCommonResult(CommonResponse result);
  void showHelpCenterError();
  void showAidError();
    void showHelpCenter(HelpCenterResponse helpCenter);
}
