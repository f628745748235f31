/*
 * Robolectric tests for the virtual-card purchase screen, which lists the three products with a
 * checkbox on each card and has no count field. setUp starts the backend, logs in the seed
 * account, builds the activity and polls until the adapter holds 3 items. The helpers tick and
 * name reuse card and text from BuyMemberCardActivityTest. The buy test follows the started intent
 * into a real ConfirmOrderActivity to check the price it shows.
 */
package com.talbera.service.center.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.main.airaid.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;

import static com.talbera.service.center.ui.BuyMemberCardActivityTest.card;
import static com.main.airaid.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyMemberVirtualCardActivityTest {

    private BuyMemberVirtualCardActivity activity;
    private RecyclerView cards;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn(TestSupport.SEED_PHONE);
        activity = Robolectric.buildActivity(BuyMemberVirtualCardActivity.class).setup().get();
        cards = (RecyclerView) activity.findViewById(R.id.buy_member_card_recyclerView);
        // Polls for the item count rather than for the adapter itself, since the products come
        // from the backend after the screen is already up.
        TestSupport.waitUntil(() -> cards.getAdapter().getItemCount() == 3);
    }

    private CheckBox tick(int position) {
        return (CheckBox) card(cards, position).findViewById(R.id.member_card_item_checkBox);
    }

    private String name() {
        return BuyMemberCardActivityTest.text(activity, R.id.member_card_info_item_card_name_textView);
    }

    @Test
    public void eachCardHasATickOneIsChosenAndBuyOrdersIt() throws Exception {
        // The first card's box is visible and checked as soon as the list shows, and the other
        // boxes start unchecked.
        assertTrue(tick(0).isShown() && tick(0).isChecked() && !tick(1).isChecked());
        assertEquals("个人救援卡", name());
        // Ticking the third card moves the choice and clears the first box.
        click(tick(2));
        assertEquals("尊享救援卡", name());
        assertTrue(!tick(0).isChecked() && tick(2).isChecked());
        // Tapping the checked box again leaves it checked, so one card always stays chosen.
        click(tick(2));
        assertTrue(tick(2).isChecked());
        // This layout has no count editor, so findViewById returns null.
        assertNull(activity.findViewById(R.id.member_card_info_buy_count_editText));

        click(activity.findViewById(R.id.buy_member_card_textView));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("productId"));
        // The order screen is opened with the exact intent the buy button produced, so the test
        // checks what the buy button hands on.
        ActivityController<ConfirmOrderActivity> order = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup();
        TextView total = (TextView) order.get().findViewById(R.id.confirm_order_product_money_value_textView);
        TestSupport.waitUntil(() -> total.length() > 0);
        // Product 3 totals ¥899.00 with no address row, since a virtual card needs no delivery.
        assertEquals("¥899.00", total.getText().toString());
        assertFalse(order.get().findViewById(R.id.confirm_order_address_textView).isShown());
        // The order page is torn down here because no tearDown in this class would destroy it.
        order.pause().stop().destroy();
    }

    @Test
    public void buyWithNoNetworkSaysSo() {
        // Clearing the active network makes the buy button toast instead of opening the order.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity.findViewById(R.id.buy_member_card_textView));
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
