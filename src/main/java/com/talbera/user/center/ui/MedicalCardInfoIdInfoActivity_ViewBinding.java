/*
 * Binds the views of MedicalCardInfoIdInfoActivity using Butter Knife. The constructor looks up
 * each view by id, casts it and assigns it to the matching activity field. For the five clickable
 * ids it also attaches a debouncing listener that forwards to the activity's onClick. The lookups
 * use the required-view helpers, which throw if an id is missing or has the wrong type and name
 * the field in the message. The clickable views are kept in fields here so that unbind can detach
 * their listeners, and unbind may be called only once.
 */
package com.talbera.user.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class MedicalCardInfoIdInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private MedicalCardInfoIdInfoActivity target;

    /**
     * Kept only so that unbind can remove the click listeners set in the constructor.
     */
    private View idTypeView;
    private View phone1View;
    private View phone2View;
    private View exchangeView;
    private View saveView;

    @UiThread
    public MedicalCardInfoIdInfoActivity_ViewBinding(MedicalCardInfoIdInfoActivity target) {
        // Uses the window's decor view as the search root, so every id in the content view can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalCardInfoIdInfoActivity_ViewBinding(final MedicalCardInfoIdInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string ends up in the exception message when the view is missing or is
        // not a TextView.
        view = Utils.findRequiredView(source, R.id.medical_card_info_id_info_id_type_textView, "field 'mIdCardTypeTextView' and method 'onClick'");
        target.mIdCardTypeTextView = Utils.castView(view, R.id.medical_card_info_id_info_id_type_textView, "field 'mIdCardTypeTextView'", TextView.class);
        idTypeView = view;
        // Rapid repeat clicks are ignored until the first one has been handled, which keeps a
        // quick double tap from firing onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mEmergencyContactName1TextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_emergency_contact_name1_textView, "field 'mEmergencyContactName1TextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.medical_card_info_id_info_emergency_contact_phone1_textView, "field 'mEmergencyContactPhone1TextView' and method 'onClick'");
        target.mEmergencyContactPhone1TextView = Utils.castView(view, R.id.medical_card_info_id_info_emergency_contact_phone1_textView, "field 'mEmergencyContactPhone1TextView'", TextView.class);
        phone1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mEmergencyContactName2TextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_emergency_contact_name2_textView, "field 'mEmergencyContactName2TextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.medical_card_info_id_info_emergency_contact_phone2_textView, "field 'mEmergencyContactPhone2TextView' and method 'onClick'");
        target.mEmergencyContactPhone2TextView = Utils.castView(view, R.id.medical_card_info_id_info_emergency_contact_phone2_textView, "field 'mEmergencyContactPhone2TextView'", TextView.class);
        phone2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mInputName1EditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_input_name1_editText, "field 'mInputName1EditText'", EditText.class);
        target.mInputName2EditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_input_name2_editText, "field 'mInputName2EditText'", EditText.class);
        target.mInputPhone1EditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_input_phone1_editText, "field 'mInputPhone1EditText'", EditText.class);
        target.mInputPhone2EditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_input_phone2_editText, "field 'mInputPhone2EditText'", EditText.class);
        target.mRealNameEditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_real_name_editText, "field 'mRealNameEditText'", EditText.class);
        target.mIdNumEditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_info_id_num_editText, "field 'mIdNumEditText'", EditText.class);
        // The two contact layouts are bound as plain Views, matching the activity's field types.
        target.mPhoneContactLayout = Utils.findRequiredView(source, R.id.medical_card_info_id_info_phone_contact_layout, "field 'mPhoneContactLayout'");
        target.mInputContactLayout = Utils.findRequiredView(source, R.id.medical_card_info_id_info_input_contact_layout, "field 'mInputContactLayout'");
        // The exchange icon and the save button have no field on the activity; they are looked up
        // only to attach click handling.
        view = Utils.findRequiredView(source, R.id.medical_card_info_id_info_exchange_input_imageView, "method 'onClick'");
        exchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.medical_card_info_id_info_save_textView, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MedicalCardInfoIdInfoActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIdCardTypeTextView = null;
        target.mEmergencyContactName1TextView = null;
        target.mEmergencyContactPhone1TextView = null;
        target.mEmergencyContactName2TextView = null;
        target.mEmergencyContactPhone2TextView = null;
        target.mInputName1EditText = null;
        target.mInputName2EditText = null;
        target.mInputPhone1EditText = null;
        target.mInputPhone2EditText = null;
        target.mRealNameEditText = null;
        target.mIdNumEditText = null;
        target.mPhoneContactLayout = null;
        target.mInputContactLayout = null;

        // Listeners are removed and the references dropped, so these views no longer call into the
        // activity.
        idTypeView.setOnClickListener(null);
        idTypeView = null;
        phone1View.setOnClickListener(null);
        phone1View = null;
        phone2View.setOnClickListener(null);
        phone2View = null;
        exchangeView.setOnClickListener(null);
        exchangeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
