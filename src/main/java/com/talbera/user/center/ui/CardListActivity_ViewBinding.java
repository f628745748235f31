/*
 * Connects CardListActivity to its layout. It puts the pager into the activity's mViewPager,
 * forwards checked changes of both radio buttons to onCheckedChanged, and forwards clicks on the
 * back image to onClick. It keeps the views it listens to, so unbind can detach the listeners and
 * clear every reference it set.
 */
package com.talbera.user.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class CardListActivity_ViewBinding implements Unbinder {
  private CardListActivity target;

  private View activatedRadioButtonView;

  private View notActiveRadioButtonView;

  private View backButtonView;

  @UiThread
  public CardListActivity_ViewBinding(CardListActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardListActivity_ViewBinding(final CardListActivity target, View source) {
    this.target = target;

    // Fails with an error naming the field or method when the id is missing or the view is of
    // another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.card_list_viewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.card_list_activated_radioButton, "method 'onCheckedChanged'");
    activatedRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_list_not_active_radioButton, "method 'onCheckedChanged'");
    notActiveRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    backButtonView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap on the back image
    // calls onBackPressed once.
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
    CardListActivity target = this.target;
    // A second call throws, because the first call clears target. The check comes before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    ((CompoundButton) activatedRadioButtonView).setOnCheckedChangeListener(null);
    activatedRadioButtonView = null;
    ((CompoundButton) notActiveRadioButtonView).setOnCheckedChangeListener(null);
    notActiveRadioButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
