/*
 * Answers Android version questions and wraps framework calls whose API changed between SDK
 * levels. Each wrapper compares Build.VERSION.SDK_INT with a version code and picks the newer or
 * older call. The two background setters run their work at once on the main thread, or post it to
 * the view's message queue from any other thread. The drawable and color lookups fall back to
 * MyApplication.appContext when given a null context.
 */
package com.talbera.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

import com.alipay.b.b.a.a.x;
import com.main.airaid.MyApplication;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class AndroidUtils {
	/**
	 * Private constructor: every member is static, so the class is never instantiated.
	 */
	private AndroidUtils() {
	}

	/**
	 * Returns 3 when the release string starts with "1.5"; otherwise it returns SDK_INT read
	 * through SdkVersionHolder. isSdkBetween20And22 relies on this value rather than reading
	 * SDK_INT itself.
	 */
	public static int getSdkVersion() {
		// Special treatment for Android 1.5.
		return Build.VERSION.RELEASE.startsWith("1.5") ? 3 : SdkVersionHolder
				.getSdkInt();
	}

	public static boolean isSdkAtLeast8() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean isSdkAtLeast9() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isSdkAtLeast10() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	public static boolean isSdkAtLeast11() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isSdkAtLeast12() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isSdkAtLeast16() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isSdkAtLeast5() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static boolean isSdkAtLeast14() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isSdkAtLeast17() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean isSdkAtLeast18() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	public static boolean isSdkAtLeast19() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * The comparison is strictly greater than KITKAT_WATCH (20), so this is true from API 21
	 * upward.
	 */
	public static boolean isSdkAbove20() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
	}

	public static boolean isSdkAtLeast22() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
	}
	
	/**
	 * sdk range from 20 to 22
	 * @return true for sdk range(20,22]
	 */
	public static boolean isSdkBetween20And22() {
		// Both bounds are applied to getSdkVersion(): 20 gives false, 21 and 22 give true, and 23
		// gives false.
		int currentSDK = getSdkVersion();
		
		return (currentSDK > Build.VERSION_CODES.KITKAT_WATCH && currentSDK <= Build.VERSION_CODES.LOLLIPOP_MR1);
	}
	
	/**
	 * check sdk version is above 22
	 */
	public static boolean isSdkAbove22() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	/**
	 * Return <code>true</code> if the major version in "java.vm.version" is
	 * at least 2.
	 */
	public static boolean isJavaVmAtLeast2() {
		// Stays false unless parsing succeeds. The major version is the text before the first dot:
		// "2.1.0" gives 2 and returns true, "1.6" returns false, and a non-numeric prefix lands in
		// the catch and returns false.
		boolean java2 = false;
		String vers = System.getProperty("java.vm.version");
		try {
			java2 = Integer.valueOf(
					vers.substring(0, vers.indexOf("."))).intValue() >= 2;
		} catch (NumberFormatException nfe) {
			// vers probably doesn't start with a number
			nfe.printStackTrace();
		}
		return java2;
	}

	/**
	 * Set the view background, posting to the view when called off the main thread.
	 */
	public static void setViewBackground(final View view, final Drawable drawable) {
		// A null view is ignored silently.
		if (view == null) {
			return;
		}

		// On the main thread the background is set immediately. Otherwise it is posted, so it only
		// takes effect once the view's queue runs. API 16 and up use setBackground; older levels
		// use setBackgroundDrawable.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (AndroidUtils.isSdkAtLeast16()) {
				view.setBackground(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
		} else {
			view.post(new Runnable() {
				@Override
				public void run() {
					if (AndroidUtils.isSdkAtLeast16()) {
						view.setBackground(drawable);
					} else {
						view.setBackgroundDrawable(drawable);
					}
				}
			});
		}
	}

	/**
	 * Set the view background, optionally fading the view in first; posts to the
	 * view when called off the main thread.
	 */
	public static void setViewBackgroundAnimated(final View view, final Drawable drawable,
			final boolean startAlpha) {
		if (view == null) {
			return;
		}

		if (Looper.myLooper() == Looper.getMainLooper()) {
			// The fade is started before the background is swapped, in the same order in both
			// branches, so the new background appears during the fade.
			if(startAlpha) {
				fadeInView(view);
			}

			if (AndroidUtils.isSdkAtLeast16()) {
				view.setBackground(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
		} else {
			view.post(new Runnable() {
				@Override
				public void run() {
					if(startAlpha) {
						fadeInView(view);
					}
					if (AndroidUtils.isSdkAtLeast16()) {
						view.setBackground(drawable);
					} else {
						view.setBackgroundDrawable(drawable);
					}
				}
			});
		}
	}

	/**
	 * Animates alpha from 0.5 to 1.0 over 500 ms, so the view starts half transparent rather than
	 * invisible.
	 */
	private static void fadeInView(View view) {
		AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
		alphaAnim.setDuration(500);
		view.startAnimation(alphaAnim);
	}

	/**
	 * Remove listener for View.OnGlobalLayoutListener
	 * @param view target view
	 * @param onGlobalLayoutListener listener
	 */
	public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
		// The view must be non-null, since it is dereferenced without a check; the two branches
		// call the same removal under its API-16 name and its older name.
		if (AndroidUtils.isSdkAtLeast16()) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
		}
	}

	/**
	 * clear view animation and layer type.
	 * @param view target view
	 */
	public static void clearViewAnimation(View view) {
		if (view != null) {
			view.clearAnimation();
			// setLayerType only exists from API 11; it resets the view to no extra layer after its
			// animation is cleared.
			if (isSdkAtLeast11()) {
				view.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		}
	}

	/**
	 * create an ArrayMap on sdk 19 and above, otherwise a HashMap
	 */
	public static Map<?, ?> createMap() {
		// The map's key and value types are wildcards, so callers must cast the result to use it.
		return isSdkAtLeast19() ? new ArrayMap<>() : new HashMap<>();
	}

	@TargetApi(23)
	public static boolean hasPermission(Context context, String perm) {
		// At API 22 and below this is true without any query; from 23 the result is the value of
		// checkSelfPermission compared with PERMISSION_GRANTED.
		boolean has = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
		if (!has) {
			has = android.support.v4.content.ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
		}
		return has;
	}

	public static void recycleBitmap(Bitmap bmp) {
		// Recycles only below API 11, and only a non-null bitmap that is not already recycled; on
		// API 11 and up this does nothing.
		if (!isSdkAtLeast11() && bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	public static Drawable getDrawable(Context context, int id) {
		return getThemedDrawable(context, id, null);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getThemedDrawable(Context context, int id, Resources.Theme theme) {
		Context targetContext = context;
		// Falls back to the application context when none is given.
		if (context == null) {
			targetContext = MyApplication.appContext;
		}
		Drawable ret = null;
		try {
			// Above API 22 the theme-aware overload is used, with a possibly null theme. Any
			// Throwable from the lookup is printed and the method returns null.
			ret = AndroidUtils.isSdkAbove22() ? targetContext.getResources().getDrawable(id, theme) : targetContext.getResources().getDrawable(id);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return ret;
	}

	@SuppressWarnings("deprecation")
	public static int getColor(Context context, int resId) {
		return getThemedColor(context, resId, null);
	}
	@SuppressWarnings("deprecation")
	public static int getThemedColor(Context context, int resId, Resources.Theme theme) {
		Context targetContext = context;
		if (context == null) {
			targetContext = MyApplication.appContext;
		}
		// Unlike getThemedDrawable, there is no try block here, so a failed lookup propagates to
		// the caller.
		return AndroidUtils.isSdkAbove22() ? targetContext.getResources().getColor(resId, theme) : targetContext.getResources().getColor(resId);
	}

	/**
	 * 没有网络时网页优先读缓存
	 */
	public static boolean shouldUseCache() {
		// Returns the negation of x.e on the application context.
		return !x.e(MyApplication.appContext);
	}

	public static int getBitmapSize(Bitmap bitmap) {
		// A null bitmap counts as 0. Before API 12 the size is row bytes times height: a 100x50
		// bitmap with 400 row bytes gives 400 * 50 = 20000.
		return bitmap == null ? 0 : (isSdkAtLeast12() ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight());
	}

	/**
	 * Activity.isDestroyed() need api>=17.
	 * @param activity target
	 * @return true when activity destroy, otherwise false
	 */
	public static boolean isActivityDestroyed(Activity activity) {
		// Reports false for a null activity and below API 17. Any error from isDestroyed() is
		// printed and also yields false.
		boolean isDestroy = false;

		if (activity != null && isSdkAtLeast17()) {
			try {
				isDestroy = activity.isDestroyed();
			} catch (NoSuchMethodError nme) {
				nme.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		return isDestroy;
	}

	/**
	 * Indirection that reads SDK_INT for getSdkVersion.
	 */
	private static class SdkVersionHolder {
		private static int getSdkInt() {
			return Build.VERSION.SDK_INT;
		}
	}
}
