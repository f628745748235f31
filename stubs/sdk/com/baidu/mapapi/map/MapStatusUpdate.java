/*
 * Stand-in used on this machine for the Baidu map SDK's MapStatusUpdate (only what the app uses).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/** A change of the map status, made by MapStatusUpdateFactory. */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status the map has after this change; bounds centre the map and keep its zoom. */
    MapStatus apply(MapStatus current) {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), current.zoom);
        }
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : status.zoom);
    }
}
