/*
 * Shows the aid center screen: a Baidu map centered on the device's position with a heading arrow
 * driven by the orientation sensor, and one large button whose action depends on login and card
 * state. The button's state lives in its view tag. refreshLoginState sets the login state
 * directly, or asks HelpCenterPresenter, whose callbacks showHelpCenter and showHelpCenterError
 * choose call, activate or buy. EventBus login, payment and activation events and network status
 * changes all rerun that refresh. In the call state a press starts a two-second ring countdown,
 * and only a completed countdown dials and uploads the aid data.
 */
package com.talbera.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseActivity;
import com.talbera.base.mvp.MVPBaseFragment;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.HelpCenterView;
import com.talbera.presenter.HelpCenterPresenter;
import com.talbera.util.AndroidUtils;
import com.talbera.util.ScreenUtils;
import com.talbera.util.StatusBroadcaster;
import com.talbera.util.UserPreferences;
import com.talbera.util.ViewUtils;
import com.talbera.pay.bean.PayResult;
import com.talbera.request.bean.AidData;
import com.talbera.response.CommonResponse;
import com.talbera.response.HelpCenterResponse;
import com.talbera.response.LoginResponse;
import com.talbera.response.bean.CardData;
import com.talbera.service.center.ui.BuyMemberCardActivity;
import com.talbera.ui.util.CountDownProgress;
import com.talbera.ui.util.CustomerLongClickButton;
import com.talbera.user.center.ui.ActiveCardActivity;
import com.alipay.b.b.a.a.x;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.main.airaid.MainActivity;
import com.main.airaid.MyApplication;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AidCenterFragment extends MVPBaseFragment implements SensorEventListener, HelpCenterView, StatusBroadcaster.AidStatusListener {
    /**
     * Length of the ring countdown in milliseconds. CountdownFinishHandler compares elapsed time
     * against this same value, so a call is placed only after a run of this length.
     */
    private static final int COUNTDOWN_DURATION = 2000;

    private MyLocationData myLocationData;
    private SensorManager sensorManager;
    private LocationClient locationClient;
    private int buttonSize;
    private int mapViewHeight;
    private CountdownFinishHandler countDownListener;
    private BDLocationListener locationListener;
    private ViewStub countDownViewStub;
    private CountDownProgress countDownProgress;
    /**
     * Heading last pushed to the map. onSensorChanged redraws only when a reading differs from it
     * by more than one degree.
     */
    private double lastSensorValue = 0.0;
    private int bearing = 0;
    /**
     * Last fix position, and below it the fix radius, saved by updateLocationDisplay.
     * onSensorChanged reuses them so a heading change redraws the marker at the same spot. They
     * hold zero until the first successful fix.
     */
    private double latitude = 0;
    private double longitude = 0;
    private float accuracy;

    @BindView(R.id.aid_center_mapView)
    MapView mMapView;
    @BindView(R.id.title_layout_title_textView)
    TextView mTitleTextView;
    @BindView(R.id.aid_center_call_button)
    CustomerLongClickButton mCenterCallButton;
    /**
     * Created on demand by LocationReceiver the first time a fix arrives off the main thread, and
     * emptied and cleared in onDestroy.
     */
    private AddressHandler uiHandler;

    //button's state
    private final int TAG_DEFAULT = -1;
    /**
     * These values are stored as the call button's tag, and aidCenterButtonClick parses the tag
     * back with Integer.parseInt, so each value must stay distinct.
     */
    private final int TAG_LOGIN = 0;
    private final int TAG_BUY_CARD = 1;
    private final int TAG_ACTIVE_CARD = 2;
    private final int TAG_CALL = 3;

    private int buttonState = TAG_LOGIN;

    /**
     * Delegates to newPresenter, whose declared return type keeps the casts to HelpCenterPresenter
     * in loadHelpCenter and uploadAidData valid.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aid_center, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy, not onDestroyView, so a view made again after
        // onDestroyView finds the fragment registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //initialize resources and property
        Resources res = getAppResources();
        Context context = getAppContext();

        //设置title view
        view.findViewById(R.id.title_layout_left_imageView).setVisibility(View.GONE);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelOffset(R.dimen.text_size3));

        // Only the manager is fetched here; onResume registers this fragment as the orientation
        // listener.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

        BaiduMap baiduMap = mMapView.getMap();
        // Turns on the map's location layer that setMyLocationData draws into from
        // updateLocationDisplay and onSensorChanged; onDestroy turns it off again.
        baiduMap.setMyLocationEnabled(true);
        // Child index 1 of the map view is hidden only when it is an image or a zoom control; any
        // other view at that index stays visible.
        View childView = mMapView.getChildAt(1);
        if (childView != null && (childView instanceof ImageView || childView instanceof ZoomControls)) {
            childView.setVisibility(View.GONE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loc_icon, 0, 0, 0);

        //倒计时监听
        countDownListener = new CountdownFinishHandler(this);

        // Added here and removed in onDestroyView, so onNetworkChanged runs only while the
        // fragment has a view.
        StatusBroadcaster.getInstance(getAppContext()).addListener(this);

        return view;
    }

    /**
     * Sends the help center request only when x.e accepts the context; otherwise a toast appears
     * and the button keeps its current tag. The loading indicator shown here is hidden by either
     * presenter callback.
     */
    private void loadHelpCenter(String token) {
        if (x.e(getAppContext())) {
            showLoading();
            ((HelpCenterPresenter) presenter).fetchHelpCenter(token);
        } else {
            Toast.makeText(getAppContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //开始获取位置
        startLocation();

        Context context = getAppContext();
        Resources res = getAppResources();
        //根据可用高度计算按钮尺寸
        int screenHeight = ScreenUtils.getScreenSize(context, false);
        int screenWidth = ScreenUtils.getScreenSize(context, true);

        // Available height is the screen height minus the host's bottom bar and the title bar.
        // This requires the app context to be a MainActivity, or the cast throws.
        screenHeight = screenHeight - ((MainActivity) getAppContext()).getBottomHeight() - res.getDimensionPixelOffset(R.dimen.title_layout_height);
        // Example: a 1920 screen with a 150 bottom bar and a 144 title leaves 1626. With width
        // 1080, the map height is max(813, 1080) = 1080 and the button is min(1626, 1080) / 3 =
        // 360.
        mapViewHeight = Math.max(screenHeight / 2, screenWidth);
        buttonSize = Math.min(screenHeight, screenWidth) / 3;

        // TAG_DEFAULT matches no case in aidCenterButtonClick, so clicks do nothing until
        // refreshLoginState or a presenter callback sets a real state.
        mCenterCallButton.setTag(TAG_DEFAULT);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCenterCallButton.getLayoutParams();
        layoutParams.width = buttonSize;
        layoutParams.height = buttonSize;

        layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.aid_center_button_main_layout).getLayoutParams();
        // The container is the button plus the margin on both sides; with a 360 button and a 24
        // margin it is 408 high.
        layoutParams.height = buttonSize + res.getDimensionPixelOffset(R.dimen.standard_xxx_big_margin) * 2;

        refreshLoginState();
    }

    /**
     * Login, payment and card activation events each rerun refreshLoginState on the main thread,
     * so the button follows the new token and card counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(LoginResponse loginResponse) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResult response) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveResult(CardData response) {
        refreshLoginState();
    }

    /**
     * A null or empty token shows the login button with no request. Otherwise the button is set
     * later by showHelpCenter or showHelpCenterError.
     */
    private void refreshLoginState() {
        UserPreferences userHelper = new UserPreferences();
        String token = userHelper.getToken(getAppContext());
        if (TextUtils.isEmpty(token)) {
            showLoginButton();
        } else {
            //请求数据
            loadHelpCenter(token);
        }
    }

    /**
     * Unlike the other three states this one sets no text size, so the button keeps the layout's
     * size or the size left by an earlier state.
     */
    private void showCallButton() {
        mCenterCallButton.setText(R.string.immediately_long_click_call_str);
        mCenterCallButton.setTag(TAG_CALL);
    }

    private void showActiveCardButton() {
        mCenterCallButton.setTag(TAG_ACTIVE_CARD);
        mCenterCallButton.setText(R.string.goto_active_card_str);
        mCenterCallButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAppResources().getDimensionPixelSize(R.dimen.text_size5));
    }

    private void showBuyCardButton() {
        mCenterCallButton.setTag(TAG_BUY_CARD);
        mCenterCallButton.setText(R.string.goto_buy_card_str);
        mCenterCallButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAppResources().getDimensionPixelSize(R.dimen.text_size5));
    }

    private void showLoginButton() {
        mCenterCallButton.setTag(TAG_LOGIN);
        mCenterCallButton.setText(R.string.goto_login_str);
        mCenterCallButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAppResources().getDimensionPixelSize(R.dimen.text_size5));
    }

    /**
     * 点击我的位置图标时调用
     */
    @OnClick(R.id.aid_center_loc_imageButton)
    protected void onMyLocationClick() {
        startLocation();
    }

    private void clearPendingState() {

    }


    @Override
    public void showHelpCenter(HelpCenterResponse response) {
        hideLoading();

        // Active cards win over inactive ones. Example: 1 active and 2 inactive shows call; 0 and
        // 2 shows activate; 0 and 0 shows buy.
        int activeCount = response.getActiveCount();
        int noActiveCount = response.getNoActiveCount();

        if (activeCount > 0) {
            //已有激活的卡片
            showCallButton();
        } else if (noActiveCount > 0) {
            //有未激活的卡片
            showActiveCardButton();
        } else {

            showBuyCardButton();
        }
    }

    @Override
    public void showHelpCenterError() {
        hideLoading();

        showBuyCardButton();
    }

    /**
     * A successful aid submission sets the stored flag back to true, which lets the next
     * uploadAidData send again; showAidError leaves it false.
     */
    @Override
    public void showCommonResult(CommonResponse commonResponse) {
        UserPreferences userHelper = new UserPreferences();
        userHelper.setAidInfoFlag(getAppContext(), true);
    }

    @Override
    public void showAidError() {
        UserPreferences userHelper = new UserPreferences();
        userHelper.setAidInfoFlag(getAppContext(), false);
    }

    @Override
    public void onNetworkChanged(int status, int oldStatus) {
        // Only the mobile and Wi-Fi statuses trigger an upload and a state refresh; all others are ignored.
        if (status == StatusBroadcaster.STATUS_MOBILE || status == StatusBroadcaster.STATUS_WIFI) {
            uploadAidData();

            refreshLoginState();
        }
    }

    /**
     * 给某现场施救按钮点击
     */
    @OnClick(R.id.aid_center_call_button)
    void aidCenterButtonClick() {
        // The tag is parsed from its string form, so one must be set before any click;
        // onViewCreated sets TAG_DEFAULT first.
        int tag = Integer.parseInt(mCenterCallButton.getTag().toString());
        switch (tag) {
            case TAG_LOGIN: {
                // Requires the host activity to be a BaseActivity.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.checkLoginAndRedirect();
                break;
            }
            case TAG_BUY_CARD: {
                Activity activity = getActivity();
                Intent intent = new Intent(activity, BuyMemberCardActivity.class);
                intent.putExtra("cardType", 0);
                activity.startActivity(intent);
                break;
            }
            case TAG_ACTIVE_CARD: {
                Activity activity = getActivity();
                activity.startActivity(new Intent(activity, ActiveCardActivity.class));
                break;
            }
            case TAG_CALL: {
                int state = Integer.parseInt(mCenterCallButton.getTag().toString());
                // This only starts the countdown; dialing happens in CountdownFinishHandler once
                // the countdown completes.
                if (state == TAG_CALL || state == TAG_DEFAULT) {
                    //执行倒计时
                    showCountDown();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void dialAidCenter() {
        //拨打电话
        Activity activity = getActivity();
        // ACTION_CALL dials without user confirmation and throws SecurityException unless
        // CALL_PHONE is granted; without it the dialer opens with the number.
        final Intent intent = new Intent(AndroidUtils.hasPermission(activity, Manifest.permission.CALL_PHONE)
                ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        // Runs the aid upload after dialing; it sends only when the stored flag allows it.
        uploadAidData();
    }

    /**
     * Sends the token, user id and the map's current location once per set flag. The flag is
     * cleared before the request and set again only by showCommonResult. With no map location yet,
     * latitude and longitude stay unset. With no network the flag stays set, so a later call can
     * still send.
     */
    private void uploadAidData() {
        UserPreferences userHelper = new UserPreferences();
        boolean flag = userHelper.getAidInfoFlag(getAppContext());
        if (flag) {
            Context context = getAppContext();
            if (x.e(context)) {
                userHelper.setAidInfoFlag(context, false);

                //上传综合信息
                AidData aidData = new AidData();
                aidData.setToken(userHelper.getToken(context));
                aidData.setTel(userHelper.getUserId(context));
                BaiduMap baiduMap = mMapView.getMap();
                MyLocationData locationData = baiduMap.getLocationData();
                if (locationData != null) {
                    aidData.setLatitude(String.valueOf(locationData.latitude));
                    aidData.setLongitude(String.valueOf(locationData.longitude));
                }
                ((HelpCenterPresenter) presenter).submitAid(aidData);
            } else {
                Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showCountDown() {
        //显示倒计时
        Resources res = getAppResources();

        // A ViewStub can be inflated only once, so a non-null countDownViewStub marks that the
        // ring already exists and the sizing below has been done.
        if (countDownViewStub == null) {
            View rootView = getView();
            countDownViewStub = (ViewStub) rootView.findViewById(R.id.aid_center_countDownProgress_viewStub);
            countDownViewStub.inflate();
            countDownProgress = (CountDownProgress) rootView.findViewById(R.id.common_countDownProgress);

            int lineWidth = getAppResources().getDimensionPixelOffset(R.dimen.count_down_round_width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countDownProgress.getLayoutParams();
            // The ring is the button plus a line width on each side. Example: a 360 button and a
            // 10 line width give a 380 square and a radius of 185.
            layoutParams.width = buttonSize + lineWidth * 2;
            layoutParams.height = buttonSize + lineWidth * 2;

            countDownProgress.setDefaultCircleRadius((buttonSize + lineWidth) / 2);
        }
        // Each press stops the current countdown, then starts it again with the same duration and
        // finish listener.
        countDownProgress.stopCountdown();
        countDownProgress.setReverseSweep(false);
        countDownProgress.setCountdownTime(COUNTDOWN_DURATION);
        countDownProgress.setOnCountdownFinishListener(countDownListener);
        countDownProgress.startCountdown();

        ViewUtils.setVisibility(countDownProgress, View.VISIBLE);
    }

    @Override
    public void onResume() {
        // The orientation sensor is registered on every resume and unregistered in onStop.
        mMapView.onResume();
        super.onResume();
        //注册sensor监听
        sensorManager.registerListener(AidCenterFragment.this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }


    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the addListener call in onCreateView.
        StatusBroadcaster.getInstance(getAppContext()).removeListener(this);
    }

    @Override
    public void onDestroy() {
        // Location updates stop before the map view is destroyed and nulled, so later fixes cannot
        // call into updateLocationDisplay.
        if (locationClient != null) {
            locationClient.stop();
            mMapView.getMap().setMyLocationEnabled(false);
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
            locationListener = null;
        }
        mMapView.onDestroy();
        mMapView = null;

        // Removing queued messages drops any pending address update that would otherwise reach
        // updateLocationDisplay after mMapView is null.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected HelpCenterPresenter newPresenter() {
        return new HelpCenterPresenter();
    }

    /**
     * Carries address results posted from a location callback thread to updateLocationDisplay on
     * the main looper. The weak reference lets the fragment be collected, and a message that
     * arrives after that is dropped.
     */
    private static class AddressHandler extends Handler {
        private WeakReference<AidCenterFragment> fragmentRef;

        public AddressHandler(AidCenterFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<AidCenterFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AidCenterFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // msg.obj must be an AddressData; LocationReceiver is the only place that posts to
                // this handler.
                fragment.updateLocationDisplay(((AddressData) msg.obj).address, ((AddressData) msg.obj).location);
            }
        }
    }

    /**
     * An empty address means no usable fix, so only the failure text is shown and the map and
     * saved position stay as they were. On success the position and radius are saved for
     * onSensorChanged, the marker is drawn with a fixed direction until the next sensor reading,
     * and the map animates to the fix at zoom 18.
     */
    private void updateLocationDisplay(String address, BDLocation location) {
        if (TextUtils.isEmpty(address)) {
            mTitleTextView.setText(R.string.get_location_failed_str);
        } else {
            // Every occurrence of this literal is removed from the address before it is shown.
            mTitleTextView.setText(address.replace("中国", ""));
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getRadius();

            myLocationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            BaiduMap baiduMap = mMapView.getMap();
            baiduMap.setMyLocationData(myLocationData);

            LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(cenpt).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Each call discards the previous client and listener before building new ones, so repeated
     * taps on the location button leave one client running.
     */
    private void startLocation() {
        if (locationListener != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
            locationListener = null;
        }

        locationListener = new LocationReceiver(this);
        locationClient = new LocationClient(MyApplication.appContext);
        locationClient.registerLocationListener(locationListener);

        configureLocationOption();

        locationClient.start();
    }

    /**
     * Must run after locationClient is created and before start, since the option is set on that
     * client. It asks for bd09ll coordinates with address text, which LocationReceiver reads
     * through getAddrStr.
     */
    private void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        //高精度定位，返回bd09ll坐标并带地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double sensorValue = event.values[0];
        // lastSensorValue is the last drawn value, so slow drift redraws once it passes one
        // degree. Example: 10.0 → 10.6 → 11.2 redraws at 11.2. A wrap from 359 to 0 counts as 359
        // and redraws.
        if (Math.abs(sensorValue - lastSensorValue) > 1) {
            // The heading is cut to whole degrees; 123.8 becomes 123.
            bearing = (int) sensorValue;

            // Reuses the last saved fix; before any fix the marker is drawn at latitude and
            // longitude zero.
            myLocationData = new MyLocationData.Builder().accuracy(accuracy).direction(bearing).latitude(latitude).longitude(longitude).build();
            mMapView.getMap().setMyLocationData(myLocationData);
            lastSensorValue = sensorValue;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Packs the address text and the raw fix into one message object, passed from LocationReceiver
     * to AddressHandler.
     */
    private static class AddressData {
        private String address;
        private BDLocation location;
    }

    /**
     * Receives fixes from the location client and holds the fragment weakly. Only GPS, network and
     * offline fix types yield an address; every other type passes a null address, which
     * updateLocationDisplay shows as a failure.
     */
    private static class LocationReceiver implements BDLocationListener {

        private WeakReference<AidCenterFragment> fragmentRef;

        public LocationReceiver(AidCenterFragment fragment) {
            this.fragmentRef = new WeakReference<AidCenterFragment>(fragment);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            AidCenterFragment fragment = fragmentRef.get();
            if (fragment != null) {
                //只有定位成功的结果类型才取地址
                String address = null;
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    address = location.getAddrStr();
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    address = location.getAddrStr();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    address = location.getAddrStr();
                } else if (location.getLocType() == BDLocation.TypeServerError) {

                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {

                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {

                }

                //获取地址信息后在主线程中更新界面
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    fragment.updateLocationDisplay(address, location);
                } else {
                    // Off the main thread, the result is posted to a main-looper handler that is
                    // created lazily, instead of touching views from the callback thread.
                    if (fragment.uiHandler == null) {
                        fragment.uiHandler = new AddressHandler(fragment);
                    }
                    AddressData addressData = new AddressData();
                    addressData.address = address;
                    addressData.location = location;
                    Message msg = fragment.uiHandler.obtainMessage();
                    msg.obj = addressData;
                    fragment.uiHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Reacts to the end of the call countdown. Because it holds the fragment weakly, a countdown
     * that outlives the fragment does nothing.
     */
    private static class CountdownFinishHandler implements CountDownProgress.CountdownFinishListener {
        private WeakReference<AidCenterFragment> fragmentRef;

        public CountdownFinishHandler(AidCenterFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            AidCenterFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Either way the button keeps the call tag. A countdown that ends before the full
                // duration does not dial and leaves the ring visible. Only a full run dials and
                // hides it.
                fragment.mCenterCallButton.setTag(fragment.TAG_CALL);
                // With the 2000 ms duration, a past time of 2000 dials and 1500 does not.
                if (fragment.countDownProgress.getPastTime() >= COUNTDOWN_DURATION) {
                    fragment.dialAidCenter();

                    ViewUtils.setVisibility(fragment.countDownProgress, View.GONE);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * A countdown listener that looks up the fragment and takes no action on finish or tick.
     */
    private static class IdleCountdownListener implements CountDownProgress.CountdownFinishListener {
        private WeakReference<AidCenterFragment> fragmentRef;

        public IdleCountdownListener(AidCenterFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            AidCenterFragment fragment = fragmentRef.get();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
