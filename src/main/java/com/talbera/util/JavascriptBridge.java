/*
 * Exposes one method, annotated for page JavaScript, that starts BuyMemberCardActivity from the
 * held Activity with a cardType extra of 0.
 */
package com.talbera.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.talbera.service.center.ui.BuyMemberCardActivity;

/**
 * 供网页调用的Javascript接口
 */
public class JavascriptBridge {
	
	public static final String JS_INTERFACE_NAME = "jinhuiJavascriptApi";
	private Activity activity;
	
	public JavascriptBridge(Activity activity) {
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void gotoBuyECard() {
		Intent intent = new Intent(activity, BuyMemberCardActivity.class);
		/** 购买电子会员卡 */
		intent.putExtra("cardType", 0);
		activity.startActivity(intent);
	}

}
