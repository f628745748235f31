/*
 * Stand-in used on this machine for the Baidu map SDK's BitmapDescriptorFactory (only what the app uses).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
