/*
 * Vertical wheel picker built on TosGallery: items scroll past a centre slot, with a highlighted
 * band behind the centre slot and dark fades over the top and bottom. onLayout sizes the band from
 * the first child's height around the gallery centre. dispatchDraw then paints the band, the
 * children and the fades, in that order, using that band. Each selection change plays the click
 * sound.
 */
package com.talbera.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import io.dcloud.H5B731EF7.R;

/*********************************************
 * 滚轮选择控件
 *
 *********************************************/
public class WheelView extends TosGallery {
	/**
	 * ARGB colors running from opaque near-black at the outer edge to fully transparent, so the
	 * top fade darkens only the upper edge; the bottom array is its mirror.
	 */
	private static final int[] topGradientColors = { //
	0xff111111, 0x00aaaaaa, 0x00aaaaaa };

	private static final int[] bottomGradientColors = { //
	0x00aaaaaa, 0x00aaaaaa, 0xff111111 };

	private Drawable background = null;
	private Rect centerBounds = new Rect();
	private GradientDrawable topShadow = null;
	private GradientDrawable bottomShadow = null;

	public WheelView(final Context context) {
		super(context);
		initView();
	}

	/**
	 * {@inheritDoc}
	 */
	public WheelView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * {@inheritDoc}
	 */
	public WheelView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化布局 默认竖向布局
	 */
	private void initView() {
		// 垂直显示 不显示滚动条
		setVerticalScrollBarEnabled(false);
		setSlotInCenter(true);
		setOrientation(2);

		// 布局居中
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 显示项的透明度
		setUnselectedAlpha(0.5f);
		// 需要自行绘制
		setWillNotDraw(false);
		// 设置背景
		background = getContext().getResources().getDrawable(R.drawable.wheel_bg);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topGradientColors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bottomGradientColors);
		// Sound effects must be enabled for the playSoundEffect call in selectionChanged to be
		// heard.
		setSoundEffectsEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// The order matters: the band goes under the items and the fades go over them.
		drawBackground(canvas);
		super.dispatchDraw(canvas);
		drawShadows(canvas);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOrientation(final int orientation) {
		// Any other value is passed on to the gallery; 1 is refused, which also guards the call
		// made from initView.
		if (1 == orientation) {
			throw new IllegalArgumentException("The orientation must be VERTICAL");
		}
		super.setOrientation(orientation);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);

		final int galleryCenter = getCenterOfGallery();
		View v = getChildAt(0);
		// The band height is the first child's measured height, or 50 px with no children; a
		// centre of 300 with a child height of 60 gives a band from 270 to 330.
		final int childHeight = (null != v) ? v.getMeasuredHeight() : 50;
		final int childTop = galleryCenter - (childHeight / 2);

		centerBounds.set(getPaddingLeft(), childTop, getWidth() - getPaddingRight(), childTop + childHeight);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void selectionChanged() {
		super.selectionChanged();
		playSoundEffect(SoundEffectConstants.CLICK);
	}

	/**
	 * 绘制背景
	 *
	 * @param canvas
	 */
	private void drawBackground(final Canvas canvas) {
		if (background != null) {
			background.setBounds(centerBounds);
			background.draw(canvas);
		}
	}

	/**
	 * 绘制阴影
	 *
	 * @param canvas
	 */
	private void drawShadows(final Canvas canvas) {
		// Each fade is twice the band's height, so a 60 px band gives 120 px fades anchored to the
		// top and bottom edges.
		final int height = 2 * centerBounds.height();
		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);

		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}
}
