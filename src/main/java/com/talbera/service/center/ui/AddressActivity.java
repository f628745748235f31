/*
 * Form screen that creates or edits one receiving address and submits it through
 * SaveAddressPresenter. When an AddressData arrives under the "addressData" extra, onCreate
 * prefills the form; otherwise the fields start empty and addressId stays null. Province, city and
 * county come only from AreaSelectDialog, via SelectCallback and applySelectedArea. Receiver name
 * and phone can be typed, or filled from a picked contact through onActivityResult. A save click
 * checks four text values and builds a SaveAddress from them plus the shared fields addressType,
 * isDefault, province, city and county; it then waits for showResult, which returns RESULT_OK to
 * the caller, or for showResultError.
 */
package com.talbera.service.center.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.ResultView;
import com.talbera.presenter.SaveAddressPresenter;
import com.talbera.request.bean.SaveAddress;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.AddressData;
import com.talbera.response.bean.AreaData;
import com.talbera.util.AreaSelectDialog;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddressActivity extends MVPBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ResultView {
    @BindView(R.id.add_address_phone_editText)
    EditText mPhoneEditText;

    @BindView(R.id.add_address_receiver_name_editText)
    EditText mReceiverNameEditText;

    @BindView(R.id.add_address_district_detail_editText)
    EditText mDistrictDetailEditText;

    @BindView(R.id.add_address_district_value_textView)
    TextView mDistrictValueTextView;

    @BindView(R.id.add_address_setting_default_checkBox)
    CheckBox mDefaultAddressCheckBox;

    @BindView(R.id.add_address_district_type_home_radioButton)
    RadioButton mHomeTypeRadioButton;

    @BindView(R.id.add_address_district_type_company_radioButton)
    RadioButton mCompanyTypeRadioButton;

    /**
     * Id taken from the passed AddressData; it stays null when none was passed and is sent as is
     * in SaveAddress.
     */
    private String addressId;
    /**
     * 1 while the home radio button is checked and 2 for company; onCheckedChanged keeps it in
     * step, and onCreate copies it from a passed address.
     */
    private int addressType = 1;
    /**
     * 1 when the default checkbox is checked and 0 otherwise, mirrored by onCheckedChanged.
     */
    private int isDefault = 1;

    /**
     * Area names sent on save, set from the passed address or by applySelectedArea; county is null
     * when the chosen city has no county list.
     */
    private String province;
    private String city;
    private String county;

    /**
     * Created on the first district click and reused for every later dialog.
     */
    private SelectCallback selectCallback;

    /**
     * Last selection reported by the dialog, handed back to AreaSelectDialog.showDialog on the
     * next open; it stays null until a selection is made, even when editing.
     */
    private AreaSelectDialog.AddressSelectData selectData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);

        ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.add_address_title_str);

        // size the contact choice button and divider to the height of the receiver layout
        View mainLayout = findViewById(R.id.add_address_receiver_main_layout);
        // A zero MeasureSpec is UNSPECIFIED, so the layout reports its natural height before any
        // layout pass has run.
        mainLayout.measure(0, 0);
        int mainLayoutHeight = mainLayout.getMeasuredHeight();

        // The contact button's width and the divider's height are set to that measured height;
        // because this happens in onCreate, the changed params apply at the first layout.
        RelativeLayout.LayoutParams lpTextView = (RelativeLayout.LayoutParams) findViewById(R.id.add_address_contact_choice_textView).getLayoutParams();
        lpTextView.width = mainLayoutHeight;

        RelativeLayout.LayoutParams lpView = (RelativeLayout.LayoutParams) findViewById(R.id.add_address_h_line_view).getLayoutParams();
        lpView.height = mainLayoutHeight;

        AddressData addressData = getIntent().getParcelableExtra("addressData");
        if (addressData != null) {
            addressId = addressData.getID();
            province = addressData.getProvince();
            city = addressData.getCity();
            county = addressData.getCounty();
            // Display text is province, city and county joined with nothing between them, with
            // county skipped when empty, the same form applySelectedArea builds.
            StringBuilder builder = new StringBuilder();
            builder.append(province).append(city);
            if (!TextUtils.isEmpty(county)) {
                builder.append(county);
            }
            mDistrictValueTextView.setText(builder);

            mDistrictDetailEditText.setText(addressData.getStreet());
            mReceiverNameEditText.setText(addressData.getConsignee());
            mPhoneEditText.setText(addressData.getPhone());

            isDefault = addressData.getIsDefault();
            // ButterKnife.bind has already attached the listeners, so a setChecked call that
            // changes state also fires onCheckedChanged, which writes the same value back.
            mDefaultAddressCheckBox.setChecked(isDefault == 1);

            addressType = addressData.getType();
            boolean checked = addressType == 1;
            mHomeTypeRadioButton.setChecked(checked);
            mCompanyTypeRadioButton.setChecked(!checked);

        }
    }


    /**
     * Called by SelectCallback with the dialog's lists and indexes. Picks the entries at
     * provinceIndex and cityIndex, plus countyIndex when counties exist, and stores their names
     * for saving. Shows them joined, so names A, B and C display as "ABC".
     */
    private void applySelectedArea(AreaSelectDialog.AddressSelectData addressSelectData) {
        selectData = addressSelectData;
        StringBuilder builder = new StringBuilder();
        List<AreaData> provinces = addressSelectData.provinces;
        int provinceIndex = addressSelectData.provinceIndex;
        List<AreaData> cities = addressSelectData.cities;
        int cityIndex = addressSelectData.cityIndex;
        AreaData provinceData = provinces.get(provinceIndex);
        AreaData cityData = cities.get(cityIndex);
        province = provinceData.getName();
        city = cityData.getName();
        builder.append(province).append(city);
        // A null counties list means the chosen city has no county level, and then no county name
        // is appended and none is kept.
        if (addressSelectData.counties != null) {
            int countyIndex = addressSelectData.countyIndex;
            AreaData countyData = addressSelectData.counties.get(countyIndex);
            county = countyData.getName();
            builder.append(county);
        } else {
            county = null;
        }
        mDistrictValueTextView.setText(builder);
    }

    @Override
    protected SaveAddressPresenter createPresenter() {
        return new SaveAddressPresenter();
    }

    /**
     * Single click handler for the four views bound here. The contact button opens the system
     * contact picker with request code 10000, which onActivityResult matches.
     */
    @OnClick({R.id.add_address_contact_choice_textView, R.id.add_address_district_value_textView,
            R.id.title_layout_left_imageView, R.id.add_address_save_textView})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_contact_choice_textView:
                Uri contacts = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, contacts);
                startActivityForResult(intent, 10000);
                break;
            case R.id.add_address_district_value_textView:
                if (selectCallback == null) {
                    selectCallback = new SelectCallback(this);
                }
                // A new dialog object is built on each click, while the callback and the last
                // selection are reused.
                AreaSelectDialog areaSelectDialog = new AreaSelectDialog();
                areaSelectDialog.showDialog(this, selectCallback, selectData);
                break;
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;
            case R.id.add_address_save_textView:
                // When x.e returns false, a no_network_warning_str toast is shown and nothing is
                // sent.
                if (!x.e(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.no_network_warning_str,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checks run in the order receiver name, phone, district, detail; the first empty
                // one shows its own warning and stops the save, so one tap gives at most one
                // toast.
                String receiverName = mReceiverNameEditText.getText().toString();
                if (TextUtils.isEmpty(receiverName)) {
                    Toast.makeText(getApplicationContext(), R.string.please_input_receiver_name_warning_str,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                String phone = mPhoneEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(), R.string.please_input_mobile_warning_str,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The district is checked through its displayed text, which only onCreate and
                // applySelectedArea fill.
                String districtValue = mDistrictValueTextView.getText().toString();
                if (TextUtils.isEmpty(districtValue)) {
                    Toast.makeText(getApplicationContext(), R.string.please_choice_district_warning_str,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                String districtDetail = mDistrictDetailEditText.getText().toString();
                if (TextUtils.isEmpty(districtDetail)) {
                    Toast.makeText(getApplicationContext(), R.string.please_input_district_detail_warning_str,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Loading is shown only after every check has passed; showResult or
                // showResultError hides it again.
                showLoading();

                SaveAddress saveAddress = new SaveAddress();
                // The token is read from UserPreferences each time a save is sent.
                saveAddress.setToken(new UserPreferences().getToken(this));
                saveAddress.setID(addressId);
                saveAddress.setConsignee(receiverName);
                saveAddress.setPhone(phone);
                saveAddress.setStreet(districtDetail);
                saveAddress.setType(addressType);
                saveAddress.setIsDefault(isDefault);
                saveAddress.setProvince(province);
                saveAddress.setCity(city);
                saveAddress.setCounty(county);

                ((SaveAddressPresenter) presenter).saveAddress(saveAddress);
                break;
            default:
                break;
        }
    }

    /**
     * Shared handler for the two type radio buttons and the default checkbox.
     */
    @OnCheckedChanged({R.id.add_address_district_type_home_radioButton, R.id.add_address_district_type_company_radioButton,
            R.id.add_address_setting_default_checkBox})
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.add_address_district_type_home_radioButton:
                // Only the newly checked button writes addressType, so the uncheck event of the
                // other button cannot overwrite it.
                if (isChecked) {
                    addressType = 1;
                }
                break;
            case R.id.add_address_district_type_company_radioButton:
                if (isChecked) {
                    addressType = 2;
                }
                break;
            case R.id.add_address_setting_default_checkBox:
                // Checked maps to 1 and unchecked to 0.
                isDefault = isChecked ? 1 : 0;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is read when no intent comes back, so the form stays as it was.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 10000:
                Uri uri = data.getData();
                String[] contactInfo = getContactInfo(uri);
                // getContactInfo returns null only when the contact query yields no cursor.
                // Otherwise both slots are written to the form, and a contact without a number
                // clears the phone field, because slot 1 is then null.
                if (contactInfo != null && contactInfo.length == 2) {
                    mReceiverNameEditText.setText(contactInfo[0]);
                    mPhoneEditText.setText(contactInfo[1]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the picked contact's display name and _ID from its row. It then queries that contact's
     * phone rows by contact_id and keeps only the first number, passed through
     * StringUtils.extractDigits. Slot 0 holds the name, slot 1 the phone or null.
     */
    private String[] getContactInfo(Uri uri) {
        String[] contactInfo = new String[2];
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String name = cursor.getString(nameFieldColumnIndex);
            contactInfo[0] = name;
            // The contact _ID is the key that links the contact to its rows in the Phone data
            // table.
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{contactId}, null);
            if (phoneCursor != null) {
                // a contact may have no phone number
                if (phoneCursor.moveToFirst()) {
                    String mobile = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contactInfo[1] = StringUtils.extractDigits(mobile);
                }
                // Each cursor is closed once it has been read.
                phoneCursor.close();
            }
            cursor.close();
        } else {
            contactInfo = null;
        }
        return contactInfo;
    }

    @Override
    public void showResult(CommonResponse commonResponse) {
        hideLoading();
        Toast.makeText(getApplicationContext(), R.string.save_address_success_str,
                Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void showResultError(String errorMsg) {
        // An empty errorMsg falls back to the generic save failure string.
        hideLoading();
        Toast.makeText(getApplicationContext(),
                TextUtils.isEmpty(errorMsg) ? getString(R.string.save_address_failed_str) : errorMsg,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Static, holding the activity only through a WeakReference, so the dialog's hold on this
     * listener does not keep a finished activity alive. A selection that arrives after the
     * activity has been collected is dropped.
     */
    private static class SelectCallback implements AreaSelectDialog.OnAreaSelectedListener {

        private WeakReference<AddressActivity> activityRef;

        public SelectCallback(AddressActivity activity) {
            activityRef = new WeakReference<AddressActivity>(activity);
        }

        @Override
        public void onAreaSelected(AreaSelectDialog.AddressSelectData addressSelectData) {
            AddressActivity activity = activityRef.get();
            if (activity != null) {
                activity.applySelectedArea(addressSelectData);
            }
        }
    }
}
