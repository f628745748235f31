/*
 * Returns the screen width or height in pixels, taken from the display metrics of the given
 * context's resources.
 */
package com.talbera.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtils {

	/**
	 * 屏幕尺寸（像素）
	 *
	 * @param isWidth true 取宽度，false 取高度
	 */
	public static int getScreenSize(Context context, boolean isWidth) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return isWidth ? metrics.widthPixels : metrics.heightPixels;
	}
}
