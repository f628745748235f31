/*
 * Stand-in used on this machine for the Baidu map SDK's MapView (only what the app uses).
 * A plain view group that keeps a BaiduMap and records the calls it gets; nothing is drawn.
 * Touches given to it reach the map's OnMapTouchListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private boolean resumed;
    private boolean destroyed;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.destroyed = true;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    public boolean isScaleControlShown() {
        return scaleControlShown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        return true;
    }
}
