/*
 * The constructor looks up the no-data layout, its title text and the RefreshListView by id in the
 * source view and stores them in the fragment's fields. Each required lookup fails at once if an
 * id is missing or a view has the wrong class.
 */
package com.talbera.user.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbera.ui.util.RefreshListView;

import io.dcloud.H5B731EF7.R;

/**
 * Attaches the fragment's views from its inflated layout; unbind() reverses this exactly once.
 */
public class CardListFragment_ViewBinding implements Unbinder {
  private CardListFragment target;

  @UiThread
  public CardListFragment_ViewBinding(CardListFragment target, View source) {
    this.target = target;

    target.mNoDataLayout = Utils.findRequiredView(source, R.id.card_list_no_data_layout, "field 'mNoDataLayout'");
    target.mNoDataTitleTextView = Utils.findRequiredViewAsType(source, R.id.card_list_no_data_title_textView, "field 'mNoDataTitleTextView'", TextView.class);
    target.mCardListView = Utils.findRequiredViewAsType(source, R.id.card_list_listView, "field 'mCardListView'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind throw at the check above, so the
    // fragment is not touched again.
    this.target = null;

    target.mNoDataLayout = null;
    target.mNoDataTitleTextView = null;
    target.mCardListView = null;
  }
}
