/*
 * Connects CommonWebActivity to its layout through ButterKnife. The constructor finds the WebView
 * by id and stores it in mWebView, and gives the title back image a debounced listener that calls
 * the activity's onClick. unbind clears that field and listener exactly once, and throws if called
 * again.
 */
package com.talbera.service.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  private View titleLeftImageView;

  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target) {
    // Searches the whole window layout starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebActivity_ViewBinding(final CommonWebActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the WebView id is missing or the view has another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_news_webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    titleLeftImageView = view;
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
    CommonWebActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    // Detaching the listener drops its reference to the activity.
    titleLeftImageView.setOnClickListener(null);
    titleLeftImageView = null;
  }
}
