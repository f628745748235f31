/*
 * Shows a web page in a WebView, with the page type, title and URL passed in as intent extras.
 * onCreate binds the views and sets up the WebView: JavaScript, DOM storage, and database and
 * app-cache folders in app-private storage. It then exposes a JavascriptBridge to page scripts,
 * picks the title, loads the URL and switches the WebView to a software layer. The back image in
 * the title bar calls onBackPressed. onDestroy detaches the WebView, clears its caches, history
 * and form data, and destroys it.
 */
package com.talbera.service.center.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseActivity;
import com.talbera.util.JavascriptBridge;
import com.talbera.util.AndroidUtils;

import io.dcloud.H5B731EF7.R;

import java.io.File;

public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.activity_news_webView)
	WebView mWebView;

	/**
	 * Intent extra keys that callers set and onCreate reads.
	 */
	public static final String EXTRA_PAGE_TYPE = "common_web_page_type";
	public static final String EXTRA_PAGE_TITLE = "common_web_page_title";
	public static final String EXTRA_PAGE_URL = "common_web_page_url";

	/**
	 * Page types that choose the default title when no title extra is given; any other value falls
	 * back to app_name.
	 */
	public static final int TYPE_NEWS = 1;
	public static final int TYPE_AID_CARD = 2;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// Must run after setContentView, so mWebView is set before configureWebView uses it.
		ButterKnife.bind(this);
		configureWebView(mWebView);
		// Registered before loadUrl, so scripts can see the interface on the first page load.
		mWebView.addJavascriptInterface(new JavascriptBridge(this), "jinhuiJavascriptApi");
		Intent intent = getIntent();
		// If the type extra is missing, it defaults to TYPE_NEWS; an intent with only a URL
		// therefore shows news_title_str.
		int type = intent.getIntExtra(EXTRA_PAGE_TYPE, TYPE_NEWS);
		String url = intent.getStringExtra(EXTRA_PAGE_URL);
		String pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE);
		// Covers both a null and an empty title; for example, type 2 with no title shows
		// aid_card_des_str.
		if (TextUtils.isEmpty(pageTitle)){
			if (type == TYPE_NEWS){
				((TextView)findViewById(R.id.title_layout_title_textView)).setText(R.string.news_title_str);
			}else if (type == TYPE_AID_CARD){
				((TextView)findViewById(R.id.title_layout_title_textView)).setText(R.string.aid_card_des_str);
			}else {
				((TextView)findViewById(R.id.title_layout_title_textView)).setText(R.string.app_name);
			}
		}else {
			((TextView)findViewById(R.id.title_layout_title_textView)).setText(pageTitle);
		}

		mWebView.loadUrl(url);
		useSoftwareLayer();
	}

	private void configureWebView(WebView webView) {
		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setUserAgentString("KingWing/Android");
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAllowFileAccess(true);
			// When shouldUseCache is true, cached copies are used even if stale; otherwise normal
			// HTTP caching rules apply.
			if (AndroidUtils.shouldUseCache()) {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			// 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB cap on the app cache.
			webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

			webSettings.setDatabaseEnabled(true);
			// getDir creates the private folder if it does not exist and returns it.
			String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
			webSettings.setDatabasePath(dbPath);

			webSettings.setLightTouchEnabled(true);
			webSettings.setAppCacheEnabled(true);
			String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			webSettings.setAppCachePath(appCacheDir);

			// Together with the wide viewport and overview mode, this fits the page to the screen
			// width.
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
		}
	}

	@SuppressWarnings("all")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void useSoftwareLayer(){
		// setLayerType exists only from API 11 (Honeycomb); this check keeps older devices from
		// calling it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

	}

	@SuppressWarnings("all")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void useHardwareLayer(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// LAYER_TYPE_NONE removes the software layer that onCreate set; called at the start of
			// teardown.
			mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	/**
	 * The binding class attaches this handler to the title back image, so tapping it behaves like
	 * the system back key.
	 */
	@OnClick({R.id.title_layout_left_imageView})
	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		useHardwareLayer();

		// The WebView is removed from its parent before being destroyed, so it is no longer
		// attached to the window.
		ViewParent vp = mWebView.getParent();
		if (vp instanceof ViewGroup){
			((ViewGroup)vp).removeView(mWebView);
		}
		mWebView.stopLoading();
		mWebView.removeAllViews();
		// Passing true also deletes the cached files on disk, not just the in-memory cache.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.destroyDrawingCache();
		mWebView.clearFormData();
		File file = getCacheDir();
		file.delete();

		// Any Throwable from destroy is printed, not rethrown, so onDestroy still finishes.
		try {
			mWebView.destroy();
			mWebView = null;
		}catch (Throwable e){
			e.printStackTrace();
		}
		mWebView = null;
	}
}
