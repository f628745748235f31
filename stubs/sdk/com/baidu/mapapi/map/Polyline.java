/*
 * Stand-in used on this machine for the Baidu map SDK's Polyline: only the type that
 * BaiduMap.OnPolylineClickListener names; the app adds none.
 */
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {

    Polyline() {
    }
}
