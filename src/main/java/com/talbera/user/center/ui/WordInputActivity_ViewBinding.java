/*
 * Wires a WordInputActivity to its layout. It looks up the editor and the count label, routes
 * debounced clicks on the title's left image to target.onClick, and loads the two colors and the
 * count format string from resources into the activity's fields. unbind() can run only once, and
 * it nulls the view fields and removes the listener.
 */
package com.talbera.user.center.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class WordInputActivity_ViewBinding implements Unbinder {
  private WordInputActivity target;

  private View viewTitleLeftImageView;

  @UiThread
  public WordInputActivity_ViewBinding(WordInputActivity target) {
    // Views are looked up from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordInputActivity_ViewBinding(final WordInputActivity target, View source) {
    this.target = target;

    View view;
    target.mWordInputEditText = Utils.findRequiredViewAsType(source, R.id.word_input_editText, "field 'mWordInputEditText'", EditText.class);
    target.mWordInputNumTextView = Utils.findRequiredViewAsType(source, R.id.word_input_num_textView, "field 'mWordInputNumTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    viewTitleLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat resolves the colors for the source view's context. These colors and the string
    // are plain values, so unbind() leaves them set.
    target.mC4Color = ContextCompat.getColor(context, R.color.colorC4Gray);
    target.mRedColor = ContextCompat.getColor(context, R.color.colorRed);
    target.mWordInputNumStr = res.getString(R.string.word_input_num_str);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordInputActivity target = this.target;
    // Stops a second unbind() from running on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordInputEditText = null;
    target.mWordInputNumTextView = null;

    viewTitleLeftImageView.setOnClickListener(null);
    viewTitleLeftImageView = null;
  }
}
