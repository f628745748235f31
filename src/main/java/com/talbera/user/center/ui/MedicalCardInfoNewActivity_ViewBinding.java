/*
 * Connects MedicalCardInfoNewActivity to its layout. The constructor finds each required view and
 * stores it in the activity's field. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards the tap to the activity's onClick. Those clickable views
 * are kept in this object's own fields so unbind can remove their listeners later. unbind clears
 * the activity's fields and the listeners, and it can succeed only once per binding.
 */
package com.talbera.user.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class MedicalCardInfoNewActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, which uses null to mark the binding as
   * already cleared.
   */
  private MedicalCardInfoNewActivity target;

  /**
   * These clickable views are held only so unbind can detach their listeners.
   */
  private View familyMedicalHistoryView;

  private View drugUseView;

  private View allergicReactionView;

  private View otherEditView;

  private View healthyInfoEditView;

  private View emergencyPersonEditView;

  private View titleLeftView;

  @UiThread
  public MedicalCardInfoNewActivity_ViewBinding(MedicalCardInfoNewActivity target) {
    // Using the window's decor view as the search root lets the lookups reach any view in the
    // window, including the shared title bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalCardInfoNewActivity_ViewBinding(final MedicalCardInfoNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error that names the field if the id is missing or the
    // view has another type. A layout change therefore shows up at bind time rather than as a null
    // later.
    target.mNameValueTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_name_value_textView, "field 'mNameValueTextView'", TextView.class);
    target.mIdNumValueTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_id_num_value_textView, "field 'mIdNumValueTextView'", TextView.class);
    target.mEmergency1NameTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_emergency1_name_textView, "field 'mEmergency1NameTextView'", TextView.class);
    target.mEmergency1PhoneTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_emergency1_phone_textView, "field 'mEmergency1PhoneTextView'", TextView.class);
    target.mEmergency2NameTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_emergency2_name_textView, "field 'mEmergency2NameTextView'", TextView.class);
    target.mEmergency2PhoneTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_emergency2_phone_textView, "field 'mEmergency2PhoneTextView'", TextView.class);
    target.mSexValueTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_sex_value_textView, "field 'mSexValueTextView'", TextView.class);
    target.mBloodTypeValueTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_blood_type_value_textView, "field 'mBloodTypeValueTextView'", TextView.class);
    target.mHeightValueTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_height_value_textView, "field 'mHeightValueTextView'", TextView.class);
    target.mWeightValueTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_weight_value_textView, "field 'mWeightValueTextView'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View, cast
    // separately for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.medical_card_info_allergic_reaction_value_textView, "field 'mAllergicReactionValueTextView' and method 'onClick'");
    target.mAllergicReactionValueTextView = Utils.castView(view, R.id.medical_card_info_allergic_reaction_value_textView, "field 'mAllergicReactionValueTextView'", TextView.class);
    allergicReactionView = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_family_medical_history_value_textView, "field 'mFamilyMedicalHistoryValueTextView' and method 'onClick'");
    target.mFamilyMedicalHistoryValueTextView = Utils.castView(view, R.id.medical_card_info_family_medical_history_value_textView, "field 'mFamilyMedicalHistoryValueTextView'", TextView.class);
    familyMedicalHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_drug_use_value_textView, "field 'mDrugUseValueTextView' and method 'onClick'");
    target.mDrugUseValueTextView = Utils.castView(view, R.id.medical_card_info_drug_use_value_textView, "field 'mDrugUseValueTextView'", TextView.class);
    drugUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCarId1TextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_car_id1_textView, "field 'mCarId1TextView'", TextView.class);
    target.mCarId2TextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_car_id2_textView, "field 'mCarId2TextView'", TextView.class);
    target.mBirthdayTextView = Utils.findRequiredViewAsType(source, R.id.medical_card_info_birthday_textView, "field 'mBirthdayTextView'", TextView.class);
    // Views bound only for clicks get no field in the activity, which is why the description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_emergency_person_edit_textView, "method 'onClick'");
    emergencyPersonEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_healthy_info_edit_textView, "method 'onClick'");
    healthyInfoEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_other_edit_textView, "method 'onClick'");
    otherEditView = view;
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
    MedicalCardInfoNewActivity target = this.target;
    // A second unbind fails here, before it can call setOnClickListener on the view references
    // that were already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the views from the activity, and any later use of them sees
    // null.
    target.mNameValueTextView = null;
    target.mIdNumValueTextView = null;
    target.mEmergency1NameTextView = null;
    target.mEmergency1PhoneTextView = null;
    target.mEmergency2NameTextView = null;
    target.mEmergency2PhoneTextView = null;
    target.mSexValueTextView = null;
    target.mBloodTypeValueTextView = null;
    target.mHeightValueTextView = null;
    target.mWeightValueTextView = null;
    target.mAllergicReactionValueTextView = null;
    target.mFamilyMedicalHistoryValueTextView = null;
    target.mDrugUseValueTextView = null;
    target.mCarId1TextView = null;
    target.mCarId2TextView = null;
    target.mBirthdayTextView = null;

    // Each listener is removed before its reference is dropped, because every anonymous listener
    // holds the activity as target.
    allergicReactionView.setOnClickListener(null);
    allergicReactionView = null;
    familyMedicalHistoryView.setOnClickListener(null);
    familyMedicalHistoryView = null;
    drugUseView.setOnClickListener(null);
    drugUseView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    emergencyPersonEditView.setOnClickListener(null);
    emergencyPersonEditView = null;
    healthyInfoEditView.setOnClickListener(null);
    healthyInfoEditView = null;
    otherEditView.setOnClickListener(null);
    otherEditView = null;
  }
}
