/*
 * Lays out adapter rows in one vertical column around the selected row, shifted by a pixel offset
 * that touch drags change. On release, settle adds any fling distance to the offset, picks the
 * nearest row as the new selection, rebases the offset onto that row and animates it back to zero
 * through a runnable posted every 16 ms. Every layout pass, whether from onLayout, a touch move,
 * an animation frame or a selection change, rebuilds the children from scratch, reusing detached
 * views kept in a recycler list. Row height comes from measuring adapter item 0 and is applied to
 * every row.
 */
package com.talbera.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 竖向滚动的条目选择控件：条目围绕选中项上下排列，手指抬起或惯性滑动后停在离中间最近的条目上，
 * 该条目即为选中项。
 */
public class TosGallery extends TosAdapterView<BaseAdapter> {

	/**
	 * 高度未指定时显示的条目数
	 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private BaseAdapter mAdapter;
	/**
	 * Detached row views waiting to be handed back to the adapter as convertView; layoutItems and
	 * measureItemHeight fill it and obtainView drains it.
	 */
	private final ArrayList<View> mRecycler = new ArrayList<View>();
	private View mSelectedView;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	private float mLastY;

	/**
	 * Height of adapter item 0, used as the row pitch for every row; zero until an item has been
	 * measured.
	 */
	private int mItemHeight;
	/**
	 * 内容相对于“选中项居中”的偏移像素，正值表示内容向上移动
	 */
	private int mOffset;

	private boolean mScrollCycle;
	private boolean mSlotInCenter;
	private int mOrientation = 2;
	private int mGravity = Gravity.LEFT;
	private float mUnselectedAlpha = 1f;

