/*
 * Robolectric test of the payment result screen. setUp places an unpaid Alipay order for a virtual
 * card through the stub backend and keeps its order number. The test opens the screen with that
 * number and expects the backend's not-paid message as a toast. It then checks that the share
 * entry shows a dialog and that the activation entry starts the card list.
 */
package com.talbera.service.center.ui;

import android.content.Intent;

import com.main.airaid.TestSupport;
import com.talbera.api.OrderApi;
import com.talbera.user.center.ui.CardListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;

import static com.talbera.service.center.ui.BuyMemberCardActivityTest.api;
import static com.main.airaid.TestSupport.click;
import static com.talbera.service.center.ui.BuyMemberCardActivityTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    /**
     * Set in setUp from the backend's answer, and passed to the screen, so the backend's state for
     * this order decides the toast.
     */
    private String orderNo;

    /** Logs in and places an Alipay order for a virtual card on the backend, as ConfirmOrderActivity does. */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        String token = TestSupport.logIn(TestSupport.SEED_PHONE).getToken();
        // The chain reads the body and its pay part without checks, so a missing body or pay part
        // ends setUp with a NullPointerException.
        orderNo = api(OrderApi.class).unifiedOrderPay(json("{'Token':'" + token + "','ID':'2','num':'1','payMethod':2}"))
                .execute().body().getPay().getOrderNO();
    }

    @Test
    public void asksTheBackendForTheOrderStateAndOffersShareAndTheCardList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class);
        intent.putExtra(PaySuccessActivity.ORDER_NO_KEY, orderNo);
        intent.putExtra("cardType", 0);
        PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        // The order was placed but never paid, so the backend answers that it is not.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.pay_success_send_to_friend_textView));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(activity.findViewById(R.id.pay_success_active_textView));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), next.getComponent().getClassName());
        // A missing location extra would read as the default 0, and this assertion would fail.
        assertEquals(1, next.getIntExtra("location", 0));
    }
}
