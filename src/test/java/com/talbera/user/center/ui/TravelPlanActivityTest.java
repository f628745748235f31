/*
 * Tests the travel-plan screen's map, heading, address and plan-time picker with a fake
 * orientation sensor. A location comes from the system property stub.location, given as
 * "latitude,longitude"; without the property, the fix fails. The tests drive the screen through
 * its lifecycle with ActivityController and post map and touch events. After each such event they
 * idle the main looper, because the screen's listeners run there. One test hands a fix to the
 * screen's private listener from another thread after the screen has closed.
 */
package com.talbera.user.center.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.Calendar;

import io.dcloud.H5B731EF7.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelPlanActivityTest {

    /**
     * Shared with the screen, which registers its orientation listener on this same application
     * SensorManager.
     */
    private SensorManager sensorManager;
    /**
     * The fake sensor that turnTo sends its readings from.
     */
    private Sensor orientation;

    @Before
    public void setUp() {
        // The phone has an orientation sensor; the screen asks the application's SensorManager for it.
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensorManager).addSensor(orientation);
    }

    @After
    public void tearDown() {
        // Clearing the property means a test that sets none gets a failed fix, which the failure
        // test relies on.
        System.clearProperty("stub.location");
    }

    @Test
    public void showsPositionWithHeadingThenMarksEachMapMoveAfterFirstTouch() {
        System.setProperty("stub.location", "39.9087,116.3975");
        TravelPlanActivity activity = open().get();
        TextView address = activity.findViewById(R.id.travel_plan_address_textView);
        MapView mapView = activity.findViewById(R.id.travel_plan_mapView);
        BaiduMap map = mapView.getMap();
        // the fix's address without the country, the map centred on it
        assertEquals("北京市东城区天安门广场", address.getText().toString());
        // Zoom 18 is the level the screen is expected to use when centring on the first fix.
        assertEquals(39.9087, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(18f, map.getMapStatus().zoom, 0);

        turnTo(120.6f);
        // The heading is drawn as a whole number of degrees with the fraction cut off: 120.6
        // becomes 120.
        assertEquals(120f, map.getLocationData().direction, 0);
        assertEquals(116.3975, map.getLocationData().longitude, 1e-9);

        // a map move before any touch marks nothing
        moveMap(map, 31.2304, 121.4737);
        assertEquals("北京市东城区天安门广场", address.getText().toString());
        assertTrue(map.getOverlays().isEmpty());

        touch(activity, mapView);
        // The first touch is expected to turn off the blue my-location layer, and from then on
        // each map move updates the address.
        assertFalse(map.isMyLocationEnabled());
        moveMap(map, 31.2304, 121.4737);
        assertEquals("上海市黄浦区人民广场", address.getText().toString());
        moveMap(map, 23.13, 113.27);
        assertEquals("广州市越秀区北京路", address.getText().toString());
        // Only one marker exists after two moves, and it sits at the latest position, so each move
        // replaces the marker rather than adding one.
        assertEquals(1, map.getOverlays().size());
        assertEquals(23.13, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
    }

    @Test
    public void headingFollowsOnlyChangesOverOneDegreeAndOnlyWhileShown() {
        System.setProperty("stub.location", "39.9087,116.3975");
        ActivityController<TravelPlanActivity> controller = open();
        BaiduMap map = ((MapView) controller.get().findViewById(R.id.travel_plan_mapView)).getMap();
        turnTo(90.4f);
        assertEquals(90f, map.getLocationData().direction, 0);
        // each reading is compared with the last one drawn, so a slow turn is drawn once past one degree
        turnTo(91.2f);
        // Compared with the raw 90.4 drawn before, 91.2 is only 0.8 away, so nothing is redrawn;
        // 92.0 is 1.6 away and is drawn, and 93.9 is 1.9 from 92.0 and is drawn as 93.
        assertEquals(90f, map.getLocationData().direction, 0);
        turnTo(92.0f);
        assertEquals(92f, map.getLocationData().direction, 0);
        turnTo(93.9f);
        assertEquals(93f, map.getLocationData().direction, 0);

        controller.pause().stop();
        // Pausing and stopping must unregister the screen, and resuming must register it again.
        assertFalse(shadowOf(sensorManager).hasListener(controller.get()));
        controller.restart().resume();
        assertTrue(shadowOf(sensorManager).hasListener(controller.get()));
    }

    @Test
    public void failedFixShowsFailureTextAndRelocateTriesAgain() {
        TravelPlanActivity activity = open().get();
        TextView address = activity.findViewById(R.id.travel_plan_address_textView);
        // No stub.location property was set, so the first fix is expected to fail.
        assertEquals("定位失败", address.getText().toString());

        System.setProperty("stub.location", "30.66,104.08");
        TextView relocate = activity.findViewById(R.id.common_title_textView);
        assertEquals("重新定位", relocate.getText().toString());
        relocate.performClick();
        // The new fix's handling is posted to the main looper, so it has to be run before the
        // address can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成都市锦江区春熙路", address.getText().toString());
    }

    @Test
    public void fixFromTheLocationThreadAfterTheScreenClosedIsDropped() throws Exception {
        ActivityController<TravelPlanActivity> controller = open();
        // The listener is private, so it is read by reflection in order to call it from a thread
        // that is not the main thread.
        Field field = TravelPlanActivity.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        BDLocationListener listener = (BDLocationListener) field.get(controller.get());
        Thread fix = new Thread(() -> listener.onReceiveLocation(
                new BDLocation(BDLocation.TypeGpsLocation, 30.66, 104.08, 10f, "中国成都市锦江区春熙路")));
        fix.start();
        fix.join();
        // The screen is destroyed after the fix has been handed over but before the main looper
        // has run anything. The idle then runs whatever was posted, and the test passes if nothing
        // throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void planTimeIsPickedOnTheWheelAndShownPadded() {
        TravelPlanActivity activity = open().get();
        TextView planTime = activity.findViewById(R.id.travel_plan_time_textView);
        int row = activity.getResources().getDimensionPixelSize(R.dimen.wheel_item_height);

        // cancel leaves the view as it was
        Dialog dialog = openWheel(planTime);
        drag(dialog, R.id.hourWheel, 3 * row);
        dialog.findViewById(R.id.wheel_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        // The field starts empty, and cancelling must not write to it.
        assertEquals("", planTime.getText().toString());

        dialog = openWheel(planTime);
        // the year wheel cycles: one row down from the first year is the last one, this year
        drag(dialog, R.id.yearWheel, -row);
        drag(dialog, R.id.monthWheel, 2 * row);
        drag(dialog, R.id.hourWheel, 4 * row);
        drag(dialog, R.id.minuteWheel, 5 * row);
        dialog.findViewById(R.id.wheel_confirm_button).performClick();
        // Two rows down on the month wheel gives March, and the day wheel is left untouched. Hour
        // and minute appear with two digits, so rows 4 and 5 show as 04:05.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年3月1日 04:05", planTime.getText().toString());
    }

    private ActivityController<TravelPlanActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelPlanActivity.class);
        // setup() takes the screen through create, start and resume, and the idle then delivers
        // the first location fix posted during those steps.
        ActivityController<TravelPlanActivity> controller = Robolectric.buildActivity(TravelPlanActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void turnTo(float azimuth) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{azimuth, 0, 0}).build());
    }

    /** The map's own move (what a pan or zoom gesture ends in); its listeners hear of it on the main looper. */
    private static void moveMap(BaiduMap map, double latitude, double longitude) {
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(latitude, longitude)).build()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the map, given to the activity's window as the touch screen would. */
    private static void touch(TravelPlanActivity activity, View mapView) {
        // The tap goes to the activity, not to the map view, in window coordinates, so anything
        // the activity does with window touches sees it as a real tap would.
        int[] at = new int[2];
        mapView.getLocationInWindow(at);
        float x = at[0] + mapView.getWidth() / 2f;
        float y = at[1] + mapView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog openWheel(TextView planTime) {
        // Runs pending work before the click and again after it, so the picker dialog is showing
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        planTime.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A finger put on the wheel's middle, slid up by dy pixels (down when negative), held still, then lifted. */
    private static void drag(Dialog dialog, int wheelId, int dy) {
        View wheel = dialog.findViewById(wheelId);
        // Events go to the dialog's decor view, so the coordinates are taken relative to the
        // window and not to the wheel.
        View window = dialog.getWindow().getDecorView();
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        float y = at[1] + wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Lets the wheel's settle and selection callbacks run before the next drag or button
        // press.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
