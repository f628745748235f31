/*
 * Connects LoginActivity's annotated fields and click handler to its layout views. The constructor
 * looks up each required view, assigns the bound fields and string, and routes all six clickable
 * views through DebouncingOnClickListener to the activity's onClick. It keeps each clickable view
 * so unbind can detach the listeners and clear the activity's fields. unbind may be called only
 * once; a second call finds target null and throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;
  private View loginButtonView;
  private View codeButtonView;
  private View sinaView;
  private View weichatView;
  private View qqView;
  private View titleLeftView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the layout must already be set by setContentView
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;
    // The string is read from the view's context resources, which fills mRecaptureCodeStr before
    // the countdown first formats it.
    target.mRecaptureCodeStr = source.getContext().getResources().getString(R.string.recapture_code_str);
    View view;
    // findRequiredView throws if the id is missing, and the description text names the field and
    // method it was meant for in that error.
    view = Utils.findRequiredView(source, R.id.user_center_login_textView, "field 'mLoginButton' and method 'onClick'");
    target.mLoginButton = Utils.castView(view, R.id.user_center_login_textView, "field 'mLoginButton'", TextView.class);
    loginButtonView = view;
    // Each clickable view gets a debouncing listener that forwards to the one shared onClick,
    // which then tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_login_get_code_textView, "field 'mCodeButton' and method 'onClick'");
    target.mCodeButton = Utils.castView(view, R.id.user_center_login_get_code_textView, "field 'mCodeButton'", TextView.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields have no click handlers, so no reference to them is kept for unbind.
    target.mPhoneInputEditText = Utils.findRequiredViewAsType(source, R.id.user_center_login_phone_editText, "field 'mPhoneInputEditText'", EditText.class);
    target.mCodeInputEditText = Utils.findRequiredViewAsType(source, R.id.user_center_login_code_editText, "field 'mCodeInputEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_center_login_sina_textView, "method 'onClick'");
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_login_weichat_textView, "method 'onClick'");
    weichatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_login_qq_textView, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    titleLeftView = view;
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
    LoginActivity target = this.target;
    // target doubles as the already-unbound flag, and it is cleared before the field cleanup so a
    // repeat call fails right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginButton = null;
    target.mCodeButton = null;
    target.mPhoneInputEditText = null;
    target.mCodeInputEditText = null;

    // Removing each listener drops the anonymous class's hold on the activity; the view references
    // are then cleared too.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    weichatView.setOnClickListener(null);
    weichatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
