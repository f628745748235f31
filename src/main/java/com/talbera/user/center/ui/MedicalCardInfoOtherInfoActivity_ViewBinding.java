/*
 * Binds MedicalCardInfoOtherInfoActivity's two car card EditTexts and its birthday TextView. It
 * routes taps on the birthday text, the birthday arrow image and the save button to the activity's
 * onClick through debouncing listeners. unbind clears those fields and listeners, and throws if it
 * is called a second time.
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

public class MedicalCardInfoOtherInfoActivity_ViewBinding implements Unbinder {
  private MedicalCardInfoOtherInfoActivity target;

  private View birthdayRightView;

  private View saveView;

  private View birthdayValueView;

  @UiThread
  public MedicalCardInfoOtherInfoActivity_ViewBinding(MedicalCardInfoOtherInfoActivity target) {
    // The decor view is used as the root so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalCardInfoOtherInfoActivity_ViewBinding(final MedicalCardInfoOtherInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mCardId1EditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_other_info_car_id1_editText, "field 'mCardId1EditText'", EditText.class);
    target.mCardId2EditText = Utils.findRequiredViewAsType(source, R.id.medical_card_info_other_info_car_id2_editText, "field 'mCardId2EditText'", EditText.class);
    // The birthday text is both a field and a click target, so it is found once, cast for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.medical_card_info_other_info_birthday_value_textView, "field 'mBirthdayTextView' and method 'onClick'");
    target.mBirthdayTextView = Utils.castView(view, R.id.medical_card_info_other_info_birthday_value_textView, "field 'mBirthdayTextView'", TextView.class);
    birthdayValueView = view;
    // Both birthday views share one case in onClick, so either one opens the date picker.
    // Debouncing means a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_other_info_birthday_right_imageView, "method 'onClick'");
    birthdayRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_card_info_other_info_save_textView, "method 'onClick'");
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
    MedicalCardInfoOtherInfoActivity target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardId1EditText = null;
    target.mCardId2EditText = null;
    target.mBirthdayTextView = null;

    // Removing each listener drops its reference to the activity.
    birthdayValueView.setOnClickListener(null);
    birthdayValueView = null;
    birthdayRightView.setOnClickListener(null);
    birthdayRightView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
