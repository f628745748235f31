/*
 * Connects a MedicalCareCardActivity to its views. The constructor looks up the title text and two
 * clickable views under a root view, stores the title in the activity, and wires both clickable
 * views to the activity's onClick; unbind undoes all of it. Build one binding per activity and
 * call unbind at most once.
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

public class MedicalCareCardActivity_ViewBinding implements Unbinder {
  private MedicalCareCardActivity target;

  private View viewMedicalCareCard;

  private View viewTitleLeft;

  @UiThread
  public MedicalCareCardActivity_ViewBinding(MedicalCareCardActivity target) {
    // With no root given, lookups search the activity window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalCareCardActivity_ViewBinding(final MedicalCareCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_layout_title_textView, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    viewTitleLeft = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_care_card_button, "method 'onClick'");
    viewMedicalCareCard = view;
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
    MedicalCareCardActivity target = this.target;
    // Clearing target first makes a second unbind fail here, before it can touch views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;

    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewMedicalCareCard.setOnClickListener(null);
    viewMedicalCareCard = null;
  }
}
