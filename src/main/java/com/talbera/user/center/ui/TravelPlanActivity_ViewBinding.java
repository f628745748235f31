/*
 * Wires a TravelPlanActivity to its layout. The constructor looks up the map view, the address
 * text and the plan-time text into the activity's fields. It then attaches debounced click
 * listeners to the plan-time text, the title's left image and the finish button, and each listener
 * forwards the clicked view to target.onClick. unbind() reverses this once, nulling the fields and
 * detaching the listeners.
 */
package com.talbera.user.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import io.dcloud.H5B731EF7.R;

public class TravelPlanActivity_ViewBinding implements Unbinder {
  private TravelPlanActivity target;

  private View viewPlanTimeTextView;

  private View viewTitleLeftImageView;

  private View viewFinishButton;

  @UiThread
  public TravelPlanActivity_ViewBinding(TravelPlanActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelPlanActivity_ViewBinding(final TravelPlanActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.travel_plan_mapView, "field 'mMapView'", MapView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.travel_plan_address_textView, "field 'mAddressTextView'", TextView.class);
    // This view is both a field and a click target, so it is found untyped first and then cast,
    // and the raw view is kept for unbind().
    view = Utils.findRequiredView(source, R.id.travel_plan_time_textView, "field 'mPlanTimeTextView' and method 'onClick'");
    target.mPlanTimeTextView = Utils.castView(view, R.id.travel_plan_time_textView, "field 'mPlanTimeTextView'", TextView.class);
    viewPlanTimeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    viewTitleLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.travel_plan_finish_button, "method 'onClick'");
    viewFinishButton = view;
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
    TravelPlanActivity target = this.target;
    // A second unbind() fails here instead of running on the view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mAddressTextView = null;
    target.mPlanTimeTextView = null;

    // The listeners are detached because they hold the activity as their target.
    viewPlanTimeTextView.setOnClickListener(null);
    viewPlanTimeTextView = null;
    viewTitleLeftImageView.setOnClickListener(null);
    viewTitleLeftImageView = null;
    viewFinishButton.setOnClickListener(null);
    viewFinishButton = null;
  }
}
