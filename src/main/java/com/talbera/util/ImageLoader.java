package com.talbera.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载器工具
 */
public class ImageLoader {
	
	/**
	 * 显示图片
	 * 
	 * @param imgUrl 图片 URL
	 * @param imageView 图片显示到的ImageView
	 */
	public static void display(String imgUrl, ImageView imageView) {
		// Delegates to the Universal Image Loader singleton, which must be configured before its
		// first use.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, imageView);
	}
	
	/**
	 * 加载图片
	 * 
	 * @param imgUrl 图片 URL
	 * @param imageLoadingListener loading listener
	 */
	public static void display(String imgUrl, ImageLoadingListener imageLoadingListener) {
		// Loads without a target view, so the result reaches the caller only through the listener.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imgUrl, imageLoadingListener);
	}

}
