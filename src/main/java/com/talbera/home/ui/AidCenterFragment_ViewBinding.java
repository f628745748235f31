/*
 * Connects AidCenterFragment's annotated fields and click methods to views inside a given root.
 * The constructor looks up the map, title and call button by id and sets debounced click listeners
 * that call aidCenterButtonClick and onMyLocationClick. unbind reverses this by nulling the
 * fragment's fields and removing both listeners, and it may run only once.
 */
package com.talbera.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbera.ui.util.CustomerLongClickButton;
import com.baidu.mapapi.map.MapView;

import io.dcloud.H5B731EF7.R;

public class AidCenterFragment_ViewBinding implements Unbinder {
  private AidCenterFragment target;

  /**
   * Kept so unbind can remove the listeners.
   */
  private View callButtonView;

  private View locationButtonView;

  @UiThread
  public AidCenterFragment_ViewBinding(final AidCenterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.aid_center_mapView, "field 'mMapView'", MapView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_layout_title_textView, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aid_center_call_button, "field 'mCenterCallButton' and method 'aidCenterButtonClick'");
    target.mCenterCallButton = Utils.castView(view, R.id.aid_center_call_button, "field 'mCenterCallButton'", CustomerLongClickButton.class);
    callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aidCenterButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.aid_center_loc_imageButton, "method 'onMyLocationClick'");
    locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyLocationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AidCenterFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mTitleTextView = null;
    target.mCenterCallButton = null;

    callButtonView.setOnClickListener(null);
    callButtonView = null;
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;
  }
}
