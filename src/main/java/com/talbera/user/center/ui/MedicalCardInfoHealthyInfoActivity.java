/*
 * Shows and edits the health part of a medical record: sex, blood type, height, weight, and three
 * free-text histories. On start it fills the views from a HealthyInfoData extra. Sex and blood
 * type are chosen in a picker dialog whose result comes back through a weakly held listener into
 * setTypeValue. The three histories are edited in WordInputActivity and return through
 * onActivityResult, keyed by request codes 1001 to 1003. Save reads every view into a MedicalInfo
 * and hands it to the presenter, which answers through showMedicalCommonResult or
 * showMedicalError; the tags on the sex and blood views carry the codes that are submitted, while
 * their text only shows labels.
 */
package com.talbera.user.center.ui;

import android.content.Intent;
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
import com.talbera.data.contract.MedicalInfoView;
import com.talbera.presenter.MedicalInfoPresenter;
import com.talbera.util.CommonTypeDialog;
import com.talbera.util.AndroidUtils;
import com.talbera.util.UserPreferences;
import com.talbera.request.bean.MedicalInfo;
import com.talbera.response.CommonResponse;
import com.talbera.response.MedicalInfoResponse;
import com.talbera.response.bean.HealthyInfoData;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

/**
 * 大病历信息页:健康信息
 */
public class MedicalCardInfoHealthyInfoActivity extends MVPBaseActivity<MedicalInfoView, MedicalInfoPresenter> implements View.OnClickListener, MedicalInfoView {

    @BindView(R.id.medical_card_info_sex_value_textView)
    TextView mSexValueTextView;//性别
    @BindView(R.id.medical_card_info_blood_type_value_textView)
    TextView mBloodValueTextView;//血型
    @BindView(R.id.medical_card_info_height_editText)
    EditText mHeightEditText;//身高
    @BindView(R.id.medical_card_info_weight_editText)
    EditText mWeightEditText;//体重

    @BindView(R.id.medical_card_info_healthy_info_allergic_reaction_value_textView)
    TextView mAllergicReactionValueTextView;//过敏史
    @BindView(R.id.medical_card_info_healthy_info_family_medical_history_value_textView)
    TextView mFamilyMedicalHistoryValueTextView;//家族史
    @BindView(R.id.medical_card_info_healthy_info_drug_use_value_textView)
    TextView mDrugUseValueTextView;//用药史

    /**
     * Data handed in by the caller; it is null when the extra is absent, and then every view keeps
     * the text the layout gives it.
     */
    private HealthyInfoData healthyInfoData;

    /**
     * 是否自动跳转下一页面,
     * 保存完信息之后自动跳转到其他病史信息页
     */
    private boolean autoJumpNextPage;

    /**
     * Supplies the presenter that submitMedicalInfo later reaches through the inherited presenter
     * field.
     */
    @Override
    protected MedicalInfoPresenter createPresenter() {
        return new MedicalInfoPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_card_info_healthy_info);
        // Binding has to happen before onAfterLoad, because onAfterLoad writes into the bound
        // views, which would still be null otherwise.
        ButterKnife.bind(this);

        TextView titleTextView = findViewById(R.id.title_layout_title_textView);
        titleTextView.setText(R.string.healthy_info_str);

