/*
 * Edits the birthday and the two car card numbers of the medical card. onAfterLoad prefills the
 * fields from the OtherInfoData extra, and the date picker writes the chosen birthday into its
 * text view. saveInfo puts the three values into a MedicalInfo with type 3 and submits it through
 * MedicalInfoPresenter. A successful submit sets RESULT_OK and closes the screen, which tells the
 * caller to reload. An error keeps the screen open and shows a toast.
 */
package com.talbera.user.center.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.MedicalInfoView;
import com.talbera.presenter.MedicalInfoPresenter;
import com.talbera.request.bean.MedicalInfo;
import com.talbera.response.CommonResponse;
import com.talbera.response.MedicalInfoResponse;
import com.talbera.response.bean.OtherInfoData;
import com.talbera.util.AndroidUtils;
import com.talbera.util.CommonTypeDialog;
import com.talbera.util.UserPreferences;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

public class MedicalCardInfoOtherInfoActivity extends MVPBaseActivity implements View.OnClickListener, MedicalInfoView {
    @BindView(R.id.medical_card_info_other_info_car_id1_editText)
    EditText mCardId1EditText;
    @BindView(R.id.medical_card_info_other_info_car_id2_editText)
    EditText mCardId2EditText;
    @BindView(R.id.medical_card_info_other_info_birthday_value_textView)
    TextView mBirthdayTextView;

    private OtherInfoData otherInfoData;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_card_info_other_info);
        ButterKnife.bind(this);
        TextView mTitleTextView = (TextView) findViewById(R.id.title_layout_title_textView);
        mTitleTextView.setText(R.string.other_str);
        // The title bar's left button gets a close icon and its own listener here, because its id
        // is not among those bound by the click annotation.
        ImageView mLeftImageView = (ImageView) findViewById(R.id.title_layout_left_imageView);
        mLeftImageView.setImageResource(R.mipmap.close_icon);
        mLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This runs right after binding so the prefill writes into views that are already bound.
        onAfterLoad();
    }

    protected MedicalInfoPresenter newPresenter() {
        return new MedicalInfoPresenter();
    }

    @Override
    protected void onAfterLoad() {
        super.onAfterLoad();
        // The extra can be null when the caller had no data yet, and then every field keeps its
        // layout default.
        otherInfoData = getIntent().getParcelableExtra("otherInfoData");
        if (otherInfoData != null) {
            String cardId1 = otherInfoData.getCarCard1();
            if (!TextUtils.isEmpty(cardId1)) {
                mCardId1EditText.setText(cardId1);
                // This moves the cursor to the end of the prefilled text.
                mCardId1EditText.setSelection(cardId1.length());
            }
            String cardId2 = otherInfoData.getCarCard2();
            if (!TextUtils.isEmpty(cardId2)) {
                mCardId2EditText.setText(cardId2);
                mCardId2EditText.setSelection(cardId2.length());
            }
            String dateStr = otherInfoData.getBirthday();
            if (!TextUtils.isEmpty(dateStr)) {
                mBirthdayTextView.setText(dateStr);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closing uses the modal jump type, which matches the way the caller opened this screen.
        setPageJumpType(JUMP_MODAL);
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.medical_card_info_other_info_birthday_right_imageView, R.id.medical_card_info_other_info_birthday_value_textView, R.id.medical_card_info_other_info_save_textView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.medical_card_info_other_info_birthday_value_textView:
            case R.id.medical_card_info_other_info_birthday_right_imageView: {
                CommonTypeDialog commonTypeDialog = new CommonTypeDialog();
                commonTypeDialog.showDatePicker(this, new CommonTypeDialog.OnDateSetListener() {
                    @Override
                    public void onDateSelected(String yearStr, String monthStr, String dayStr) {
                        mBirthdayTextView.setTextColor(AndroidUtils.getColor(mBirthdayTextView.getContext(), R.color.colorBlack));
                        // The three parts are joined with hyphens exactly as the picker supplies
                        // them.
                        mBirthdayTextView.setText(yearStr + "-" + monthStr + "-" + dayStr);
                    }
                });
                break;
            }
            case R.id.medical_card_info_other_info_save_textView: {
                saveInfo();
                break;
            }
        }
    }

    private void saveInfo() {
        // When x.e(this) is false, the only thing that happens is the no_network_warning_str
        // toast; nothing is submitted.
        if (!x.e(this)) {
            Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            String birthdayStr = mBirthdayTextView.getText().toString();
            String car1IDStr = mCardId1EditText.getText().toString();
            String car2IDStr = mCardId2EditText.getText().toString();
            // Saving is refused only when all three values are empty. If any one is filled, all
            // three are sent, including the empty ones.
            if (TextUtils.isEmpty(birthdayStr) && TextUtils.isEmpty(car1IDStr) && TextUtils.isEmpty(car2IDStr)) {
                Toast.makeText(getApplicationContext(), R.string.empty_warning_str, Toast.LENGTH_SHORT).show();
            } else {
                showLoading();
                MedicalInfo medicalInfo = new MedicalInfo();
                UserPreferences userPreferences = new UserPreferences();
                // The request carries the token stored in UserPreferences.
                medicalInfo.setToken(userPreferences.getToken(this));
                medicalInfo.setBirthday(birthdayStr);
                medicalInfo.setCarCard1(car1IDStr);
                medicalInfo.setCarCard2(car2IDStr);
                medicalInfo.setType(3);
                ((MedicalInfoPresenter) presenter).submitMedicalInfo(medicalInfo);
            }
        }
    }

    @Override
    public void showMedicalCommonResult(CommonResponse commonResponse) {
        hideLoading();
        // RESULT_OK must be set before onBackPressed finishes the screen, so that the caller's
        // onActivityResult sees it and reloads.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void showMedicalError(String message) {
        hideLoading();
        // If the presenter gives no message, the generic save-failed string is shown instead, and
        // the screen stays open for another try.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.save_medical_info_failed_str) : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMedicalInfo(MedicalInfoResponse medicalInfoResponse) {

    }

    @Override
    public void showMedicalEmpty() {

    }
}
