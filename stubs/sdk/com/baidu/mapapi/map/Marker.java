/*
 * Stand-in used on this machine for the Baidu map SDK's Marker (only what the app uses).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map, holding what its MarkerOptions set. */
public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final int zIndex;
    private final boolean draggable;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
