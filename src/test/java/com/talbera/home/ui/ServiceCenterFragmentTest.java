package com.talbera.home.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.main.airaid.MainActivity;
import com.main.airaid.TestSupport;
import com.talbera.service.center.ui.BuyMemberCardActivity;
import com.talbera.service.center.ui.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void entriesOpenTheirPagesThePurchasesAndTheHotline() {
        View page = openServiceCenter();
        Intent workFlow = clickAndGetStarted(page, R.id.service_center_work_flow_textView);
        assertEquals(CommonWebActivity.class.getName(), workFlow.getComponent().getClassName());
        assertEquals("服务流程", workFlow.getStringExtra("common_web_page_title"));
        assertEquals("http://app.rescue-service.example/about/workflow", workFlow.getStringExtra("common_web_page_url"));
        Intent branch = clickAndGetStarted(page, R.id.service_center_network_textView);
        assertEquals(CommonWebActivity.class.getName(), branch.getComponent().getClassName());
        assertEquals("服务网点", branch.getStringExtra("common_web_page_title"));
        assertEquals("http://app.rescue-service.example/about/branch", branch.getStringExtra("common_web_page_url"));
        Intent card = clickAndGetStarted(page, R.id.service_center_buy_member_card_layout);
        assertEquals(BuyMemberCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra("cardType", -1));
        Intent virtualCard = clickAndGetStarted(page, R.id.service_center_buy_member_virtual_card_layout);
        assertEquals(BuyMemberCardActivity.class.getName(), virtualCard.getComponent().getClassName());
        assertEquals(0, virtualCard.getIntExtra("cardType", -1));
        Intent call = clickAndGetStarted(page, R.id.common_title_textView);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void withoutNetworkEveryEntryButTheHotlineSaysSo() {
        View page = openServiceCenter();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int[] ids = {R.id.service_center_work_flow_textView, R.id.service_center_network_textView,
                R.id.service_center_buy_member_card_layout, R.id.service_center_buy_member_virtual_card_layout};
        for (int id : ids) {
            assertNull(clickAndGetStarted(page, id));
        }
        assertEquals(ids.length, ShadowToast.shownToastCount());
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    private View openServiceCenter() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_service_center_radioButton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceCenterFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no service centre");
    }

    private Intent clickAndGetStarted(View page, int id) {
        page.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }
}
