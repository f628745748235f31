/*
 * Lets the user fill in or confirm identity details (real name, ID type and ID number) and up to
 * two emergency contacts, then submits them through MedicalInfoPresenter. onCreate runs
 * onBeforeLoad first, which shows the phone-contact layout and sets the margins. It then runs
 * onAfterLoad, which reads the intent extras and prefills any fields that the passed IdInfoData
 * already holds, locking some of them. Contacts come either from the system contact picker or from
 * typed inputs, and whichever layout is visible at save time decides which source is used.
 * saveMedicalInfo validates the form and submits it. The presenter answers through
 * showMedicalCommonResult or showMedicalError, and the success callback reads pendingRealName,
 * which is set just before submission.
 */
package com.talbera.user.center.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.MedicalInfoView;
import com.talbera.presenter.MedicalInfoPresenter;
import com.talbera.request.bean.MedicalInfo;
import com.talbera.response.CommonResponse;
import com.talbera.response.LoginResponse;
import com.talbera.response.MedicalInfoResponse;
import com.talbera.response.bean.IdInfoData;
import com.talbera.response.bean.PerfectMedicalInfoData;
import com.talbera.util.AndroidUtils;
import com.talbera.util.CommonTypeDialog;
import com.talbera.util.RegexTextWatcher;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.talbera.util.ViewUtils;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener, whose onClick the generated binding calls for five views, and
 * MedicalInfoView, the callback interface the presenter reports to.
 */
public class MedicalCardInfoIdInfoActivity extends MVPBaseActivity implements View.OnClickListener, MedicalInfoView {

    //<editor-fold desc="View binding">
    @BindView(R.id.medical_card_info_id_info_id_type_textView)
    TextView mIdCardTypeTextView;
    /**
     * The contact text views are filled by the contact picker in onActivityResult. They are read
     * at save time only while the phone-contact layout is visible.
     */
    @BindView(R.id.medical_card_info_id_info_emergency_contact_name1_textView)
    TextView mEmergencyContactName1TextView;
    @BindView(R.id.medical_card_info_id_info_emergency_contact_phone1_textView)
    TextView mEmergencyContactPhone1TextView;
    @BindView(R.id.medical_card_info_id_info_emergency_contact_name2_textView)
    TextView mEmergencyContactName2TextView;
    @BindView(R.id.medical_card_info_id_info_emergency_contact_phone2_textView)
    TextView mEmergencyContactPhone2TextView;

    /**
     * Typed contact inputs are prefilled from IdInfoData with the cursor placed at the end. They
     * are read at save time only while the input layout is visible.
     */
    @BindView(R.id.medical_card_info_id_info_input_name1_editText)
    EditText mInputName1EditText;
    @BindView(R.id.medical_card_info_id_info_input_name2_editText)
    EditText mInputName2EditText;
    @BindView(R.id.medical_card_info_id_info_input_phone1_editText)
    EditText mInputPhone1EditText;
    @BindView(R.id.medical_card_info_id_info_input_phone2_editText)
    EditText mInputPhone2EditText;

    /**
     * When IdInfoData supplies a non-empty real name or ID number, the field is disabled after
     * prefill, so that value is submitted unchanged.
     */
    @BindView(R.id.medical_card_info_id_info_real_name_editText)
    EditText mRealNameEditText;
    @BindView(R.id.medical_card_info_id_info_id_num_editText)
    EditText mIdNumEditText;

    /**
     * These two layouts are always switched as a pair: onBeforeLoad shows the phone layout first,
     * and the exchange icon swaps them.
     */
    @BindView(R.id.medical_card_info_id_info_phone_contact_layout)
    View mPhoneContactLayout;
    @BindView(R.id.medical_card_info_id_info_input_contact_layout)
    View mInputContactLayout;
    //</editor-fold>

    private IdInfoData idInfoData;
    /**
     * Added to the real-name field in onAfterLoad and removed again in onDestroy.
     */
    private RegexTextWatcher realNameWatcher;
    /**
     * Both flags are read from intent extras. In showMedicalCommonResult canAutoJumpNextPage takes
     * precedence over canAutoActiveCard, and with neither set the screen only returns RESULT_OK.
     */
    private boolean canAutoJumpNextPage;
    private boolean canAutoActiveCard;


