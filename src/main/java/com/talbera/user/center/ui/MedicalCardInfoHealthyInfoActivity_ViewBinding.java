/*
 * Connects the layout's views to the activity's fields and routes their clicks to its onClick,
 * then undoes all of it in unbind. The one-argument constructor searches from the window's decor
 * view. The two-argument constructor looks up each id, casts the view where a field needs it, and
 * keeps every clickable view so unbind can clear its listener. Clicks pass through
 * DebouncingOnClickListener, which ignores rapid repeat clicks before calling the activity.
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

public class MedicalCardInfoHealthyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as already released.
   */
  private MedicalCardInfoHealthyInfoActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners; the two arrow images and
   * the save text have no field in the activity.
   */
  private View sexValueView;

  private View bloodValueView;

  private View allergicReactionValueView;

  private View familyMedicalHistoryValueView;

  private View drugUseValueView;

  private View sexRightView;

  private View bloodTypeRightView;

  private View saveView;

  @UiThread
  public MedicalCardInfoHealthyInfoActivity_ViewBinding(MedicalCardInfoHealthyInfoActivity target) {
    // Searching from the decor view lets any view in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalCardInfoHealthyInfoActivity_ViewBinding(final MedicalCardInfoHealthyInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout;
    // castView then checks the type the field needs.
    view = Utils.findRequiredView(source, R.id.medical_card_info_sex_value_textView, "field 'mSexValueTextView' and method 'onClick'");
    target.mSexValueTextView = Utils.castView(view, R.id.medical_card_info_sex_value_textView, "field 'mSexValueTextView'", TextView.class);
    sexValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_blood_type_value_textView, "field 'mBloodValueTextView' and method 'onClick'");
    target.mBloodValueTextView = Utils.castView(view, R.id.medical_card_info_blood_type_value_textView, "field 'mBloodValueTextView'", TextView.class);
    bloodValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Height and weight only need fields, not clicks, so no listener or view reference is kept for
    // them.
    target.mHeightEditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_height_editText, "field 'mHeightEditText'", EditText.class);
    target.mWeightEditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_weight_editText, "field 'mWeightEditText'", EditText.class);

    view = Utils.findRequiredView(source, R.id.medical_card_info_healthy_info_allergic_reaction_value_textView, "field 'mAllergicReactionValueTextView' and method 'onClick'");
    target.mAllergicReactionValueTextView = Utils.castView(view, R.id.medical_card_info_healthy_info_allergic_reaction_value_textView, "field 'mAllergicReactionValueTextView'", TextView.class);
    allergicReactionValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.medical_card_info_healthy_info_family_medical_history_value_textView, "field 'mFamilyMedicalHistoryValueTextView' and method 'onClick'");
    target.mFamilyMedicalHistoryValueTextView = Utils.castView(view, R.id.medical_card_info_healthy_info_family_medical_history_value_textView, "field 'mFamilyMedicalHistoryValueTextView'", TextView.class);
    familyMedicalHistoryValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.medical_card_info_healthy_info_drug_use_value_textView, "field 'mDrugUseValueTextView' and method 'onClick'");
    target.mDrugUseValueTextView = Utils.castView(view, R.id.medical_card_info_healthy_info_drug_use_value_textView, "field 'mDrugUseValueTextView'", TextView.class);
    drugUseValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The arrow images and the save text are bound for clicks only; onClick tells them apart by
    // id.
    view = Utils.findRequiredView(source, R.id.medical_card_info_sex_right_imageView, "method 'onClick'");
    sexRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.medical_card_info_blood_type_right_imageView, "method 'onClick'");
    bloodTypeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.medical_card_info_healthy_info_save_textView, "method 'onClick'");
    saveView = view;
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
    MedicalCardInfoHealthyInfoActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields lets the views be released even if the activity outlives them.
    target.mSexValueTextView = null;
    target.mBloodValueTextView = null;
    target.mHeightEditText = null;
    target.mWeightEditText = null;
    target.mAllergicReactionValueTextView = null;
    target.mFamilyMedicalHistoryValueTextView = null;
    target.mDrugUseValueTextView = null;

    // Removing each listener drops the anonymous listener, which captured the target, from its
    // view.
    sexValueView.setOnClickListener(null);
    sexValueView = null;
    bloodValueView.setOnClickListener(null);
    bloodValueView = null;
    allergicReactionValueView.setOnClickListener(null);
    allergicReactionValueView = null;
    familyMedicalHistoryValueView.setOnClickListener(null);
    familyMedicalHistoryValueView = null;
    drugUseValueView.setOnClickListener(null);
    drugUseValueView = null;
    sexRightView.setOnClickListener(null);
    sexRightView = null;
    bloodTypeRightView.setOnClickListener(null);
    bloodTypeRightView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
