/*
 * ViewPager that ignores user swipes and moves pages only through code. Its touch overrides pass
 * events on only while canScroll is true. Each setCurrentItem form turns it on for a real page
 * change, and the page change listener turns it off again once a scroll report shows the page
 * resting at offset 0. Calling setCurrentItem with the page already shown does nothing.
 */
package com.talbera.ui.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/***********************************************
 * 禁止左右滑动
 * 
 ***********************************************/
public class NotSlipViewPager extends ViewPager {

	/**
	 * Swiping stays off; only the two setCurrentItem forms turn it on for one page change.
	 */
	private boolean canScroll = false;

	public NotSlipViewPager(Context context) {
		super(context);
		addOnPageChangeListener(pageChangeListener);

	}

	public NotSlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(pageChangeListener);
	}

	public void setCanScroll(boolean isCanScroll) {
		this.canScroll = isCanScroll;
	}

	@Override
	public void setCurrentItem(int item) {
		if (getCurrentItem() != item) {
			this.setCanScroll(true);
			super.setCurrentItem(item);
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (getCurrentItem() != item) {
			this.setCanScroll(true);
			super.setCurrentItem(item, smoothScroll);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Returning false keeps the pager from taking over a drag from its children while swiping
		// is off.
		return this.canScroll ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return this.canScroll ? super.onTouchEvent(event) : false;
	}

	/** Taken off at detach, the listener is put back when the pager is attached again. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before adding keeps the first attach, which follows the constructor's add, from
		// registering the listener twice.
		removeOnPageChangeListener(pageChangeListener);
		addOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeOnPageChangeListener(pageChangeListener);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) { /* 未实现 */
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Offset 0 means the pager rests exactly on a page. A jump without smooth scrolling
			// therefore turns swiping off at once, and a smooth scroll turns it off when it lands.
			if (positionOffset == 0) {
				setCanScroll(false);
			}

		}

		@Override
		public void onPageSelected(int position) { /* 未实现 */
		}
	};
}
