/*
 * Crops a bitmap to a circle. A filled circle is drawn on a square ARGB canvas whose side is the
 * shorter edge, then the source is drawn centred over it with SRC_IN, so only pixels inside the
 * circle keep their colour.
 */
package com.talbera.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 圆形图片工具类
 */
public class CircleBitmapUtils {

	/**
	 * 以短边为直径，从图片中间裁出圆形图片
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// For a 200×100 source, size is 100 and the bitmap is drawn at (-50, 0), cutting 50 pixels
		// from each side.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
