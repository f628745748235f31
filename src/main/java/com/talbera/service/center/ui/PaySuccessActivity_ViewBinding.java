/*
 * Routes clicks on PaySuccessActivity's activate and send-to-friend views to its onClick through
 * debouncing listeners. It keeps both views so unbind can detach their listeners, and it assigns
 * no fields on the activity. unbind clears target first, so a second call throws.
 */
package com.talbera.service.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
	private PaySuccessActivity target;

	private View activeView;

	private View sendToFriendView;

	@UiThread
	public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
		// The decor view is used as the root, so both views are looked up across the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.pay_success_active_textView, "method 'onClick'");
		activeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.pay_success_send_to_friend_textView, "method 'onClick'");
		sendToFriendView = view;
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
		// A cleared target means unbind already ran.
		if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		activeView.setOnClickListener(null);
		activeView = null;
		sendToFriendView.setOnClickListener(null);
		sendToFriendView = null;
	}
}
