/*
 * Builds the personal-center screen and keeps it in step with the logged-in user. onCreateView
 * binds the views, registers with EventBus and creates the avatar listener, then calls
 * refreshUserInfo. That method reads the stored token: with none it shows a login prompt; with one
 * it shows the user id and nickname, asks MedicalInfoPresenter for medical info when x.e allows,
 * and loads the avatar. A login event delivered on the main thread repeats that refresh. The
 * presenter callbacks set the static hasIdNumber flag, which improveInfoClick reads later to pick
 * a page.
 */
package com.talbera.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseActivity;
import com.talbera.base.mvp.MVPBaseFragment;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.MedicalInfoView;
import com.talbera.presenter.MedicalInfoPresenter;
import com.talbera.response.CommonResponse;
import com.talbera.response.LoginResponse;
import com.talbera.response.MedicalInfoResponse;
import com.talbera.service.center.ui.AddressListActivity;
import com.talbera.service.center.ui.CommonWebActivity;
import com.talbera.user.center.ui.ActiveCardActivity;
import com.talbera.user.center.ui.CardListActivity;
import com.talbera.user.center.ui.MedicalCardInfoIdInfoActivity;
import com.talbera.user.center.ui.MedicalCardInfoNewActivity;
import com.talbera.user.center.ui.MoreSettingActivity;
import com.talbera.util.CircleBitmapUtils;
import com.talbera.util.ImageLoader;
import com.talbera.util.ScreenUtils;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.alipay.b.b.a.a.x;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "个人中心" 页面的Fragment
 */
public class UserCenterFragment extends MVPBaseFragment implements MedicalInfoView {

    /** 是否填写了身份证号码*/
    public static boolean hasIdNumber;

    /** 用户头像*/
    @BindView(R.id.user_center_user_icon_imageView)
    ImageView mUserImageView;
    /** 用户基本资料*/
    @BindView(R.id.user_center_user_info_textView)
    TextView mUserInfoTextView;

    /** 保存用户头像的下载监听*/
    private AvatarLoadListener avatarListener;

    /**
     * The base class takes its presenter from here. Going through newPresenter gives it a
     * MedicalInfoPresenter, which fetchMedicalInfo relies on when it casts the presenter field.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding must come before refreshUserInfo, which writes to mUserInfoTextView and
        // mUserImageView.
        ButterKnife.bind(this, rootView);
        // This registration is paired with the unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice, so a recreated view can register only after the old one
        // has unregistered.
        EventBus.getDefault().register(this);
        // This must exist before refreshUserInfo below, which hands it to
        // ImageLoader.display.
        avatarListener = new AvatarLoadListener(this);
        // 给予页面的标题布局
        ((TextView) rootView.findViewById(R.id.title_layout_title_textView)).setText(R.string.user_center_str);
        rootView.findViewById(R.id.title_layout_left_imageView).setVisibility(View.GONE);
        // 完善你的信息...
        ((TextView) rootView.findViewById(R.id.user_center_improve_info_textView))
            .setText('+' + getString(R.string.improve_medical_emergency_info_str));
        ((ViewStub) rootView.findViewById(R.id.title_layout_right_viewStub)).inflate();
        // The stub was inflated just above so that this lookup can find its view. The improve-info
        // text set above starts with '+': because the other operand is a String, the char is
        // concatenated rather than added as a number.
        TextView textView = (TextView) rootView.findViewById(R.id.common_title_textView);
        textView.setText(R.string.goto_more_str);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // Opens MoreSettingActivity with no x.e or login check.
                activity.startActivity(new Intent(activity, MoreSettingActivity.class));
            }
        });
        // Runs only after avatarListener exists and the views are bound. It may start a
        // medical-info request and an avatar load, whose results arrive later through the
        // callbacks below.
        refreshUserInfo();
        // 设置页面下方子页面的宽度
        int subPageWidth = (ScreenUtils.getScreenSize(getAppContext(), true)
            - getAppResources().getDimensionPixelOffset(R.dimen.standard_s_small_margin) * 3) / 2;
        // All four sub-page layouts get half of the screen size minus three margins. A size of
        // 1080 and a margin of 20 give (1080 - 60) / 2 = 510 pixels. The casts need their parents
        // to be LinearLayouts.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.user_center_travel_plan_layout)
            .getLayoutParams();
        params.width = subPageWidth;
        params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.user_center_connected_person_info_layout)
            .getLayoutParams();
        params.width = subPageWidth;
        params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.user_center_active_card_layout)
            .getLayoutParams();
        params.width = subPageWidth;
        params = (LinearLayout.LayoutParams) rootView.findViewById(R.id.user_center_post_address_layout)
            .getLayoutParams();
        params.width = subPageWidth;
        // 页面底部介绍
        Resources res = getAppResources();
        // getDimensionPixelSize rounds, and keeps any nonzero size at least one pixel, unlike the
        // offset form used in ServiceCenterFragment.
        int large = res.getDimensionPixelSize(R.dimen.text_size2);
        int normal = res.getDimensionPixelSize(R.dimen.text_size1);
        String desc = res.getString(R.string.user_center_bottom_intro_str);
        // The intro string must contain a newline, or index is -1 and setSpan throws. The text
        // before the newline gets the larger size; the newline and everything after it get the
        // normal size.
        int index = desc.lastIndexOf('\n');
        SpannableString ss = new SpannableString(desc);
        ss.setSpan(new AbsoluteSizeSpan(large), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(normal), index, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.user_center_intro_textView)).setText(ss);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view matches the register call in onCreateView, so a
        // recreated view can register again without a duplicate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which refreshUserInfo needs because
     * it writes to views. The response content is not read; the stored user data is read again
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(LoginResponse response) {
        // 刷新用户信息
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // A new UserPreferences is made on each call, and every value is read from it through the
        // app context.
        UserPreferences userHelper = new UserPreferences();
        Context context = getAppContext();
        // TextUtils.isEmpty treats both a null and an empty token as logged out. In that case the
        // default photo replaces any earlier avatar.
        if (TextUtils.isEmpty(userHelper.getToken(context))) {
            mUserInfoTextView.setText(R.string.please_login_str);
            mUserImageView.setImageResource(R.mipmap.user_photo);
        } else {
            // 刷新用户基本资料
            fetchMedicalInfo();
            // 用户基本信息
            mUserInfoTextView.setText(StringUtils.formatString(
                getAppResources().getString(R.string.user_info_str),
                userHelper.getUserId(context), userHelper.getNickName(context)));
            // 设置用户头像
            ImageLoader.display(userHelper.getUserImg(context), avatarListener);
        }
    }

    /**
     * 获取当前用户的基本资料
     */
    private void fetchMedicalInfo() {
        // The request is sent only when x.e returns true. Otherwise hasIdNumber keeps its last
        // value.
        if (x.e(getAppContext())) {
            ((MedicalInfoPresenter) presenter).loadMedicalInfo();
        }
    }

