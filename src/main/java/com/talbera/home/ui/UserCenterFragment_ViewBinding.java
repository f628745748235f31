/*
 * Fills the fragment's two @BindView fields and attaches seven click handlers, each through a
 * DebouncingOnClickListener, when ButterKnife.bind runs in onCreateView. The clickable views are
 * kept in fields so that unbind can detach their listeners. unbind also clears the two injected
 * fields on the fragment, and it may run only once.
 */
package com.talbera.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

/**
 * UserCenterFragment的注解绑定
 */

public class UserCenterFragment_ViewBinding implements Unbinder {

    private UserCenterFragment target;
    /**
     * Each of these view fields is held only so that unbind can remove the listener set on it.
     */
    private View userInfoSubLayoutView;
    private View travelPlanView;
    private View connectedPersonInfoView;
    private View activeCardView;
    private View improveInfoView;
    private View postAddressView;
    private View bottomIntroView;

    @UiThread
    public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The fields it writes must stay non-private for this assignment from another class.
        target.mUserInfoTextView = Utils.findRequiredViewAsType(source, R.id.user_center_user_info_textView, "field 'mUserInfoTextView'", TextView.class);
        target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.user_center_user_icon_imageView, "field 'mUserImageView'", ImageView.class);
        View view;
        // Each clickable id must exist in the layout, or construction throws with the quoted
        // handler name in the message.
        view = Utils.findRequiredView(source, R.id.user_center_user_info_sub_layout, "method 'userInfoSubLayoutClick'");
        userInfoSubLayoutView = view;
        // The debouncing listener ignores repeat clicks until its posted re-enable runs, so a
        // double tap starts one activity. Every handler it calls must stay non-private, since this
        // class calls it from outside the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userInfoSubLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_travel_plan_layout, "method 'travelPlanClick'");
        travelPlanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.travelPlanClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_connected_person_info_layout, "method 'connectedPersonInfoClick'");
        connectedPersonInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.connectedPersonInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_active_card_layout, "method 'activeCardClick'");
        activeCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activeCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_improve_info_textView, "method 'improveInfoClick'");
        improveInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.improveInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_post_address_layout, "method 'addressListClick'");
        postAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addressListClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_bottom_layout, "method 'introAboutClick'");
        bottomIntroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.introAboutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterFragment target = this.target;
        if (target == null) {
            // Calling unbind twice throws. target is cleared before the views, so a later call
            // sees null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this, both view fields on the fragment are null. refreshUserInfo and setAvatar
        // write to them, so they need a fresh bind before running again.
        target.mUserInfoTextView = null;
        target.mUserImageView = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        this.userInfoSubLayoutView.setOnClickListener(null);
        this.userInfoSubLayoutView = null;
        this.travelPlanView.setOnClickListener(null);
        this.travelPlanView = null;
        this.connectedPersonInfoView.setOnClickListener(null);
        this.connectedPersonInfoView = null;
        this.activeCardView.setOnClickListener(null);
        this.activeCardView = null;
        this.improveInfoView.setOnClickListener(null);
        this.improveInfoView = null;
        this.postAddressView.setOnClickListener(null);
        this.postAddressView = null;
        this.bottomIntroView.setOnClickListener(null);
        this.bottomIntroView = null;
    }
}
