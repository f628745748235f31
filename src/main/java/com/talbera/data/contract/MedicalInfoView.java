/*
 * Callbacks for showing medical information, a common result, an error message, or an empty state
 * to the user.
 */
package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.CommonResponse;
import com.talbera.response.MedicalInfoResponse;

public interface MedicalInfoView extends MvpView{

    void showMedicalInfo(MedicalInfoResponse medicalInfo);
    void showMedicalError(String error);
    void showMedicalCommonResult(CommonResponse result);
    void showMedicalEmpty();
}
