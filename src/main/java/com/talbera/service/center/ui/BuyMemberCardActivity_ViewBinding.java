/*
 * Butter Knife binding for BuyMemberCardActivity. It assigns three view fields of the activity and
 * sends clicks from four views to the activity's onClick, which tells them apart by view id. The
 * description view is both a field and a click source, so it is looked up once and then cast. Each
 * clickable view is kept in its own field so that unbind can remove its listener. unbind also
 * clears the activity's fields and throws if called a second time.
 */
package com.talbera.service.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class BuyMemberCardActivity_ViewBinding implements Unbinder {
  private BuyMemberCardActivity target;

  private View desView;

  private View backView;

  private View buyCardView;

  private View sendMindView;

  @UiThread
  public BuyMemberCardActivity_ViewBinding(BuyMemberCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyMemberCardActivity_ViewBinding(final BuyMemberCardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buy_member_card_des_textView,
        "field 'mDesTextView' and method 'onClick'");
    // castView checks that the view already found is a TextView and fails with the field name in
    // its message otherwise.
    target.mDesTextView = Utils.castView(view, R.id.buy_member_card_des_textView, "field 'mDesTextView'",
        TextView.class);
    desView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_member_card_recyclerView,
        "field 'mRecyclerView'", RecyclerView.class);
    target.mCardItemLayout = Utils.findRequiredViewAsType(source, R.id.buy_member_card_item_layout,
        "field 'mCardItemLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both the buy view and the send view are required lookups, so each must exist in the layout
    // even when the activity keeps the send view hidden.
    view = Utils.findRequiredView(source, R.id.buy_member_card_textView, "method 'onClick'");
    buyCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_member_card_send_mind_textView, "method 'onClick'");
    sendMindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BuyMemberCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw at the check above.
    this.target = null;

    target.mDesTextView = null;
    target.mRecyclerView = null;
    target.mCardItemLayout = null;

    desView.setOnClickListener(null);
    desView = null;
    backView.setOnClickListener(null);
    backView = null;
    buyCardView.setOnClickListener(null);
    buyCardView = null;
    sendMindView.setOnClickListener(null);
    sendMindView = null;
  }
}
