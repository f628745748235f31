/*
 * Connects BuyMemberVirtualCardActivity to its layout through the ButterKnife library. The
 * constructor looks up the recycler view and the card item layout by resource id and stores them
 * in the activity's fields. It also gives the title back image and the buy-card text debounced
 * click listeners that both forward to the activity's onClick. unbind undoes all of this exactly
 * once, and a second call throws.
 */
package com.talbera.service.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class BuyMemberVirtualCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private BuyMemberVirtualCardActivity target;

  /**
   * Both clickable views are kept only so unbind can detach their listeners.
   */
  private View titleLeftImageView;

  private View buyCardTextView;

  @UiThread
  public BuyMemberVirtualCardActivity_ViewBinding(BuyMemberVirtualCardActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyMemberVirtualCardActivity_ViewBinding(final BuyMemberVirtualCardActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is the wrong type; the quoted text names the field
    // in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_member_card_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardItemLayout = Utils.findRequiredViewAsType(source, R.id.buy_member_card_item_layout, "field 'mCardItemLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    titleLeftImageView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_member_card_textView, "method 'onClick'");
    buyCardTextView = view;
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
    BuyMemberVirtualCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCardItemLayout = null;

    // Clearing the listeners drops the anonymous classes' hidden reference to the activity.
    titleLeftImageView.setOnClickListener(null);
    titleLeftImageView = null;
    buyCardTextView.setOnClickListener(null);
    buyCardTextView = null;
  }
}