    @Override
    public void showMedicalInfo(MedicalInfoResponse medicalInfoResponse) {

    }


    @Override
    public void showMedicalEmpty() {

    }

    /**
     * Runs after a successful submit. It stores the name captured in saveMedicalInfo as the
     * nickname, posts a LoginResponse event, and takes one of three follow-ups before closing.
     */
    @Override
    public void showMedicalCommonResult(CommonResponse commonResponse) {
        hideLoading();

        // store real name
        UserPreferences preferences = new UserPreferences();
        preferences.setNickName(this, pendingRealName);

        EventBus.getDefault().post(new LoginResponse());

        // For example, with both flags true only the healthy-info screen is opened, with the
        // auto-jump flag passed on, and no PerfectMedicalInfoData event is posted.
        if (canAutoJumpNextPage) {
            Intent healthyInfoIntent = new Intent(this, MedicalCardInfoHealthyInfoActivity.class);
            healthyInfoIntent.putExtra("canAutoJumpNextPage", true);
            startActivity(healthyInfoIntent);
        }else if(canAutoActiveCard) {
            EventBus.getDefault().post(new PerfectMedicalInfoData());
        }else {
            setResult(RESULT_OK);
        }

        // This screen closes in all three branches, including after it starts the next screen.
        onBackPressed();
    }

