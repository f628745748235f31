/*
 * Wires AddressListActivity's views for Butter Knife. The constructor looks up the list view and
 * two clickable views in the source view. Both clickable views send their clicks, debounced, to
 * the activity's single onClick. The binding keeps the clickable views so that unbind can detach
 * their listeners. unbind may run only once.
 */
package com.talbera.service.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  private View backView;

  private View addNewAddressView;

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when an id is absent from source, so a layout without these
    // views fails at binding time rather than later.
    target.mAddressListView = Utils.findRequiredViewAsType(source, R.id.address_list_listView,
        "field 'mAddressListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_list_add_new_address_textView, "method 'onClick'");
    addNewAddressView = view;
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
    AddressListActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressListView = null;

    backView.setOnClickListener(null);
    backView = null;
    addNewAddressView.setOnClickListener(null);
    addNewAddressView = null;
  }
}
