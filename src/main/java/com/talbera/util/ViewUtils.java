/*
 * View helpers that ignore a null view. Two of them change visibility or the enabled state only
 * when it differs from the current value, and one hides the soft keyboard through the input method
 * service using the view's window token.
 */
package com.talbera.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 视图工具类
 */
public class ViewUtils {

	/**
	 * 设置可见性，view 为 null 时不处理
	 */
	public static void setVisibility(View view, int visibility) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 设置是否可用，view 为 null 时不处理
	 */
	public static void setEnabled(View view, boolean enabled) {
		if (view != null && view.isEnabled() != enabled) {
			view.setEnabled(enabled);
		}
	}

	/**
	 * 收起 view 所在窗口的软键盘
	 */
	public static void hideKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing happens when the view is null or the input method service is unavailable.
		if (view != null && imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
