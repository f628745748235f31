/*
 * Stand-in used on this machine for the Baidu location SDK's LocationClient (only what the app uses).
 * The position comes from the system property stub.location ("lat,lng"), this machine's
 * stand-in for GPS. start() delivers one fix to the listeners on the main looper: a GPS fix
 * (TypeGpsLocation) whose address, when the option asks for it, is "中国" plus the name the
 * reverse geocoder gives; no property (or one that is not "lat,lng") gives a failed fix
 * (TypeCriteriaException).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Accuracy radius, in metres, of a fix here. */
    private static final float GPS_RADIUS = 10.0f;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final LatLng position = readPosition();
        if (position == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, 0, null));
                }
            });
        } else if (!option.isNeedAddress) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(new BDLocation(BDLocation.TypeGpsLocation, position.latitude, position.longitude, GPS_RADIUS, null));
                }
            });
        } else {
            // The geocoder answers on the main looper; the fix is delivered from there.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    geoCoder.destroy();
                    String address = result.error == SearchResult.ERRORNO.NO_ERROR ? "中国" + result.getAddress() : null;
                    deliver(new BDLocation(BDLocation.TypeGpsLocation, position.latitude, position.longitude, GPS_RADIUS, address));
                }
            });
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(position));
        }
    }

    public void stop() {
        started = false;
    }

    /** Nothing reaches the listeners once the client is stopped. */
    private void deliver(BDLocation location) {
        if (started) {
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    }

    /** The stub.location property as a point, or null when it is missing or not "lat,lng". */
    private static LatLng readPosition() {
        String value = System.getProperty("stub.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
