/*
 * Connects NewsActivity's bound fields and click handler to views in a layout. The constructors
 * look up the banner pager, the dot layout and the list by ID and assign them to the activity,
 * then route clicks on the title's left image to onClick through a debouncing listener. unbind
 * reverses this, nulling those fields and detaching the listener. Because unbind clears target
 * first, a second call throws.
 */
package com.talbera.service.center.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class NewsActivity_ViewBinding implements Unbinder {
	private NewsActivity target;

	/**
	 * Kept so that unbind can detach the click listener it set.
	 */
	private View titleLeftView;

	@UiThread
	public NewsActivity_ViewBinding(NewsActivity target) {
		// Uses the window's decor view as the root, so the lookups search the whole activity
		// layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NewsActivity_ViewBinding(final NewsActivity target, View source) {
		this.target = target;

		View view;
		target.mNewsListBannerViewPager = Utils.findRequiredViewAsType(source, R.id.news_list_banner_viewPager, "field 'mNewsListBannerViewPager'", ViewPager.class);
		target.mNewsListBannerDotView = Utils.findRequiredViewAsType(source, R.id.news_list_banner_dot_layout, "field 'mNewsListBannerDotView'", LinearLayout.class);
		target.mNewsListView = Utils.findRequiredViewAsType(source, R.id.news_list_listView, "field 'mNewsListView'", ListView.class);
		// A required lookup fails if the layout has no view with this ID.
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
		NewsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mNewsListBannerViewPager = null;
		target.mNewsListBannerDotView = null;
		target.mNewsListView = null;

		titleLeftView.setOnClickListener(null);
		titleLeftView = null;
	}
}
