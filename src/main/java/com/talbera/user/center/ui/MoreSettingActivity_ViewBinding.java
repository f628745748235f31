/*
 * Connects a MoreSettingActivity to its views and resources. The constructor finds the four
 * clickable views under a root view, stores the clear-cache text view in the activity, routes
 * every click to the activity's onClick, and loads the clear-cache string from the root's
 * resources. unbind releases the field and the listeners and may be called only once.
 */
package com.talbera.user.center.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class MoreSettingActivity_ViewBinding implements Unbinder {
  private MoreSettingActivity target;

  private View viewClearCache;

  private View viewAboutUs;

  private View viewLogout;

  private View viewTitleLeft;

  @UiThread
  public MoreSettingActivity_ViewBinding(MoreSettingActivity target) {
    // Defaulting to the decor view means the layout must already be set with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreSettingActivity_ViewBinding(final MoreSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.more_setting_clear_cache_textView, "field 'mClearCacheTextView' and method 'onClick'");
    // The same view serves as both the bound field and a click source, so it is looked up once and
    // then cast to TextView.
    target.mClearCacheTextView = Utils.castView(view, R.id.more_setting_clear_cache_textView, "field 'mClearCacheTextView'", TextView.class);
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_about_us_textView, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_logout_textView, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    // The string is copied into the activity once, here; unbind leaves it in place.
    target.mClearCacheStr = context.getResources().getString(R.string.clear_cache_str);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSettingActivity target = this.target;
    // A second unbind throws here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearCacheTextView = null;

    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
