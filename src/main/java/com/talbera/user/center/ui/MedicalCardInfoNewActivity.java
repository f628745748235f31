/*
 * Shows the user's medical card as read-only text and opens three edit screens from it. onCreate
 * binds the views and calls loadMedicalInfo. That asks MedicalInfoPresenter for the record, and
 * the presenter answers through showMedicalInfo or showMedicalEmpty. showMedicalInfo fills the
 * views and also rebuilds the three data snapshots that onClick hands to the edit screens, so each
 * edit screen opens with the last loaded values. When an edit screen closes with RESULT_OK,
 * onActivityResult loads the record again, which refreshes both the views and the snapshots.
 */
package com.talbera.user.center.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.MedicalInfoView;
import com.talbera.presenter.MedicalInfoPresenter;
import com.talbera.response.CommonResponse;
import com.talbera.response.MedicalInfoResponse;
import com.talbera.response.bean.HealthyInfoData;
import com.talbera.response.bean.IdInfoData;
import com.talbera.response.bean.OtherInfoData;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

public class MedicalCardInfoNewActivity extends MVPBaseActivity implements View.OnClickListener, MedicalInfoView {
    @BindView(R.id.medical_card_info_name_value_textView)
    TextView mNameValueTextView;
    @BindView(R.id.medical_card_info_id_num_value_textView)
    TextView mIdNumValueTextView;
    @BindView(R.id.medical_card_info_emergency1_name_textView)
    TextView mEmergency1NameTextView;
    @BindView(R.id.medical_card_info_emergency1_phone_textView)
    TextView mEmergency1PhoneTextView;
    @BindView(R.id.medical_card_info_emergency2_name_textView)
    TextView mEmergency2NameTextView;
    @BindView(R.id.medical_card_info_emergency2_phone_textView)
    TextView mEmergency2PhoneTextView;
    @BindView(R.id.medical_card_info_sex_value_textView)
    TextView mSexValueTextView;
    @BindView(R.id.medical_card_info_blood_type_value_textView)
    TextView mBloodTypeValueTextView;
    @BindView(R.id.medical_card_info_height_value_textView)
    TextView mHeightValueTextView;
    @BindView(R.id.medical_card_info_weight_value_textView)
    TextView mWeightValueTextView;
    @BindView(R.id.medical_card_info_allergic_reaction_value_textView)
    TextView mAllergicReactionValueTextView;
    @BindView(R.id.medical_card_info_family_medical_history_value_textView)
    TextView mFamilyMedicalHistoryValueTextView;
    @BindView(R.id.medical_card_info_drug_use_value_textView)
    TextView mDrugUseValueTextView;
    @BindView(R.id.medical_card_info_car_id1_textView)
    TextView mCarId1TextView;
    @BindView(R.id.medical_card_info_car_id2_textView)
    TextView mCarId2TextView;
    @BindView(R.id.medical_card_info_birthday_textView)
    TextView mBirthdayTextView;

