/*
 * Stand-in used on this machine for the Baidu map SDK's Overlay (only what the app uses).
 */
package com.baidu.mapapi.map;

/** Something added to a BaiduMap; remove() takes it off again. */
public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
