/*
 * Stand-in used on this machine for the Baidu map SDK's BitmapDescriptor (only what the app uses).
 * It keeps the resource id it was made from; nothing is drawn.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void recycle() {
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