    /**
     * These snapshots are built in showMedicalInfo and passed to the matching edit screen.
     * idInfoData stays null until a response with a non-empty ID number arrives, so the first edit
     * screen can receive null.
     */
    private IdInfoData idInfoData;
    private HealthyInfoData healthyInfoData;
    private OtherInfoData otherInfoData;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_card_info_new);
        // This must follow setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        TextView mTitleTextView = (TextView) findViewById(R.id.title_layout_title_textView);
        mTitleTextView.setText(R.string.improve_medical_emergency_info_str);
        // Loading starts only after binding, because showMedicalInfo writes into the bound views.
        loadMedicalInfo();
    }

    private void loadMedicalInfo() {
        // When x.e(this) is false, no request is made and no loading indicator is shown, so the
        // screen keeps whatever it already shows.
        if (x.e(this)) {
            showLoading();
            ((MedicalInfoPresenter) presenter).loadMedicalInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // The jump type is set before super so that closing uses the slide style, while edit
        // screens are opened with the modal style.
        setPageJumpType(JUMP_SLIDE);
        super.onBackPressed();
    }

    /**
     * loadMedicalInfo casts presenter to MedicalInfoPresenter, so any override of this factory
     * must return that type or a subclass.
     */
    protected MedicalInfoPresenter newPresenter() {
        return new MedicalInfoPresenter();
    }

    @Override
    @OnClick({R.id.medical_card_info_emergency_person_edit_textView, R.id.medical_card_info_healthy_info_edit_textView,
            R.id.medical_card_info_other_edit_textView, R.id.title_layout_left_imageView,
            R.id.medical_card_info_allergic_reaction_value_textView,
            R.id.medical_card_info_family_medical_history_value_textView,
            R.id.medical_card_info_drug_use_value_textView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.medical_card_info_emergency_person_edit_textView: {
                // Each edit screen opens modally with its own request code (1000, 1001 or 1002),
                // and onActivityResult matches these codes.
                setPageJumpType(JUMP_MODAL);
                Intent intent = new Intent(this, MedicalCardInfoIdInfoActivity.class);
                // This passes the snapshot from the last load, which is null if no load has filled
                // it yet.
                intent.putExtra("idInfoData", idInfoData);
                startActivityForResult(intent, 1000);
                break;
            }
            case R.id.medical_card_info_healthy_info_edit_textView: {
                setPageJumpType(JUMP_MODAL);
                Intent intent = new Intent(this, MedicalCardInfoHealthyInfoActivity.class);
                intent.putExtra("healthyInfoData", healthyInfoData);
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.medical_card_info_other_edit_textView: {
                setPageJumpType(JUMP_MODAL);
                Intent intent = new Intent(this, MedicalCardInfoOtherInfoActivity.class);
                intent.putExtra("otherInfoData", otherInfoData);
                startActivityForResult(intent, 1002);
                break;
            }
            // The title bar's back arrow goes through onBackPressed so that the slide jump type is
            // applied there too.
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, so a cancelled edit leaves the views as they are. For
        // example, a successful save on the other-info screen returns RESULT_OK with code 1002 and
        // refreshes the whole card.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                case 1001:
                case 1002: {
                    loadMedicalInfo();
                    break;
                }
            }
        }
    }

    @Override
    public void showMedicalInfo(MedicalInfoResponse medicalInfoResponse) {
        // This hides the indicator that loadMedicalInfo showed.
        hideLoading();
        // Identity fields are copied only when the ID number is non-empty. Otherwise idInfoData
        // and these six views keep their earlier values, which are null and blank on the first
        // load.
        if (!TextUtils.isEmpty(medicalInfoResponse.getIdNO())) {
            idInfoData = new IdInfoData();
            idInfoData.setIdType(medicalInfoResponse.getIdType());
            String name = medicalInfoResponse.getName();
            idInfoData.setName(name);
            mNameValueTextView.setText(name);
            String ID = medicalInfoResponse.getIdNO();
            idInfoData.setIdNO(ID);
            mIdNumValueTextView.setText(ID);
            String emergencyName1 = medicalInfoResponse.getUrgentContactName1();
            idInfoData.setUrgentContactName1(emergencyName1);
            mEmergency1NameTextView.setText(emergencyName1);
            String emergencyPhone1 = medicalInfoResponse.getUrgentContactPhone1();
            idInfoData.setUrgentContactPhone1(emergencyPhone1);
            mEmergency1PhoneTextView.setText(emergencyPhone1);
            String emergencyName2 = medicalInfoResponse.getUrgentContactName2();
            idInfoData.setUrgentContactName2(emergencyName2);
            mEmergency2NameTextView.setText(emergencyName2);
            String emergencyPhone2 = medicalInfoResponse.getUrgentContactPhone2();
            idInfoData.setUrgentContactPhone2(emergencyPhone2);
            mEmergency2PhoneTextView.setText(emergencyPhone2);
        }

        // Unlike the identity block, the health and other snapshots are rebuilt on every response.
        healthyInfoData = new HealthyInfoData();
        String bloodType = medicalInfoResponse.getBloodType();
        healthyInfoData.setBloodType(bloodType);
        // An empty blood type leaves the view's text and tag as they were after any earlier load.
        if (!TextUtils.isEmpty(bloodType)) {
            String[] bloodStrArray = getResources().getStringArray(R.array.blood_type_array);
            try {
                // The code is one-based: "3" gives index 2, the third entry of blood_type_array,
                // and "0" gives -1, which is clamped to the first entry. A non-numeric code, or
                // one past the end of the array, throws; the exception is caught and printed, and
                // the view is not updated.
                int index = Integer.parseInt(bloodType) - 1;
                mBloodTypeValueTextView.setText(bloodStrArray[index < 0 ? 0 : index]);
                // The raw code is stored as the view's tag next to the displayed label.
                mBloodTypeValueTextView.setTag(bloodType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String sexType = medicalInfoResponse.getSex();
        healthyInfoData.setSex(sexType);
        if (!TextUtils.isEmpty(sexType)) {
            String[] sexStrArray = getResources().getStringArray(R.array.sex_type_array);
            try {
                // This uses the same one-based mapping with clamping at zero as blood type, but
                // into sex_type_array.
                int index = Integer.parseInt(sexType) - 1;
                mSexValueTextView.setText(sexStrArray[index < 0 ? 0 : index]);
                mSexValueTextView.setTag(sexType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String height = medicalInfoResponse.getHeight();
        healthyInfoData.setHeight(height);
        // Free-text fields are shown as returned, with no empty check, so an empty value clears
        // the view.
        mHeightValueTextView.setText(height);
        String weight = medicalInfoResponse.getWeight();
        healthyInfoData.setWeight(weight);
        mWeightValueTextView.setText(weight);
        String allergicReaction = medicalInfoResponse.getAllergy();
        healthyInfoData.setAllergy(allergicReaction);
        mAllergicReactionValueTextView.setText(allergicReaction);
        String familyMedicalHistory = medicalInfoResponse.getFamilyHistory();
        healthyInfoData.setFamilyHistory(familyMedicalHistory);
        mFamilyMedicalHistoryValueTextView.setText(familyMedicalHistory);
        String drugUse = medicalInfoResponse.getDruguse();
        healthyInfoData.setDruguse(drugUse);
        mDrugUseValueTextView.setText(drugUse);

        otherInfoData = new OtherInfoData();
        String carID1 = medicalInfoResponse.getCarCard1();
        otherInfoData.setCarCard1(carID1);
        mCarId1TextView.setText(carID1);
        String carID2 = medicalInfoResponse.getCarCard2();
        otherInfoData.setCarCard2(carID2);
        mCarId2TextView.setText(carID2);
        String birthday = medicalInfoResponse.getBirthday();
        otherInfoData.setBirthday(birthday);
        mBirthdayTextView.setText(birthday);
    }

    @Override
    public void showMedicalCommonResult(CommonResponse commonResponse) {

    }

    @Override
    public void showMedicalError(String message) {

    }

    @Override
    public void showMedicalEmpty() {
        // This hides the indicator and leaves the views and snapshots unchanged.
        hideLoading();
    }
}
