/*
 * Stand-in used on this machine for the WeChat open SDK's WXAPIFactory (only what the app calls).
 * WeChat is not installed here: the API says so, and a request sent goes unpaid (sendReq false).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(PayReq request) {
                return false;
            }
        };
    }
}
