/*
 * Base for adapter-backed view groups that keeps the selected index and one selection listener. A
 * subclass supplies the adapter and the selected view, updates mSelectedPosition itself, and then
 * calls selectionChanged so the listener hears of the change.
 */
package com.talbera.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 适配器视图基类：保存选中位置，选中项变化时通知 OnItemSelectedListener
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public static final int INVALID_POSITION = -1;

	/**
	 * 选中项下标，没有数据时为 INVALID_POSITION
	 */
	protected int mSelectedPosition = INVALID_POSITION;

	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/**
	 * 选中项的视图，不在屏幕上时为 null
	 */
	public abstract View getSelectedView();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/**
	 * 选中项改变后调用，通知监听器
	 */
	protected void selectionChanged() {
		if (mOnItemSelectedListener == null) {
			return;
		}
		int position = mSelectedPosition;
		// Any negative index, such as INVALID_POSITION after an empty adapter, reports nothing
		// selected. Otherwise the id comes from the adapter at that index, so an adapter must be
		// set whenever the index is zero or more.
		if (position >= 0) {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}

	/**
	 * 选中项监听器
	 */
	public interface OnItemSelectedListener {

		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