    /**
     * A null or empty message falls back to the generic save-failed string.
     */
    @Override
    public void showMedicalError(String msg) {
        hideLoading();

        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.save_medical_info_failed_str) : msg,
                       Toast.LENGTH_SHORT).show();
    }

    /**
     * Captured just before the presenter call and used only by the success callback, so it has to
     * be set before submitting.
     */
    private String pendingRealName;

    @Override
    protected MedicalInfoPresenter createPresenter() {
        return new MedicalInfoPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_card_info_id_info);

        // Has to run right after setContentView so that the bound fields exist before onBeforeLoad
        // and onAfterLoad use them.
        ButterKnife.bind(this);

        // setup title view
        TextView titleTextView = (TextView) findViewById(R.id.title_layout_title_textView);
        titleTextView.setText(R.string.id_info_str);
        // The left title icon closes the screen through onBackPressed, as the other exits do.
        ImageView leftImageView = (ImageView) findViewById(R.id.title_layout_left_imageView);
        leftImageView.setImageResource(R.mipmap.close_icon);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: layout visibility and margins are set first, then intent data is read and
        // the fields are prefilled.
        onBeforeLoad();
        onAfterLoad();
    }

    @Override
    protected void onBeforeLoad() {
        super.onBeforeLoad();

        ViewUtils.setVisibility(mPhoneContactLayout, View.VISIBLE);
        ViewUtils.setVisibility(mInputContactLayout, View.GONE);

        // save text view height
        TextView saveTextView = (TextView) findViewById(R.id.medical_card_info_id_info_save_textView);
        // measure(0, 0) passes unspecified measure specs, so the save button reports its natural
        // height before the first layout pass. Both contact layouts then get that height as their
        // bottom margin, so the space below stays the same whichever layout is visible.
        saveTextView.measure(0, 0);
        int saveTextViewHeight = saveTextView.getMeasuredHeight();
        ((LinearLayout.LayoutParams) mPhoneContactLayout.getLayoutParams()).bottomMargin = saveTextViewHeight;
        ((LinearLayout.LayoutParams) mInputContactLayout.getLayoutParams()).bottomMargin = saveTextViewHeight;
    }

    @Override
    protected void onAfterLoad() {
        super.onAfterLoad();

        Intent intent = getIntent();
        // idInfoData may be absent, and both boolean extras default to false.
        idInfoData = intent.getParcelableExtra("idInfoData");
        canAutoJumpNextPage = intent.getBooleanExtra("canAutoJumpNextPage", false);
        canAutoActiveCard = intent.getBooleanExtra("canAutoActiveCard", false);
        // The watcher is attached before prefill, so it also sees the name set by setText below.
        realNameWatcher = new RegexTextWatcher(mRealNameEditText, "[0-9]");
        mRealNameEditText.addTextChangedListener(realNameWatcher);
        // Without "idInfoData", every field stays empty and editable.
        if (idInfoData == null) {
            return;
        }

        // name
        String name = idInfoData.getName();
        if (!TextUtils.isEmpty(name)) {
            mRealNameEditText.setText(name);
            mRealNameEditText.setEnabled(false);
        }

        // id type
        String idType = idInfoData.getIdType();
        // The stored type is 1-based: "2" maps to index 1, the second entry of id_card_type_array,
        // while "0" gives -1 and is clamped to the first entry.
        if (!TextUtils.isEmpty(idType)) {
            String[] idTypeArray = getResources().getStringArray(R.array.id_card_type_array);
            // A non-numeric type, or one past the end of the array, throws before setTag runs. The
            // catch therefore leaves the type view untagged and enabled, and saving will then ask
            // for a type.
            try {
                int index = Integer.parseInt(idType) - 1;
                mIdCardTypeTextView.setText(idTypeArray[index < 0 ? 0 : index]);
                // The tag holds the raw string here, while setIdCardType stores an int.
                // saveMedicalInfo calls toString on either one, so "3" and 3 submit the same
                // value.
                mIdCardTypeTextView.setTag(idType);
                mIdCardTypeTextView.setEnabled(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // id num
        String idNo = idInfoData.getIdNO();
        if (!TextUtils.isEmpty(idNo)) {
            mIdNumEditText.setText(idNo);
            mIdNumEditText.setEnabled(false);
        }

        // emergency contact 1
        String emergencyContactName1 = idInfoData.getUrgentContactName1();
        // Each contact value goes to both the picker view and the typed input, so either layout
        // starts with the same data. Unlike the name and ID, contacts stay editable.
        if (!TextUtils.isEmpty(emergencyContactName1)) {
            mEmergencyContactName1TextView.setText(emergencyContactName1);

            mInputName1EditText.setText(emergencyContactName1);
            mInputName1EditText.setSelection(emergencyContactName1.length());
        }

        String emergencyContactPhone1 = idInfoData.getUrgentContactPhone1();
        if (!TextUtils.isEmpty(emergencyContactPhone1)) {
            mEmergencyContactPhone1TextView.setText(emergencyContactPhone1);

            mInputPhone1EditText.setText(emergencyContactPhone1);
            mInputPhone1EditText.setSelection(emergencyContactPhone1.length());
        }

        // emergency contact 2
        String emergencyContactName2 = idInfoData.getUrgentContactName2();
        if (!TextUtils.isEmpty(emergencyContactName2)) {
            mEmergencyContactName2TextView.setText(emergencyContactName2);

            mInputName2EditText.setText(emergencyContactName2);
            mInputName2EditText.setSelection(emergencyContactName2.length());
        }

        String emergencyContactPhone2 = idInfoData.getUrgentContactPhone2();
        if (!TextUtils.isEmpty(emergencyContactPhone2)) {
            mEmergencyContactPhone2TextView.setText(emergencyContactPhone2);

            mInputPhone2EditText.setText(emergencyContactPhone2);
            mInputPhone2EditText.setSelection(emergencyContactPhone2.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRealNameEditText.removeTextChangedListener(realNameWatcher);
    }

    @Override
    public void onBackPressed() {
        // JUMP_MODAL is applied on every exit, because the close icon and the success callback
        // both route through here.
        setPageJumpType(JUMP_MODAL);
        super.onBackPressed();
    }

    /**
     * The generated binding wires these five ids to this method with debouncing listeners.
     */
    @OnClick({
                     R.id.medical_card_info_id_info_save_textView,
                     R.id.medical_card_info_id_info_id_type_textView,
                     R.id.medical_card_info_id_info_exchange_input_imageView,
                     R.id.medical_card_info_id_info_emergency_contact_phone1_textView,
                     R.id.medical_card_info_id_info_emergency_contact_phone2_textView
             })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.medical_card_info_id_info_save_textView:
                saveMedicalInfo();
                break;
            case R.id.medical_card_info_id_info_id_type_textView:
                // Type group 1 is requested here, and setIdCardType acts only on commonType 1. The
                // listener holds the activity through a weak reference.
                new CommonTypeDialog().showIdCardTypePicker(1, this, new TypeSelectListener(this));
                break;
            case R.id.medical_card_info_id_info_exchange_input_imageView:
                // exchange two contact layout
                if (mPhoneContactLayout.getVisibility() == View.GONE) {
                    ViewUtils.setVisibility(mPhoneContactLayout, View.VISIBLE);
                    ViewUtils.setVisibility(mInputContactLayout, View.GONE);
                } else {
                    ViewUtils.setVisibility(mPhoneContactLayout, View.GONE);
                    ViewUtils.setVisibility(mInputContactLayout, View.VISIBLE);
                }
                break;
            case R.id.medical_card_info_id_info_emergency_contact_phone1_textView:
                // Request codes 1000 and 1001 tell onActivityResult which contact slot the pick
                // fills.
                Intent phone1Intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(phone1Intent, 1000);
                break;
            case R.id.medical_card_info_id_info_emergency_contact_phone2_textView:
                Intent phone2Intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(phone2Intent, 1001);
                break;
        }
    }

    private void saveMedicalInfo() {
        // When this call returns false, a warning toast is shown and nothing is submitted.
        if (!com.alipay.b.b.a.a.x.e(this)) {
            Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
            return;
        }

        // key info
        String name = mRealNameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), R.string.please_input_name_warning_str, Toast.LENGTH_SHORT).show();
            return;
        }

        // The tag is set only by a successful prefill or a picker choice, so null means no type
        // has been chosen.
        Object idTypeTag = mIdCardTypeTextView.getTag();
        if (idTypeTag == null) {
            Toast.makeText(getApplicationContext(), R.string.please_choice_id_type_warning_str, Toast.LENGTH_SHORT)
                 .show();
            return;
        }

        String idValue = mIdNumEditText.getText().toString();
        if (TextUtils.isEmpty(idValue)) {
            Toast.makeText(getApplicationContext(), R.string.please_input_id_warning_str, Toast.LENGTH_SHORT).show();
            return;
        }

        String contactPersonName1, contactPersonPhone1, contactPersonName2, contactPersonPhone2;
        boolean isInputContactModel = mInputContactLayout.getVisibility() == View.VISIBLE;
        // Input mode needs one slot with both a name and a phone. For example, name1 "A" with an
        // empty phone1 fails slot 1, but name2 "B" with phone2 "123" passes through slot 2.
        // Half-filled slots are still submitted as typed.
        if (isInputContactModel) {
            // get from input
            // at least one complete urgent contact person is required
            contactPersonPhone1 = mInputPhone1EditText.getText().toString();
            contactPersonPhone2 = mInputPhone2EditText.getText().toString();
            contactPersonName1 = mInputName1EditText.getText().toString();
            contactPersonName2 = mInputName2EditText.getText().toString();

            if (
                    (TextUtils.isEmpty(contactPersonName1) || TextUtils.isEmpty(contactPersonPhone1)) &&
                            (TextUtils.isEmpty(contactPersonName2) || TextUtils.isEmpty(contactPersonPhone2))
                    ) {
                Toast.makeText(getApplicationContext(), R.string.please_input_all_contact_person_info_str,
                               Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // get from phone contact
            // at least one urgent contact person is required
            contactPersonPhone1 = mEmergencyContactPhone1TextView.getText().toString();
            contactPersonPhone2 = mEmergencyContactPhone2TextView.getText().toString();
            contactPersonName1 = mEmergencyContactName1TextView.getText().toString();
            contactPersonName2 = mEmergencyContactName2TextView.getText().toString();

            if (TextUtils.isEmpty(contactPersonPhone1) && TextUtils.isEmpty(contactPersonPhone2)) {
                Toast.makeText(getApplicationContext(), R.string.please_choice_contact_person_str, Toast.LENGTH_SHORT)
                     .show();
                return;
            }
        }

        // Both showMedicalCommonResult and showMedicalError hide this loading state when the
        // presenter answers.
        showLoading();

        pendingRealName = name;

        MedicalInfo medicalInfo = new MedicalInfo();
        UserPreferences preferences = new UserPreferences();
        // The request carries the token stored in UserPreferences plus the form values. Type is
        // fixed at 1 for every submit from this screen.
        medicalInfo.setToken(preferences.getToken(this));
        medicalInfo.setName(name);
        medicalInfo.setIdNO(idValue);
        medicalInfo.setIdType(idTypeTag.toString());
        medicalInfo.setUrgentContactName1(contactPersonName1);
        medicalInfo.setUrgentContactPhone1(contactPersonPhone1);
        medicalInfo.setUrgentContactName2(contactPersonName2);
        medicalInfo.setUrgentContactPhone2(contactPersonPhone2);
        medicalInfo.setType(1);

        ((MedicalInfoPresenter) presenter).submitMedicalInfo(medicalInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves the contact views untouched.
        if (data != null && resultCode == RESULT_OK) {
            Uri uri;
            String[] contacts;
            switch (requestCode) {
                case 1000:
                    uri = data.getData();
                    contacts = queryContactInfo(uri);
                    // A null result leaves the slot as it was. A contact with no phone row still
                    // sets the name, and the phone view receives a null element.
                    if (contacts != null && contacts.length == 2) {
                        mEmergencyContactName1TextView.setText(contacts[0]);
                        mEmergencyContactPhone1TextView.setText(contacts[1]);
                    }
                    break;
                case 1001:
                    uri = data.getData();
                    contacts = queryContactInfo(uri);
                    if (contacts != null && contacts.length == 2) {
                        mEmergencyContactName2TextView.setText(contacts[0]);
                        mEmergencyContactPhone2TextView.setText(contacts[1]);
                    }
                    break;
            }
        }
    }

    /**
     * Reads the picked contact's display name and _ID from the returned URI, then queries the
     * phone table for that contact id and keeps the digits of the first number. Returns a
     * two-element array of name and number, where the number stays null if no phone row exists.
     * Returns null when the first query gives no cursor.
     */
    private String[] queryContactInfo(Uri uri) {
        String[] contact = new String[2];

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            // 获取联系人名称
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 获取联系人ID
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 查找指定联系人ID的电话号码
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            // Only the first phone row is used; "data1" is the column behind Phone.NUMBER.
            if (phone != null) {
                if (phone.moveToFirst()) {
                    //获取手机号码
                    contact[1] = StringUtils.extractDigits(phone.getString(phone.getColumnIndex("data1")));
                }
                phone.close();
            }

            cursor.close();
        } else {
            contact = null;
        }

        return contact;
    }

    // id card type select listener
    private static class TypeSelectListener implements CommonTypeDialog.OnTypePickedListener {
        /**
         * The weak reference lets the dialog hold this listener without keeping a finished
         * activity reachable. Once the reference is cleared, selections are ignored.
         */
        private WeakReference<MedicalCardInfoIdInfoActivity> activityRef;

        public TypeSelectListener(MedicalCardInfoIdInfoActivity medicalCardInfoIdInfoActivity) {
            activityRef = new WeakReference<>(medicalCardInfoIdInfoActivity);
        }

        @Override
        public void onTypeSelected(int commonType, int type, String typeName) {
            MedicalCardInfoIdInfoActivity medicalCardInfoIdInfoActivity = activityRef.get();
            if (medicalCardInfoIdInfoActivity != null) {
                medicalCardInfoIdInfoActivity.setIdCardType(commonType, type, typeName);
            }
        }
    }

    /**
     * Applies a picked type. Only commonType 1 is handled, the int type becomes the tag submitted
     * on save, and the text color switches to black.
     */
    private void setIdCardType(int commonType, int type, String typeName) {
        // id card type
        if (commonType == 1) {
            mIdCardTypeTextView.setTextColor(AndroidUtils.getColor(this, R.color.colorBlack));
            mIdCardTypeTextView.setTag(type);
            mIdCardTypeTextView.setText(typeName);
        }
    }
}
