/*
 * Runs Robolectric tests on MainActivity's service tab. Each entry must start its screen with the
 * right extras, and the hotline entry dials or calls depending on CALL_PHONE. Without a network,
 * the entries on this tab and on the user tab that check it must start nothing and show a toast.
 * open switches tabs by clicking the radio button and finds the fragment's view; click taps a
 * view, drains the main looper and returns the next started activity, or null if none started.
 */
package com.talbera.home.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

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
        // No user is logged in, so the entries that need a login are not exercised here.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void entriesOpenTheirPagesThePurchasesAndTheHotline() {
        View page = open(R.id.main_service_center_radioButton, ServiceCenterFragment.class);
        assertWebPage(click(page, R.id.service_center_work_flow_textView), "服务流程", "workflow");
        assertWebPage(click(page, R.id.service_center_network_textView), "服务网点", "branch");
        Intent card = click(page, R.id.service_center_buy_member_card_layout);
        assertEquals(BuyMemberCardActivity.class.getName(), card.getComponent().getClassName());
        // The member-card entry sends cardType 1; the virtual-card entry below sends 0.
        assertEquals(1, card.getIntExtra("cardType", -1));
        Intent virtualCard = click(page, R.id.service_center_buy_member_virtual_card_layout);
        assertEquals(BuyMemberCardActivity.class.getName(), virtualCard.getComponent().getClassName());
        assertEquals(0, virtualCard.getIntExtra("cardType", -1));
        // Without the call right the dialer opens with the number; with it the call goes out.
        assertEquals(Intent.ACTION_DIAL, click(page, R.id.common_title_textView).getAction());
        // The permission is granted between two taps, so the tab must check it at tap time and not
        // once at start.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = click(page, R.id.common_title_textView);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void withoutNetworkTheEntriesOfBothTabsThatCheckSaySo() {
        View service = open(R.id.main_service_center_radioButton, ServiceCenterFragment.class);
        // Both tabs are opened while the network is still up, so both views exist before it goes.
        View user = open(R.id.main_user_center_radioButton, UserCenterFragment.class);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.service_center_work_flow_textView, R.id.service_center_network_textView,
                R.id.service_center_buy_member_card_layout, R.id.service_center_buy_member_virtual_card_layout}) {
            assertNull(click(service, id));
        }
        for (int id : new int[]{R.id.user_center_connected_person_info_layout, R.id.user_center_improve_info_textView,
                R.id.user_center_post_address_layout, R.id.user_center_bottom_layout}) {
            assertNull(click(user, id));
        }
        // Eight taps were made, four on each tab; eight toasts means one per refused tap.
        assertEquals(8, ShadowToast.shownToastCount());
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    private View open(int tab, Class<?> fragmentClass) {
        click(main.getWindow().getDecorView(), tab);
        // Only fragments currently added are listed; the first of the wanted class is returned.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test, naming the class, when the tab did not add that fragment.
        throw new AssertionError(fragmentClass);
    }

    private Intent click(View page, int id) {
        page.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each tap sees only what it
        // started itself.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertWebPage(Intent intent, String title, String path) {
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("common_web_page_title"));
        // The page address is a fixed about-page prefix followed by the entry's path.
        assertEquals("http://app.rescue-service.example/about/" + path, intent.getStringExtra("common_web_page_url"));
    }
}
