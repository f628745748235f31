package com.main.airaid;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talbera.util.leak.LeakWatcher;

import java.io.File;

/**
 * Keeps the application context for code that has none at hand, and sets up Universal Image Loader with its
 * disk cache folder before any screen loads an image.
 */
public class MyApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LeakWatcher.getInstance().install(this);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(getImageCachePath())))
                .defaultDisplayImageOptions(options)
                .build());
    }

    /**
     * 图片缓存目录，设置页面统计并清除它
     */
    public String getImageCachePath() {
        return new File(getCacheDir(), "images").getAbsolutePath();
    }
}
