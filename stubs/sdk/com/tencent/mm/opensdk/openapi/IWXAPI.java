/*
 * Stand-in used on this machine for the WeChat open SDK's IWXAPI (only what the app calls).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq request);
}
