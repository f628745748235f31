/*
 * Stand-in used on this machine for the Baidu location SDK's BDLocation (only what the app uses).
 */
package com.baidu.location;

/** One fix: its type, position, accuracy radius in metres and address. */
public class BDLocation {
    /** GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be made (e.g. no position source). */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;

    public BDLocation(int locType, double latitude, double longitude, float radius, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