        ImageView backImageView = findViewById(R.id.title_layout_left_imageView);
        // The left title button shows a close icon and, like the system back key, goes through the
        // overridden onBackPressed.
        backImageView.setImageResource(R.mipmap.close_icon);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        onAfterLoad();
    }

    @Override
    protected void onAfterLoad() {
        super.onAfterLoad();
        Intent intent = getIntent();
        healthyInfoData = intent.getParcelableExtra("healthyInfoData");
        // canAutoJumpNextPage defaults to false, so a caller that omits it gets a plain
        // save-and-return page.
        autoJumpNextPage = intent.getBooleanExtra("canAutoJumpNextPage",false);
        if(healthyInfoData != null){
            String bloodType = healthyInfoData.getBloodType();
            if(!TextUtils.isEmpty(bloodType)){
                String[] bloodTypeArray = getResources().getStringArray(R.array.blood_type_array);
                try {
                    // The stored code is 1-based while the string array is 0-based: "3" picks
                    // bloodTypeArray[2], and "0" gives -1, which is clamped to entry 0. A
                    // non-numeric code, or one past the array end, throws; the exception is caught
                    // and printed, and text and tag stay unchanged, so blood type is not submitted
                    // unless picked again.
                    int index = Integer.parseInt(bloodType) - 1;
                    mBloodValueTextView.setText(bloodTypeArray[index < 0 ? 0 : index]);
                    // The tag holds the raw code string and is only reached when the lookup above
                    // did not throw.
                    mBloodValueTextView.setTag(bloodType);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            String sexType = healthyInfoData.getSex();
            if(!TextUtils.isEmpty(sexType)){
                String[] sexTypeArray = getResources().getStringArray(R.array.sex_type_array);
                try {
                    // Same 1-based decoding and clamping as blood type, against the sex label
                    // array.
                    int index = Integer.parseInt(sexType) - 1;
                    mSexValueTextView.setText(sexTypeArray[index < 0 ? 0 : index]);
                    mSexValueTextView.setTag(sexType);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            String height = healthyInfoData.getHeight();
            if(!TextUtils.isEmpty(height)){
                mHeightEditText.setText(height);
                // Moves the cursor to the end of the prefilled text, e.g. after the third
                // character for "175".
                mHeightEditText.setSelection(height.length());
            }
            String weight = healthyInfoData.getWeight();
            if(!TextUtils.isEmpty(weight)){
                mWeightEditText.setText(weight);
                mWeightEditText.setSelection(weight.length());
            }
            String allergy = healthyInfoData.getAllergy();
            if(!TextUtils.isEmpty(allergy)){
                // An empty history leaves the layout's text in place; onClick later compares the
                // shown text against the default label.
                mAllergicReactionValueTextView.setText(allergy);
            }
            String familyHistory = healthyInfoData.getFamilyHistory();
            if(!TextUtils.isEmpty(familyHistory)){
                mFamilyMedicalHistoryValueTextView.setText(familyHistory);
            }
            String druguse = healthyInfoData.getDruguse();
            if(!TextUtils.isEmpty(druguse)){
                mDrugUseValueTextView.setText(druguse);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The jump type is set to JUMP_MODAL before the base class handles back; both the close
        // icon and the exit after a save go through here.
        setPageJumpType(JUMP_MODAL);
        super.onBackPressed();
    }

    @OnClick({R.id.medical_card_info_sex_right_imageView, R.id.medical_card_info_sex_value_textView,R.id.medical_card_info_blood_type_right_imageView
            , R.id.medical_card_info_blood_type_value_textView,R.id.medical_card_info_healthy_info_save_textView
            ,R.id.medical_card_info_healthy_info_allergic_reaction_value_textView,R.id.medical_card_info_healthy_info_family_medical_history_value_textView
            ,R.id.medical_card_info_healthy_info_drug_use_value_textView})
    @Override
    public void onClick(View v) {
        // A value view and its arrow image share a case, so tapping either opens the same picker.
        switch (v.getId()) {
            case R.id.medical_card_info_sex_right_imageView:
            case R.id.medical_card_info_sex_value_textView:
                CommonTypeDialog sexTypeDialog = new CommonTypeDialog();
                // Picker kind 3 is the one setTypeValue treats as sex; the listener holds this
                // activity only weakly.
                sexTypeDialog.showIdCardTypePicker(3,this, new WeakTypeListener(this));
                break;
            case R.id.medical_card_info_blood_type_right_imageView:
            case R.id.medical_card_info_blood_type_value_textView:
                CommonTypeDialog typeDialog = new CommonTypeDialog();
                // Picker kind 2 lands in the blood-type branch of setTypeValue, as does every kind
                // other than 3.
                typeDialog.showIdCardTypePicker(2,this, new WeakTypeListener(this));
                break;
            case R.id.medical_card_info_healthy_info_save_textView:
                submitMedicalInfo();
                break;
            case R.id.medical_card_info_healthy_info_allergic_reaction_value_textView:
                // The current text is passed as starting content unless it still equals the
                // default label, which is used as the input page's title either way; request code
                // 1001 tells onActivityResult which view to update.
                String content = ((TextView) findViewById(R.id.medical_card_info_healthy_info_allergic_reaction_value_textView)).getText().toString();
                String textDefault = getString(R.string.allergic_reaction_str);
                Intent intent = new Intent(this, WordInputActivity.class);
                if(!TextUtils.equals(content,textDefault)){
                    intent.putExtra(WordInputActivity.EXTRA_DEFAULT_CONTENT, content);
                }
                intent.putExtra(WordInputActivity.EXTRA_TITLE,textDefault);
                startActivityForResult(intent, 1001);
                break;
            case R.id.medical_card_info_healthy_info_family_medical_history_value_textView:
                // Same pattern for family history, with request code 1002.
                content = ((TextView) findViewById(R.id.medical_card_info_healthy_info_family_medical_history_value_textView)).getText().toString();
                textDefault = getString(R.string.family_medical_history_str);
                intent = new Intent(this, WordInputActivity.class);
                if(!TextUtils.equals(content,textDefault)){
                    intent.putExtra(WordInputActivity.EXTRA_DEFAULT_CONTENT, content);
                }
                intent.putExtra(WordInputActivity.EXTRA_TITLE,textDefault);
                startActivityForResult(intent, 1002);
                break;
            case R.id.medical_card_info_healthy_info_drug_use_value_textView:
                // Same pattern for drug use, with request code 1003.
                content = ((TextView) findViewById(R.id.medical_card_info_healthy_info_drug_use_value_textView)).getText().toString();
                textDefault = getString(R.string.drug_use_str);
                intent = new Intent(this, WordInputActivity.class);
                if(!TextUtils.equals(content,textDefault)){
                    intent.putExtra(WordInputActivity.EXTRA_DEFAULT_CONTENT, content);
                }
                intent.putExtra(WordInputActivity.EXTRA_TITLE,textDefault);
                startActivityForResult(intent, 1003);
                break;
        }
    }

    private void submitMedicalInfo(){
        // When x.e(this) is false, only a toast is shown and nothing is submitted; otherwise a
        // loading indicator is shown, which the presenter callbacks hide.
        if (!x.e(this)) {
            Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            MedicalInfo medicalInfo = new MedicalInfo();
            UserPreferences userPreferences = new UserPreferences();
            medicalInfo.setToken(userPreferences.getToken(this));
            // Sex and blood type come from the view tags, not the displayed text. A tag is a
            // String when set from the extras and an Integer when set by the picker, and toString
            // covers both, e.g. 2 becomes "2"; with no tag the field stays unset.
            Object sexObj = mSexValueTextView.getTag();
            if(sexObj != null){
                medicalInfo.setSex(sexObj.toString());
            }
            Object bloodTypeObj = mBloodValueTextView.getTag();
            if(bloodTypeObj != null){
                medicalInfo.setBloodType(bloodTypeObj.toString());
            }
            // The record type is always 2 on this page.
            medicalInfo.setType(2);
            // The history, height and weight fields are sent exactly as displayed, which may be
            // the layout's text or the no-list text set in onActivityResult.
            medicalInfo.setAllergy(mAllergicReactionValueTextView.getText().toString());
            medicalInfo.setDruguse(mDrugUseValueTextView.getText().toString());
            medicalInfo.setFamilyHistory(mFamilyMedicalHistoryValueTextView.getText().toString());
            medicalInfo.setHeight(mHeightEditText.getText().toString());
            medicalInfo.setWeight(mWeightEditText.getText().toString());
            presenter.submitMedicalInfo(medicalInfo);
        }
    }

    @Override
    public void showMedicalCommonResult(CommonResponse response) {
        hideLoading();
        // With auto-jump, the next form is opened with the same flag so the chain continues;
        // otherwise RESULT_OK tells the caller the save succeeded. In both cases this page then
        // closes through onBackPressed.
        if(autoJumpNextPage){
            Intent intent = new Intent(this, MedicalCardInfoOtherInfoActivity.class);
            intent.putExtra("canAutoJumpNextPage", true);
            startActivity(intent);
        }else{
            setResult(RESULT_OK);
        }
        onBackPressed();
    }

    @Override
    public void showMedicalError(String message) {
        hideLoading();
        // A null or empty message falls back to the generic save-failed text; the loading
        // indicator is hidden first.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.save_medical_info_failed_str) : message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This page only submits, so the load callbacks of the view contract are left empty.
     */
    @Override
    public void showMedicalInfo(MedicalInfoResponse response) {}

    @Override
    public void showMedicalEmpty() {}

    /**
     * Static, and referencing the activity weakly, so a dialog that outlives the page does not
     * keep it alive; a pick that arrives after the activity was collected is ignored.
     */
    private static class WeakTypeListener implements CommonTypeDialog.OnTypePickedListener {

        private WeakReference<MedicalCardInfoHealthyInfoActivity> activityRef;

        public WeakTypeListener(MedicalCardInfoHealthyInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTypeSelected(int which,int type, String typeDesc) {
            MedicalCardInfoHealthyInfoActivity activity = activityRef.get();
            if(activity != null){
                activity.setTypeValue(which, type, typeDesc);
            }
        }
    }

    /**
     * A which of 3 means sex, and any other value goes to blood type. The text turns black and the
     * int code is stored in the tag, where submitMedicalInfo reads it.
     */
    private void setTypeValue(int which,int type, String typeDesc){
        if(which == 3){//性别
            mSexValueTextView.setTextColor(AndroidUtils.getColor(this, R.color.colorBlack));
            mSexValueTextView.setTag(type);
            mSexValueTextView.setText(typeDesc);
        }else{//血型
            mBloodValueTextView.setTextColor(AndroidUtils.getColor(this, R.color.colorBlack));
            mBloodValueTextView.setTag(type);
            mBloodValueTextView.setText(typeDesc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the view untouched.
        if(data != null && resultCode == RESULT_OK){
            TextView contentTextView;
            switch (requestCode){
                // The cases 1001 to 1003 match the request codes set in onClick.
                case 1001:
                    String allergicReactionValueStr = data.getStringExtra("content");
                    contentTextView = findViewById(R.id.medical_card_info_healthy_info_allergic_reaction_value_textView);
                    // An empty result is shown as the no-list text rather than as a blank view.
                    if(TextUtils.isEmpty(allergicReactionValueStr)){
                        allergicReactionValueStr = getString(R.string.no_list_str);
                    }
                    contentTextView.setText(allergicReactionValueStr);
                    break;
                case 1002:
                    String familyMedicalHistoryValueStr = data.getStringExtra("content");
                    contentTextView = findViewById(R.id.medical_card_info_healthy_info_family_medical_history_value_textView);
                    if(TextUtils.isEmpty(familyMedicalHistoryValueStr)){
                        familyMedicalHistoryValueStr = getString(R.string.no_list_str);
                    }
                    contentTextView.setText(familyMedicalHistoryValueStr);
                    break;
                case 1003:
                    String drugUseValueStr = data.getStringExtra("content");
                    contentTextView = findViewById(R.id.medical_card_info_healthy_info_drug_use_value_textView);
                    if(TextUtils.isEmpty(drugUseValueStr)){
                        drugUseValueStr = getString(R.string.no_list_str);
                    }
                    contentTextView.setText(drugUseValueStr);
                    break;
            }
        }
    }
}