	/**
	 * 回弹动画：把偏移逐帧移回 0
	 */
	private final Runnable mSettleRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the animation is over, and the offset is then
			// set to exactly 0 so the selected row ends in the slot; another frame is posted only
			// while it returns true.
			boolean more = mScroller.computeScrollOffset();
			mOffset = more ? mScroller.getCurrY() : 0;
			layoutItems();
			if (more) {
				postDelayed(this, 16);
			}
		}
	};

	public TosGallery(Context context) {
		super(context);
		init();
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * 是否循环滚动
	 */
	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

	/**
	 * true 时选中项位于控件中间，否则位于顶部
	 */
	public void setSlotInCenter(boolean slotInCenter) {
		mSlotInCenter = slotInCenter;
	}

	/**
	 * 1 横向，2 竖向；条目总是竖向排列
	 */
	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	/**
	 * 条目的水平对齐方式
	 */
	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	/**
	 * 未选中条目的透明度
	 */
	public void setUnselectedAlpha(float unselectedAlpha) {
		mUnselectedAlpha = unselectedAlpha;
	}

	@Override
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 更换数据后保留原选中下标（超出时取最后一项），下标变化时通知监听器
	 */
	@Override
	public void setAdapter(BaseAdapter adapter) {
		stopSettling();
		mAdapter = adapter;
		mRecycler.clear();
		removeAllViewsInLayout();
		mOffset = 0;
		int count = getCount();
		// The old index is clamped into the new range: a selection of 7 with 5 new items becomes
		// 4, and the initial INVALID_POSITION becomes 0 once there is at least one item, so the
		// listener also fires for the first non-empty adapter.
		int position = count == 0 ? INVALID_POSITION : Math.min(Math.max(mSelectedPosition, 0), count - 1);
		boolean changed = position != mSelectedPosition;
		mSelectedPosition = position;
		requestLayout();
		layoutItems();
		if (changed) {
			selectionChanged();
		}
	}

	public void setSelection(int position) {
		if (position < 0 || position >= getCount()) {
			return;
		}
		stopSettling();
		mOffset = 0;
		boolean changed = position != mSelectedPosition;
		mSelectedPosition = position;
		layoutItems();
		if (changed) {
			selectionChanged();
		}
	}

	@Override
	public View getSelectedView() {
		return mSelectedView;
	}

	/**
	 * 选中位置的中心纵坐标
	 */
	protected int getCenterOfGallery() {
		if (mSlotInCenter) {
			// With padding 10 at top and bottom and height 220, the slot centre is 10 + 200 / 2 =
			// 110.
			return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		}
		// Otherwise the selected row sits at the top: with top padding 10 and rows 40 high, its
		// centre is 10 + 20 = 30.
		return getPaddingTop() + mItemHeight / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An exact height is kept. Otherwise the view asks for five rows plus padding, for example
		// 5 × 40 = 200 with no padding, and resolveSize caps that at any AT_MOST limit.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			measureItemHeight(width);
			height = resolveSize(mItemHeight * DEFAULT_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
					heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, or before item 0 has been measured, touches are not consumed; settle
		// divides by the row height, so it must be non-zero.
		if (getCount() == 0 || mItemHeight == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopSettling();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive delta, which moves the content up. Subtracting
			// the rounded delta from mLastY carries the fraction over: from 100 to 97.4 the delta
			// is 3 and mLastY becomes 97, so the 0.4 already over-counted is taken back on the
			// next move.
			int delta = Math.round(mLastY - event.getY());
			mLastY -= delta;
			mOffset += delta;
			if (!mScrollCycle) {
				// Without cycling, the offset stays within the range where the first or the last
				// row reaches the slot: selected 2 of 5 with rows 40 high allows -80 to 80.
				mOffset = Math.max(-mSelectedPosition * mItemHeight,
						Math.min(mOffset, (getCount() - 1 - mSelectedPosition) * mItemHeight));
			}
			layoutItems();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
			// VelocityTracker reports a positive y velocity for a downward finger, in pixels per
			// second capped at the system maximum. Negating it matches mOffset, where positive
			// means the content moves up.
			int velocity = -(int) mVelocityTracker.getYVelocity();
			// A cancelled gesture never flings; it settles from wherever the finger left the
			// offset.
			boolean fling = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFlingVelocity;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			settle(fling ? velocity : 0);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 按惯性算出停止位置，取最近的条目为选中项，再把内容滚回居中
	 */
	private void settle(int velocity) {
		int distance = mOffset;
		if (velocity != 0) {
			// The fling runs from 0 with very wide bounds only so that its travel distance can be
			// read. It is stopped at once, because the animation that follows is a startScroll of
			// the remaining offset.
			mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
			distance += mScroller.getFinalY();
			mScroller.forceFinished(true);
		}
		int count = getCount();
		// The target is counted in rows from the selection: selected 2, rows 40 high, offset 30
		// and no fling gives round(0.75) = 1, so the target is 3.
		int target = mSelectedPosition + Math.round((float) distance / mItemHeight);
		if (!mScrollCycle) {
			target = Math.max(0, Math.min(target, count - 1));
		}
		// The offset is rebased with the unwrapped row count, so nothing jumps on screen. In the
		// example it becomes 30 - 40 = -10, with the new row 10 px below the slot.
		mOffset -= (target - mSelectedPosition) * mItemHeight;
		// Wraps an out-of-range target in cycle mode: -1 with 5 items gives ((-1 % 5) + 5) % 5 =
		// 4. Without cycling the target is already in range.
		int position = ((target % count) + count) % count;
		boolean changed = position != mSelectedPosition;
		mSelectedPosition = position;
		layoutItems();
		if (changed) {
			selectionChanged();
		}
		// The duration is 200 ms plus 1 ms per pixel, capped at 600 ms: an offset of -10 takes 210
		// ms, and a fling that leaves -130 takes 330 ms.
		mScroller.startScroll(0, mOffset, 0, -mOffset, Math.min(600, 200 + Math.abs(mOffset)));
		postDelayed(mSettleRunnable, 16);
	}

	private void stopSettling() {
		mScroller.forceFinished(true);
		removeCallbacks(mSettleRunnable);
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private View obtainView(int position) {
		View convertView = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
		View child = mAdapter.getView(position, convertView, this);
		if (child.getLayoutParams() == null) {
			child.setLayoutParams(generateDefaultLayoutParams());
		}
		return child;
	}

	private void measureItem(View child, int width) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		// The parent width less its padding is offered exactly; getChildMeasureSpec turns it into
		// an exact spec for MATCH_PARENT or a fixed width, and into an AT_MOST spec for
		// WRAP_CONTENT.
		int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 0, lp.width);
		// A fixed child height is used as it is; otherwise the height is unspecified, so the row
		// takes its natural height.
		int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private void measureItemHeight(int width) {
		if (getCount() == 0) {
			return;
		}
		// Measures a view for item 0 on every call and puts it straight back into the recycler, so
		// the next obtainView reuses it.
		View child = obtainView(0);
		measureItem(child, width);
		mItemHeight = child.getMeasuredHeight();
		mRecycler.add(child);
	}

	/**
	 * 按选中项和偏移重新摆放可见条目
	 */
	private void layoutItems() {
		// Every current child goes to the recycler and is then detached, so each pass rebuilds the
		// visible rows from recycled views.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			mRecycler.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mSelectedView = null;
		int count = getCount();
		if (count > 0) {
			measureItemHeight(getWidth());
			// A floor of 1 keeps the divisions below valid while mItemHeight is still 0.
			int itemHeight = Math.max(mItemHeight, 1);
			int center = getCenterOfGallery();
			// k counts rows relative to the selection. nearest is the row closest to the slot, and
			// first and last add one spare row above and below the visible range. With height 200,
			// centre 100, rows 40 and offset 50: nearest = round(1.25) = 1, first = 1 - 2 - 1 =
			// -2, last = 1 + 2 + 1 = 4.
			int nearest = Math.round((float) mOffset / itemHeight);
			int first = nearest - center / itemHeight - 1;
			int last = nearest + (getHeight() - center) / itemHeight + 1;
			for (int k = first; k <= last; k++) {
				int position = mSelectedPosition + k;
				if (mScrollCycle) {
					// Cycle mode wraps the index, so selected 0 with k = -1 and 5 items gives 4.
					// Otherwise rows past either end are skipped.
					position = ((position % count) + count) % count;
				} else if (position < 0 || position >= count) {
					continue;
				}
				View child = obtainView(position);
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				measureItem(child, getWidth());
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// Centres row k on centre + k × pitch - offset. In the example above, row 1 at 40
				// high gets top 100 + 40 - 50 - 20 = 70 and spans 70 to 110, around the slot.
				int childTop = center + k * itemHeight - mOffset - childHeight / 2;
				int childLeft = getPaddingLeft();
				int horizontalGravity = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
				if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
					childLeft += (getWidth() - getPaddingLeft() - getPaddingRight() - childWidth) / 2;
				} else if (horizontalGravity == Gravity.RIGHT) {
					childLeft = getWidth() - getPaddingRight() - childWidth;
				}
				child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
				// Alpha follows the row nearest the slot, so during a drag the row about to be
				// chosen is opaque before the selection changes.
				child.setAlpha(k == nearest ? 1f : mUnselectedAlpha);
				// Row 0 is the selected index. mSelectedView stays null when that row is not laid
				// out, for example when a large offset has dragged it out of the first-to-last
				// range.
				if (k == 0) {
					mSelectedView = child;
				}
			}
		}
		invalidate();
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
