/*
 * Stand-in used on this machine for the Baidu map SDK's BaiduMap (only what the app uses).
 * Nothing is drawn: it holds what the code sets (location layer and data, map status, overlays,
 * listeners) for a test to read, and tells the map-status listener of each status change on the
 * main looper, as the real map does when it moves.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    /** A new map looks at the centre of Beijing, as the real one does. */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12.0f);
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapTouchListener onMapTouchListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    /** Set by MapView.onDestroy: no callback is made after it. */
    boolean destroyed;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeMapStatus(update);
    }

    /** The new status holds at once; the listener set when the main looper runs hears start, change and finish. */
    private void changeMapStatus(MapStatusUpdate update) {
        final MapStatus status = update.apply(mapStatus);
        mapStatus = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = onMapStatusChangeListener;
                if (!destroyed && listener != null) {
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Takes every overlay off the map. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The overlays now on the map, oldest first (for tests). */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public OnMapTouchListener getOnMapTouchListener() {
        return onMapTouchListener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public OnMapStatusChangeListener getOnMapStatusChangeListener() {
        return onMapStatusChangeListener;
    }

    /** A touch the MapView got. */
    void dispatchTouch(MotionEvent event) {
        if (!destroyed && onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
