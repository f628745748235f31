/*
 * Stand-in used on this machine for the Baidu map SDK's OverlayOptions (only what the app uses).
 */
package com.baidu.mapapi.map;

/** What to add to a map; BaiduMap.addOverlay makes the Overlay from it. */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
