/*
 * Launch screen: it asks the presenter for splash data, which answers through showSplash or
 * onSplashError. With at least one home-page ad it shows the first ad's image and opens
 * MainActivity after AD_SHOW_MILLIS. With no ad or an error it opens MainActivity at once.
 * onDestroy removes the pending opener so a destroyed screen never starts the home screen.
 */
package com.main.airaid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.SplashView;
import com.talbera.presenter.SplashPresenter;
import com.talbera.response.CommonSplashResponse;
import com.talbera.util.CollectionUtils;
import com.talbera.util.ImageLoader;

import io.dcloud.H5B731EF7.R;

/**
 * 启动页：显示首页广告后进入首页，取不到广告时直接进入
 */
public class SplashActivity extends MVPBaseActivity<SplashView, SplashPresenter> implements SplashView {

    /**
     * The ad stays on screen for 2000 ms before the home screen opens.
     */
    private static final long AD_SHOW_MILLIS = 2000;

    private final Handler handler = new Handler();

    private final Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // Finishing takes the splash off the back stack, so Back from the home screen does not
            // return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter.loadSplash();
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void showSplash(CommonSplashResponse splash) {
        if (CollectionUtils.isEmpty(splash.getHomePageAd())) {
            openMainRunnable.run();
            return;
        }
        // Only the first ad in the list is shown, even when there are several.
        ImageLoader.display(splash.getHomePageAd().get(0).getImage(), (ImageView) findViewById(R.id.splash_ad_imageView));
        handler.postDelayed(openMainRunnable, AD_SHOW_MILLIS);
    }

    @Override
    public void onSplashError() {
        openMainRunnable.run();
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed opener if the screen is destroyed within the 2000 ms.
        handler.removeCallbacks(openMainRunnable);
        super.onDestroy();
    }
}
