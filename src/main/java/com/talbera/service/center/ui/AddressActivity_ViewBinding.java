/*
 * Binds AddressActivity's seven view fields from a root view and forwards the views' events to the
 * activity. Clicks on the district text, back image, save text and contact text go to onClick, and
 * check changes of the checkbox and both radio buttons go to onCheckedChanged. Every view given a
 * listener is kept in a field so that unbind can detach it. After unbind the activity's view
 * fields are null, and a second unbind throws.
 */
package com.talbera.service.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;
    private View districtValueView;
    private View defaultCheckBoxView;
    private View homeRadioView;
    private View companyRadioView;
    private View backView;
    private View saveView;
    private View contactChoiceView;

    @UiThread
    public AddressActivity_ViewBinding(AddressActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressActivity_ViewBinding(final AddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.add_address_phone_editText, "field 'mPhoneEditText'", EditText.class);
        target.mReceiverNameEditText = Utils.findRequiredViewAsType(source, R.id.add_address_receiver_name_editText, "field 'mReceiverNameEditText'", EditText.class);
        target.mDistrictDetailEditText = Utils.findRequiredViewAsType(source, R.id.add_address_district_detail_editText, "field 'mDistrictDetailEditText'", EditText.class);
        // Views that also get a listener are first looked up as plain views, then cast, and are
        // kept in a field for unbind.
        view = Utils.findRequiredView(source, R.id.add_address_district_value_textView, "field 'mDistrictValueTextView' and method 'onClick'");
        target.mDistrictValueTextView = Utils.castView(view, R.id.add_address_district_value_textView, "field 'mDistrictValueTextView'", TextView.class);
        this.districtValueView = view;
        // The debouncing listener filters out a rapid repeat click before calling the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_address_setting_default_checkBox, "field 'mDefaultAddressCheckBox' and method 'onCheckedChanged'");
        target.mDefaultAddressCheckBox = Utils.castView(view, R.id.add_address_setting_default_checkBox, "field 'mDefaultAddressCheckBox'", CheckBox.class);
        this.defaultCheckBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_address_district_type_home_radioButton, "field 'mHomeTypeRadioButton' and method 'onCheckedChanged'");
        target.mHomeTypeRadioButton = Utils.castView(view, R.id.add_address_district_type_home_radioButton, "field 'mHomeTypeRadioButton'", RadioButton.class);
        this.homeRadioView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_address_district_type_company_radioButton, "field 'mCompanyTypeRadioButton' and method 'onCheckedChanged'");
        target.mCompanyTypeRadioButton = Utils.castView(view, R.id.add_address_district_type_company_radioButton, "field 'mCompanyTypeRadioButton'", RadioButton.class);
        this.companyRadioView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The back, save and contact views get only a click listener; no activity field holds
        // them.
        view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_address_save_textView, "method 'onClick'");
        this.saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_address_contact_choice_textView, "method 'onClick'");
        this.contactChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a repeated unbind fails at the null check
        // instead of running twice.
        AddressActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are nulled so the views are no longer referenced from it.
        target.mPhoneEditText = null;
        target.mReceiverNameEditText = null;
        target.mDistrictDetailEditText = null;
        target.mDistrictValueTextView = null;
        target.mDefaultAddressCheckBox = null;
        target.mHomeTypeRadioButton = null;
        target.mCompanyTypeRadioButton = null;

        // Each kept view has its listener detached before its reference is dropped, so later
        // events no longer call into the activity.
        this.districtValueView.setOnClickListener(null);
        this.districtValueView = null;
        ((CompoundButton) this.defaultCheckBoxView).setOnCheckedChangeListener(null);
        this.defaultCheckBoxView = null;
        ((CompoundButton) this.homeRadioView).setOnCheckedChangeListener(null);
        this.homeRadioView = null;
        ((CompoundButton) this.companyRadioView).setOnCheckedChangeListener(null);
        this.companyRadioView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        this.contactChoiceView.setOnClickListener(null);
        this.contactChoiceView = null;
    }
}
