/*
 * Binds ConfirmOrderActivity's annotated views, click and checked-change handlers and money string
 * to the layout, and unbind clears them again. The constructor finds each required view by ID and
 * stores the three view fields on the target. It also keeps the views that got listeners, and
 * forwards clicks through debouncing listeners to target.onClick and checked changes to
 * target.onCheckedChanged. A second call to unbind throws, and the first one nulls the target
 * fields and removes every listener set here.
 */
package com.talbera.service.center.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5B731EF7.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
    private ConfirmOrderActivity target;

    private View addressView;
    private View backView;
    private View gotoPayView;
    private View weixinPayView;
    private View alipayView;

    @UiThread
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        // The one-argument form binds against the activity's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
        this.target = target;

        View view;
        // The address row is both a bound field and a click source, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.confirm_order_address_textView, "field 'mOrderAddressTextView' and method 'onClick'");
        target.mOrderAddressTextView = Utils.castView(view, R.id.confirm_order_address_textView, "field 'mOrderAddressTextView'", TextView.class);
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mProductCountEditText = Utils.findRequiredViewAsType(source, R.id.confirm_order_product_count_editText, "field 'mProductCountEditText'", EditText.class);
        target.mProductTotalMoneyTextView = Utils.findRequiredViewAsType(source, R.id.confirm_order_product_money_value_textView, "field 'mProductTotalMoneyTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm_order_weixin_pay_radioButton, "method 'onCheckedChanged'");
        weixinPayView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_order_alipay_radioButton, "method 'onCheckedChanged'");
        alipayView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_layout_left_imageView, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_order_goto_pay_textView, "method 'onClick'");
        gotoPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        Context context = source.getContext();
        // Read from the resources of the source view's context, the same string that @BindString
        // names.
        target.mMoneyUnitStr = context.getResources().getString(R.string.money_unit_str);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmOrderActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mOrderAddressTextView = null;
        target.mProductCountEditText = null;
        target.mProductTotalMoneyTextView = null;

        // Each listener is removed before the saved view reference is dropped.
        addressView.setOnClickListener(null);
        addressView = null;
        ((CompoundButton) weixinPayView).setOnCheckedChangeListener(null);
        weixinPayView = null;
        ((CompoundButton) alipayView).setOnCheckedChangeListener(null);
        alipayView = null;
        backView.setOnClickListener(null);
        backView = null;
        gotoPayView.setOnClickListener(null);
        gotoPayView = null;
    }
}
