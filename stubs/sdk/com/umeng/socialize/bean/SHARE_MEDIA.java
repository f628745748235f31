/*
 * Stand-in used on this machine for the Umeng social SDK's SHARE_MEDIA (only the platforms the app names).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ
}
