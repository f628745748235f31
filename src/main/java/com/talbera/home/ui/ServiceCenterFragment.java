/*
 * Builds the service-center screen once in onCreateView: it sets a background, fills a title bar
 * whose right-hand stub becomes a call button, styles three two-part texts with spans, and sizes
 * the two card-purchase buttons from the screen size. The two card texts get a white color span on
 * their first part and then pass through switchMemberCardBtnTextSize for sizes and the gray second
 * part. Four click handlers are wired by the generated binding class through ButterKnife.bind.
 * Each one checks x.e and either shows a short toast or starts an activity: a web page for two of
 * them and BuyMemberCardActivity with a cardType extra for the other two.
 */
package com.talbera.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseFragment;
import com.talbera.service.center.ui.BuyMemberCardActivity;
import com.talbera.service.center.ui.CommonWebActivity;
import com.talbera.util.AndroidUtils;
import com.talbera.util.ScreenUtils;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

public class ServiceCenterFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_service_center, container, false);
        // Binding attaches the four @OnClick handlers below to views in rootView. The layout must
        // contain every one of their ids, or binding throws.
        ButterKnife.bind(this, rootView);

        // Only an OutOfMemoryError from setting the background image is caught. The page then
        // shows without that background, and the rest of the setup still runs.
        try {
            // 设置页面背景
            rootView.findViewById(R.id.service_center_main_layout).setBackgroundResource(R.mipmap.service_bg_icon);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // 设置标题布局
        ((TextView) rootView.findViewById(R.id.title_layout_title_textView)).setText(R.string.service_center_str);
        rootView.findViewById(R.id.title_layout_left_imageView).setVisibility(View.GONE);
        ((ViewStub) rootView.findViewById(R.id.title_layout_right_viewStub)).inflate();
        // The stub is inflated on the line above so that this lookup can find a view supplied by
        // the stub's layout. Views of a ViewStub's layout are not in the tree until inflate runs.
        final TextView textView = (TextView) rootView.findViewById(R.id.common_title_textView);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.call_phone_icon, 0, 0, 0);
        // The choice between calling and dialing is made at each click. A permission granted after
        // the page was built therefore takes effect on the next tap.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                // Without it, ACTION_DIAL opens the dialer with the number.
                Intent intent = new Intent(AndroidUtils.hasPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        Resources res = getAppResources();
        Context context = getAppContext();
        // 服务中心页面下方
        String secondStr = res.getString(R.string.service_center_second_title_str);
        // The resource must contain a newline: lastIndexOf returns -1 otherwise, and setSpan
        // throws for a negative end. The newline itself falls in the second span: for "AB\nC" the
        // first span covers "AB" (0 to 2) and the second covers "\nC" (2 to 4).
        int lastIndex = secondStr.lastIndexOf('\n');
        SpannableString ss = new SpannableString(secondStr);
        ss.setSpan(
            new AbsoluteSizeSpan(res.getDimensionPixelOffset(R.dimen.text_size6)),
            0,
            lastIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new AbsoluteSizeSpan(res.getDimensionPixelOffset(R.dimen.text_size3)),
            lastIndex,
            secondStr.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(R.id.service_center_second_title_textView))
            .setText(ss);
        // 普通卡购买说明
        String entryCardStr = res.getString(R.string.buy_entry_card_str);
        lastIndex = entryCardStr.lastIndexOf('\n');
        ss = new SpannableString(entryCardStr);
        ss.setSpan(
            new ForegroundColorSpan(AndroidUtils.getColor(context, R.color.colorWhite)),
            0,
            lastIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // White is set on the first part just above. This call then adds a size to both parts and
        // gray to the second, so the first part ends up white and the second gray, with no overlap
        // between the two color spans.
        switchMemberCardBtnTextSize(res, ss, lastIndex, entryCardStr, context);
        ((TextView) rootView.findViewById(R.id.service_center_buy_member_card_textView))
            .setText(ss);
        // 虚拟卡购买说明
        entryCardStr = res.getString(R.string.buy_virtual_card_str);
        // lastIndex and ss are reassigned for the virtual-card text, and the same newline rule
        // applies to this resource. The earlier SpannableString stays with the TextView it was
        // already given to.
        lastIndex = entryCardStr.lastIndexOf('\n');
        ss = new SpannableString(entryCardStr);
        ss.setSpan(
            new ForegroundColorSpan(AndroidUtils.getColor(context, R.color.colorWhite)),
            0,
            lastIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        switchMemberCardBtnTextSize(res, ss, lastIndex, entryCardStr, context);
        ((TextView) rootView.findViewById(R.id.service_center_buy_member_virtual_card_textView))
            .setText(ss);
        // 设置按钮的实际高度
        int buttonHeight = (ScreenUtils.getScreenSize(context, true)
            - res.getDimensionPixelOffset(R.dimen.standard_s_small_margin) * 2) * 24 / 71;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.service_center_buy_member_card_layout)
            .getLayoutParams()).height = buttonHeight;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.service_center_buy_member_virtual_card_layout)
            .getLayoutParams()).height = buttonHeight;
        // Both card layouts above got a height of 24/71 of the screen size minus two margins,
        // using integer division. A size of 1080 and a margin of 20 give (1080 - 40) * 24 / 71 =
        // 351. The casts need their parents to be LinearLayouts, and the heights take effect at
        // the first layout pass.
        return rootView;
    }

    /**
     * Adds the spans shared by both card-purchase texts: text_size3 on [0, lastIndex), and
     * text_size2 plus color7DGray on [lastIndex, end). ss must be built from entryCardStr, and
     * lastIndex must be its last newline index, so the ranges meet without overlapping. Color for
     * the first part is left to the caller.
     */
    private void switchMemberCardBtnTextSize(Resources res, SpannableString ss, int lastIndex, String entryCardStr, Context context) {
        ss.setSpan(
            new AbsoluteSizeSpan(res.getDimensionPixelOffset(R.dimen.text_size3)),
            0,
            lastIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new AbsoluteSizeSpan(res.getDimensionPixelOffset(R.dimen.text_size2)),
            lastIndex,
            entryCardStr.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
            new ForegroundColorSpan(AndroidUtils.getColor(context, R.color.color7DGray)),
            lastIndex,
            entryCardStr.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @OnClick(R.id.service_center_work_flow_textView)
    void workFlowClick() {
        Context context = getAppContext();
        // When x.e(context) returns false, the handler shows the no_network_warning_str toast and
        // opens nothing. The same gate guards all four handlers in this class.
        if (!x.e(context)) {
            Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            // CommonWebActivity gets its title and address as string extras. The keys are plain
            // literals, so the receiving activity must read the same names.
            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra("common_web_page_title", getString(R.string.service_work_flow_str));
            intent.putExtra("common_web_page_url", "http://app.rescue-service.example/about/workflow");
            startActivity(intent);
        }
    }

    @OnClick(R.id.service_center_network_textView)
    void serviceNetworkClick() {
        Context context = getAppContext();
        if (!x.e(context)) {
            Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra("common_web_page_title", getString(R.string.service_network_str));
            intent.putExtra("common_web_page_url", "http://app.rescue-service.example/about/branch");
            startActivity(intent);
        }
    }

    @OnClick(R.id.service_center_buy_member_card_layout)
    void buyMemberCardClick() {
        Context context = getAppContext();
        if (!x.e(context)) {
            Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, BuyMemberCardActivity.class);
            // cardType 1 marks the ordinary-card button. The virtual-card handler below sends 0 to
            // the same activity.
            intent.putExtra("cardType", 1);
            startActivity(intent);
        }
    }

    @OnClick(R.id.service_center_buy_member_virtual_card_layout)
    void buyMemberVirtualCardClick() {
        Context context = getAppContext();
        if (!x.e(context)) {
            Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, BuyMemberCardActivity.class);
            intent.putExtra("cardType", 0);
            startActivity(intent);
        }
    }
}
