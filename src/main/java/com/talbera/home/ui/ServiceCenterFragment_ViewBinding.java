/*
 * Connects the fragment's four package-private click handlers to views in the inflated layout,
 * each through a DebouncingOnClickListener. It keeps those views so that unbind can detach their
 * listeners. The constructor runs when ButterKnife.bind is called in the fragment, and unbind may
 * run only once.
 */
package com.talbera.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

/**
 * ServiceCenterFragment的注解绑定
 */

public class ServiceCenterFragment_ViewBinding implements Unbinder {

    private ServiceCenterFragment target;
    /**
     * Each of these view fields is held only so that unbind can remove the listener set on it.
     */
    private View workFlowView;
    private View networkView;
    private View buyMemberCardView;
    private View buyMemberVirtualCardView;

    @UiThread
    public ServiceCenterFragment_ViewBinding(final ServiceCenterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source. The quoted text names the
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.service_center_work_flow_textView, "method 'workFlowClick'");
        workFlowView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable
        // runs, so a double tap opens one page. The handler must stay non-private because this
        // class calls it from outside the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.workFlowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.service_center_network_textView, "method 'serviceNetworkClick'");
        networkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serviceNetworkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.service_center_buy_member_card_layout, "method 'buyMemberCardClick'");
        buyMemberCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyMemberCardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.service_center_buy_member_virtual_card_layout, "method 'buyMemberVirtualCardClick'");
        buyMemberVirtualCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyMemberVirtualCardClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceCenterFragment target = this.target;
        // A second unbind throws rather than passing silently. target is cleared first, so any
        // later call sees null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Listeners are removed before the references are dropped, so the views stop calling into
        // the fragment.
        this.workFlowView.setOnClickListener(null);
        this.workFlowView = null;
        this.networkView.setOnClickListener(null);
        this.networkView = null;
        this.buyMemberCardView.setOnClickListener(null);
        this.buyMemberCardView = null;
        this.buyMemberVirtualCardView.setOnClickListener(null);
        this.buyMemberVirtualCardView = null;
    }
}