    @Override
    public void showMedicalCommonResult(CommonResponse response) {

    }

    @Override
    public void showMedicalError(String errorMsg) {

    }

    @Override
    public void showMedicalInfo(MedicalInfoResponse response) {
        // hasIdNumber is static, so its value is shared by every instance and outlives this
        // fragment. A null or empty ID number counts as missing.
        hasIdNumber = !TextUtils.isEmpty(response.getIdNO());
    }

    @Override
    public void showMedicalEmpty() {
        // An empty medical-info result clears the flag, so improveInfoClick will then open the
        // ID-info page.
        hasIdNumber = false;
    }

    protected MedicalInfoPresenter newPresenter() {
        return new MedicalInfoPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady runs after the base onViewCreated, and here it only calls its superclass
        // version.
        onViewReady(view);
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
    }

    @OnClick(R.id.user_center_user_info_sub_layout)
    void userInfoSubLayoutClick() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.checkLoginAndRedirect()) {
        }
    }

    @OnClick(R.id.user_center_travel_plan_layout)
    void travelPlanClick() {
        // Shows a toast only, with no login or x.e check.
        Toast.makeText(
            getAppContext(),
            R.string.none_open_function_warning_str,
            Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.user_center_connected_person_info_layout)
    void connectedPersonInfoClick() {
        // getActivity is cast to BaseActivity, so the host must be one. x.e is checked before
        // checkLoginAndRedirect, and the page opens only when that call returns false.
        BaseActivity activity = (BaseActivity) getActivity();
        if (!x.e(activity)) {
            Toast.makeText(activity, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else if (!activity.checkLoginAndRedirect()) {
            Intent intent = new Intent(activity, CardListActivity.class);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.user_center_active_card_layout)
    void activeCardClick() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Unlike the neighbouring handlers, this one has no x.e check. It opens ActiveCardActivity
        // whenever checkLoginAndRedirect returns false.
        if (!activity.checkLoginAndRedirect()) {
            Intent intent = new Intent(activity, ActiveCardActivity.class);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.user_center_improve_info_textView)
    void improveInfoClick() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!x.e(activity)) {
            Toast.makeText(activity, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else if (!activity.checkLoginAndRedirect()) {
            // hasIdNumber reflects the last medical-info result and stays false until one arrives.
            // true opens MedicalCardInfoNewActivity; false opens MedicalCardInfoIdInfoActivity
            // with canAutoJumpNextPage set to true.
            if (hasIdNumber) {
                startActivity(new Intent(activity, MedicalCardInfoNewActivity.class));
            } else {
                Intent intent = new Intent(activity, MedicalCardInfoIdInfoActivity.class);
                intent.putExtra("canAutoJumpNextPage", true);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.user_center_post_address_layout)
    void addressListClick() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!x.e(activity)) {
            Toast.makeText(activity, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else if (!activity.checkLoginAndRedirect()) {
            Intent intent = new Intent(activity, AddressListActivity.class);
            // needBackOnItemClick is sent as false. The key is a literal that AddressListActivity
            // must read under the same name.
            intent.putExtra("needBackOnItemClick", false);
            startActivity(intent);
        }
    }

    @OnClick(R.id.user_center_bottom_layout)
    void introAboutClick() {
        Activity activity = getActivity();
        if (!x.e(activity)) {
            Toast.makeText(activity, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            // Unlike the service-center web pages, no title extra is sent here.
            Intent intent = new Intent(activity, CommonWebActivity.class);
            intent.putExtra("common_web_page_url", "http://app.rescue-service.example/about/rescueservice");
            startActivity(intent);
        }
    }

    /**
     * 设置用户头像
     */
    private void setAvatar(Bitmap bitmap) {
        // Called from AvatarLoadListener with a bitmap that has already been made circular.
        mUserImageView.setImageBitmap(bitmap);
    }

    /**
     * Holds the fragment through a WeakReference, so a pending image load does not keep it
     * reachable. If the fragment has been collected, the result is dropped.
     */
    private static class AvatarLoadListener implements ImageLoadingListener {

        private WeakReference<UserCenterFragment> fragmentRef;

        public AvatarLoadListener(UserCenterFragment owner) {
            fragmentRef = new WeakReference<>(owner);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored, as are failed and cancelled loads, so the image view keeps
            // whatever it showed before.
            if (loadedImage != null) {
                UserCenterFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.setAvatar(CircleBitmapUtils.toCircleBitmap(loadedImage));
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

}
