/*
 * Stand-in used on this machine for the Baidu geocoding service's GeoCoder (only what the app uses).
 * Reverse geocoding answers, on the main looper, with the nearest place of the table
 * /places.csv on the class path (name,latitude,longitude; stubs/data/places.csv).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocodes offline: the name of the nearest row of /places.csv is posted back on the main
 * looper, where the Baidu SDK asks its online service instead.
 */
public class GeoCoder {
    private static List<String[]> places;
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(
                option.location == null ? null : nearestPlace(option.location.latitude, option.location.longitude));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroy() called before the posted answer runs drops that answer.
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** Name of the table's place nearest to the point (squared distance, longitude scaled by cos(latitude)). */
    private static String nearestPlace(double latitude, double longitude) {
        // An empty table leaves nearest null, which the result reports as RESULT_NOT_FOUND.
        String nearest = null;
        double best = Double.MAX_VALUE;
        double scale = Math.cos(Math.toRadians(latitude));
        for (String[] place : places()) {
            double dLat = Double.parseDouble(place[1]) - latitude;
            double dLng = (Double.parseDouble(place[2]) - longitude) * scale;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place[0];
            }
        }
        return nearest;
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> rows = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    GeoCoder.class.getResourceAsStream("/places.csv"), StandardCharsets.UTF_8))) {
                reader.readLine(); // header
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        rows.add(line.trim().split(","));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.csv", e);
            }
            places = rows;
        }
        return places;
    }
}
