/*
 * Travel-plan screen with a Baidu map, a live location fix and a planned date-time. A
 * LocationClient reports fixes to LocationCallback, which moves them onto the main thread for
 * showLocation. showLocation stores the position and accuracy that onSensorChanged reuses when the
 * compass heading changes, and it centres the map on the first fix after each restart. The first
 * touch on the map turns the location layer off and installs a status listener; after that, every
 * finished pan or zoom marks the new centre and reverse-geocodes it into the address line. All
 * callbacks hold the activity weakly, so pending ones do nothing once it has been collected.
 */
package com.talbera.user.center.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseActivity;
import com.talbera.util.CommonTypeDialog;
import com.talbera.util.ScreenUtils;
import com.talbera.util.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.main.airaid.MyApplication;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

public class TravelPlanActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    @BindView(R.id.travel_plan_time_textView)
    TextView mPlanTimeTextView;
    @BindView(R.id.travel_plan_mapView)
    MapView mMapView;
    @BindView(R.id.travel_plan_address_textView)
    TextView mAddressTextView;
    private BDLocationListener locationListener;
    private LocationClient locationClient;
    private SensorManager sensorManager;
    /**
     * True until the first fix after each restartLocation; only that fix animates the camera.
     */
    private boolean firstLocate = true;
    /**
     * Raw azimuth reading last drawn. It is updated only when a change is drawn.
     */
    private double lastSensorValue = 0;
    /**
     * Heading in whole degrees, truncated from the sensor reading and shared by both places that
     * build location data.
     */
    private int azimuth = 0;
    /**
     * latitude, longitude and accuracyRadius hold the last successful fix; onSensorChanged
     * rebuilds location data from them, and before any fix they are still 0.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * One marker image is reused by every markLocation call and recycled in onDestroy.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.edit_close_pressed);
    private MyLocationData myLocationData;
    private float accuracyRadius;
    /**
     * Set on the first map touch and never cleared, so the touch handling in MapTouchListener runs
     * once per activity.
     */
    private boolean mapTouched;
    /**
     * Created on first use by markLocation and destroyed in onDestroy.
     */
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_plan);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.travel_plan_str);
        Context applicationContext = getApplicationContext();
        /*
         * 获取手机传感器管理类
         */
        sensorManager = (SensorManager) applicationContext.getSystemService(SENSOR_SERVICE);
        // The location layer must be enabled for setMyLocationData to draw the location dot.
        BaiduMap baiduMap = mMapView.getMap();
        /*
         * 开启定位图层
         */
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapTouchListener(new MapTouchListener(this));
        // The cast requires the map's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMapView.getLayoutParams();
        /*
         * 设置地图高度为屏幕的1/3
         */
        layoutParams.height = ScreenUtils.getScreenSize(applicationContext, false) / 3;
        restartLocation();
        /*
         * 设置右侧标题，点击后重新定位
         */
        ViewStub rightTitleViewStub = (ViewStub) findViewById(R.id.title_layout_right_viewStub);
        // The right title view only exists after the stub is inflated, so inflate must come before
        // the lookup below.
        rightTitleViewStub.inflate();
        TextView rightTitleView = (TextView) findViewById(R.id.common_title_textView);
        rightTitleView.setText(R.string.relocate_str);
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartLocation();
            }
        });
    }

    /**
     * 标记地图位置
     */
    private void markLocation(LatLng latLng) {
        // The geocoder and its listener are created on the first mark and reused for every later
        // one.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new GeoCodeListener(this));
        }
        // The request is asynchronous: the address arrives later through GeoCodeListener and
        // showAddress, after the marker below has already been drawn.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(markerIcon)
                .zIndex(9)
                .draggable(true);
        /*
         * 清空所有图层
         */
        BaiduMap baiduMap = mMapView.getMap();
        // Clearing first leaves exactly one marker on the map, at the latest centre.
        baiduMap.clear();
        /*
         * 添加图层到地图
         */
        baiduMap.addOverlay(option);
    }

    /**
     * 显示地点
     */
    private void showAddress(String address) {
        // A null or empty address, as passed on a geocode failure, shows the failure text.
        if (TextUtils.isEmpty(address)) {
            mAddressTextView.setText(R.string.get_location_failed_str);
        } else {
            mAddressTextView.setText(address);
        }
    }

    /**
     * 显示定位的位置
     */
    private void showLocation(String locInfo, BDLocation location) {
        // A null or empty address, which LocationCallback passes for failed fixes, shows the
        // failure text and leaves the stored position unchanged.
        if (TextUtils.isEmpty(locInfo)) {
            mAddressTextView.setText(R.string.get_location_failed_str);
        } else {
            // Every occurrence of the fixed substring is removed before display.
            locInfo = locInfo.replace("\u4e2d\u56fd", "");
            mAddressTextView.setText(locInfo);
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.accuracyRadius = location.getRadius();
            // Direction is the last sensor azimuth. onSensorChanged rebuilds the data when it
            // changes.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 手机方向
                    .direction(this.azimuth)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            BaiduMap baiduMap = mMapView.getMap();
            baiduMap.setMyLocationData(myLocationData);
            // Only the first fix after a restart recentres and zooms to 18, so later fixes leave
            // the camera where it is.
            if (firstLocate) {
                firstLocate = false;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                // 移动、放大地图
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * 重新开启定位
     */
    private void restartLocation() {
        // Resetting the flag makes the next fix recentre the map, which the relocate button relies
        // on.
        firstLocate = true;
        /*
         * 先停止之前的
         */
        if (locationListener != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
            locationListener = null;
        }
        /*
         * 获取定位结果，不管成功与否
         */
        locationListener = new LocationCallback(this);
        // A fresh client and listener are built on every call, on the application context held by
        // MyApplication rather than this activity.
        locationClient = new LocationClient(MyApplication.appContext);
        locationClient.registerLocationListener(locationListener);
        /*
         * 配置定位服务
         */
        configureLocationClient();
        locationClient.start();
    }

    /**
     * 配置定位服务
     */
    private void configureLocationClient() {
        // Address output is turned on below because LocationCallback displays getAddrStr from each
        // fix.
        LocationClientOption option = new LocationClientOption();
        /*
         * 设置定位策略
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /*
         * 坐标系类型
         */
        option.setCoorType("bd09ll");
        /*
         * 定位地址
         */
        option.setIsNeedAddress(true);
        /*
         * 打开GPS
         */
        option.setOpenGps(true);
        /*
         * 设置定位通知
         */
        option.setLocationNotify(true);
        /*
         * 需要位置语义化结果
         */
        option.setIsNeedLocationDescribe(true);
        /*
         * 不忽略缓存异常
         */
        option.SetIgnoreCacheException(false);
        /*
         * 不允许模拟GPS
         */
        option.setEnableSimulateGps(false);
        // Requires locationClient to be set already, which restartLocation ensures.
        locationClient.setLocOption(option);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
        double currentSensorValue = sensorEvent.values[0];
        // Compared with the last drawn reading. For example, 90.4 to 91.2 is skipped, while 90.4
        // to 91.2 to 92.0 updates at 92.0.
        if (Math.abs(currentSensorValue - lastSensorValue) > 1) {
            // The cast truncates, so 92.7 becomes 92.
            this.azimuth = (int) currentSensorValue;
            // Position and accuracy come from the last fix stored by showLocation; only the
            // direction is new.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracyRadius)
                    .direction(this.azimuth)
                    .latitude(this.latitude)
                    .longitude(this.longitude)
                    .build();
            mMapView.getMap().setMyLocationData(myLocationData);
            lastSensorValue = currentSensorValue;
        }
    }

    /**
     * Accuracy changes are ignored; only readings passed to onSensorChanged are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    @OnClick({R.id.title_layout_left_imageView,
            R.id.travel_plan_time_textView,
            R.id.travel_plan_check_address_textView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;

            /*
             * 选择计划时间
             */
            case R.id.travel_plan_time_textView:
                // The picker reports through PlanTimeCallback, which holds the activity only
                // weakly.
                CommonTypeDialog planTimeDialog = new CommonTypeDialog();
                planTimeDialog.showDateTimePicker(this, new PlanTimeCallback(this));
                break;

            default:
                break;
        }
    }

    /**
     * 处理选择计划时间后的回调
     */
    private static class PlanTimeCallback implements CommonTypeDialog.TimeSelectListener {
        /**
         * Weak, so an open picker does not keep a closed activity alive; a selection made after
         * collection is dropped.
         */
        private WeakReference<TravelPlanActivity> activityRef;

        public PlanTimeCallback(TravelPlanActivity activity) {
            this.activityRef = new WeakReference<TravelPlanActivity>(activity);
        }

        @Override
        public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
            TravelPlanActivity activity = activityRef.get();
            if (activity != null) {
                activity.showPlanTime(year, month, day, hour, minute);
            }
        }
    }

    /**
     * 显示计划时间
     */
    private void showPlanTime(String year, String month, String day, String hour, String minute) {
        // Only hour and minute are zero-padded: with hour 7 and minute 5 the text gets 07 and 05,
        // while month and day pass through unchanged.
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        mPlanTimeTextView.setText(StringUtils.formatString(getString(R.string.date_time_format_str), year, month, day, hour, minute));
    }

    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle through these onPause, onResume and
        // onDestroy calls.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Sensor updates stop in onStop and start again in onResume, so each resume registers
        // afresh.
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
        // Registered at the UI delay rate; each reading goes to onSensorChanged.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDestroy() {
        // Stops the current client and disables the location layer before the map view is
        // destroyed.
        if (locationClient != null) {
            locationClient.stop();
            mMapView.getMap().setMyLocationEnabled(false);
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
            locationListener = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        markerIcon.recycle();
        mMapView.onDestroy();
        // Nulling the map view is the signal LocationRunnable checks to skip updates posted before
        // destruction.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 定位回调
     */
    private static class LocationCallback implements BDLocationListener {
        private WeakReference<TravelPlanActivity> activityRef;

        public LocationCallback(TravelPlanActivity activity) {
            this.activityRef = new WeakReference<TravelPlanActivity>(activity);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // If the activity has been collected, the fix is ignored.
            TravelPlanActivity activity = activityRef.get();
            if (activity != null) {
                // GPS, network and offline fixes carry an address; the error types and any other
                // type leave addr null, which showLocation displays as a failure.
                String addr = null;
                /*
                 * 61 GPS定位结果，GPS定位成功
                 * 161 网络定位结果，网络定位成功
                 */
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    addr = location.getAddrStr();
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    addr = location.getAddrStr();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    addr = location.getAddrStr();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    addr = null;
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    addr = null;
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    addr = null;
                }
                /*
                 * 判断当前是否为主线程，如果是主线程，则直接调用更新UI的方法即可；如果不是，则需要post
                 */
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    activity.showLocation(addr, location);
                } else {
                    // Posting through the address view runs showLocation later on the main thread.
                    activity.mAddressTextView.post(new LocationRunnable(activity, location, addr));
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 用于post Runnable，在Runnable中执行更新UI操作
     */
    private static class LocationRunnable implements Runnable {
        private String address;
        private BDLocation location;
        private WeakReference<TravelPlanActivity> activityRef;

        /**
         * Captures the fix and address at callback time. The activity, and that it is not
         * destroyed, are checked again when the runnable runs.
         */
        public LocationRunnable(TravelPlanActivity activity, BDLocation location, String addr) {
            activityRef = new WeakReference<TravelPlanActivity>(activity);
            this.address = addr;
            this.location = location;
        }

        @Override
        public void run() {
            /*
             * 在Runnable中执行更新UI操作
             */
            TravelPlanActivity activity = activityRef.get();
            // mMapView is null once the activity is destroyed.
            if (activity != null && activity.mMapView != null) {
                activity.showLocation(address, location);
            }
        }
    }

    /**
     * 获取反地理编码回调
     */
    private static class GeoCodeListener implements OnGetGeoCoderResultListener {
        private WeakReference<TravelPlanActivity> activityRef;

        public GeoCodeListener(TravelPlanActivity activity) {
            activityRef = new WeakReference<TravelPlanActivity>(activity);
        }

        /**
         * Only reverse geocoding is ever requested, so this stays empty.
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            TravelPlanActivity activity = activityRef.get();
            if (activity != null) {
                // A null result or any error code sets the failure text through showAddress(null).
                if (reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    activity.showAddress(null);
                } else {
                    activity.showAddress(reverseGeoCodeResult.getAddress());
                }
            }
        }
    }

    /**
     * 地图触摸回调
     */
    private static class MapTouchListener implements BaiduMap.OnMapTouchListener {
        private WeakReference<TravelPlanActivity> activityRef;

        public MapTouchListener(TravelPlanActivity activity) {
            activityRef = new WeakReference<TravelPlanActivity>(activity);
        }

        @Override
        public void onTouch(MotionEvent motionEvent) {
            TravelPlanActivity activity = activityRef.get();
            if (activity != null) {
                if (!activity.mapTouched) {
                    /*
                     * 第一次触摸地图就关闭定位
                     */
                    activity.mapTouched = true;
                    BaiduMap baiduMap = activity.mMapView.getMap();
                    // Turning the location layer off hides the dot, and the status listener makes
                    // every later pan or zoom mark the map centre instead.
                    baiduMap.setMyLocationEnabled(false);
                    baiduMap.setOnMapStatusChangeListener(new MapStatusListener(activity));
                }
            }
        }
    }

    /**
     * 监听地图状态变化
     */
    private static class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
        private WeakReference<TravelPlanActivity> activityRef;

        public MapStatusListener(TravelPlanActivity activity) {
            activityRef = new WeakReference<TravelPlanActivity>(activity);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            TravelPlanActivity activity = activityRef.get();
            if (activity != null) {
                // mapStatus.target is the map centre once the change settles, so each pan marks
                // and looks up the point now in the middle; a relocation animation finishing here
                // marks the new fix the same way.
                activity.markLocation(mapStatus.target);
            }
        }
    }
}
