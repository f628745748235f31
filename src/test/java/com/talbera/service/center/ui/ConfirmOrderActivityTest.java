/*
 * Robolectric tests for the order confirmation screen, run against the started backend with the
 * seed account logged in. open builds the screen with productId and productNum as strings and
 * cardType as an int, as the buy screens send them, and waits until either the total or a toast
 * appears. With card type 1 the screen asks for a delivery address and shows a delivery fee; with
 * type 0 both are hidden. Tests save addresses through the backend API first and pay through the
 * pay helper. PayTask.answerPaidForTest decides whether Alipay answers paid, and the test
 * subscribes to EventBus to count PayResult posts. tearDown resets the Alipay answer, leaves the
 * bus and destroys every page opened.
 */
package com.talbera.service.center.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.main.airaid.TestSupport;
import com.talbera.api.AddressSaveApi;
import com.talbera.api.HelpCenterApi;
import com.talbera.pay.bean.PayResult;
import com.talbera.user.center.ui.CardListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.talbera.service.center.ui.BuyMemberCardActivityTest.api;
import static com.main.airaid.TestSupport.click;
import static com.talbera.service.center.ui.BuyMemberCardActivityTest.json;
import static com.talbera.service.center.ui.BuyMemberCardActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    private static final int TOTAL = R.id.confirm_order_product_money_value_textView;
    private static final int ADDRESS = R.id.confirm_order_address_textView;

    /** Destroyed after each test, so no page stays on the event bus. */
    private final List<ActivityController<?>> pages = new ArrayList<>();
    /**
     * Incremented by onPayResult, which runs only in a test that registered this object on the
     * bus.
     */
    private int posted;
    /**
     * The seed account's login token, put into the JSON bodies sent straight to the backend.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        token = TestSupport.logIn(TestSupport.SEED_PHONE).getToken();
    }

    @After
    public void tearDown() {
        // Returns Alipay to answering unpaid, so a paid answer set by one test cannot reach the
        // next.
        PayTask.answerPaidForTest(false);
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onPayResult(PayResult result) {
        posted++;
    }

    /** Opens the order as the buy screens do and waits for the backend's answer. */
    private ConfirmOrderActivity open(String productId, String count, int cardType) throws Exception {
        // Clearing the toast record first means the wait below ends on a toast from this screen,
        // not from an earlier one.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("productId", productId).putExtra("productNum", count).putExtra("cardType", cardType);
        // Inserted at index 0, so pages.get(0) is always the page just opened, and a test can drop
        // it early with pages.remove(0).
        pages.add(0, Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup());
        ConfirmOrderActivity activity = (ConfirmOrderActivity) pages.get(0).get();
        // A failed load shows a toast and no total, so the wait accepts either one.
        TestSupport.waitUntil(() -> text(activity, TOTAL).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** Saves an address on the backend as AddressActivity does. */
    private void saveAddress(String consignee, String county, int isDefault) throws Exception {
        // isDefault 1 marks the default address, which the entity-card order then shows first.
        api(AddressSaveApi.class).saveAddress(json("{'Token':'" + token + "','consignee':'" + consignee + "','phone':'13900000000',"
                + "'province':'广东省','city':'广州市','county':'" + county + "','street':'中山路1号','isDefault':" + isDefault + "}")).execute();
    }

    private static void pay(ConfirmOrderActivity activity, int payMethod) throws Exception {
        // Picks the payment method, clears old toasts, then pays and waits for the toast that
        // reports the outcome.
        click(activity.findViewById(payMethod));
        ShadowToast.reset();
        click(activity.findViewById(R.id.confirm_order_goto_pay_textView));
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void showsTheOrderDetailAndTheTotalFollowingTheCount() throws Exception {
        // Product 2 with count 3 totals 3 × 499 = ¥1497.00.
        ConfirmOrderActivity activity = open("2", "3", 0);
        assertEquals("家庭救援卡", text(activity, R.id.confirm_order_product_name_textView));
        assertEquals("三人一年，全国空中医疗救援", text(activity, R.id.confirm_order_product_desc_textView));
        assertEquals("有效期：1年", text(activity, R.id.confirm_order_product_validate_textView));
        assertEquals("¥1497.00", text(activity, TOTAL));
        // A virtual card hides the address and the delivery fee rows.
        assertFalse(activity.findViewById(ADDRESS).isShown());
        assertFalse(activity.findViewById(R.id.confirm_order_deliver_money_layout).isShown());

        EditText count = (EditText) activity.findViewById(R.id.confirm_order_product_count_editText);
        // Plus takes the count from 3 to 4, so the total becomes 4 × 499 = ¥1996.00.
        activity.findViewById(R.id.confirm_order_product_addition_textView).performClick();
        assertEquals("¥1996.00", text(activity, TOTAL));
        count.setText("1");
        // Minus at 1 leaves the count at 1.
        activity.findViewById(R.id.confirm_order_product_subtraction_textView).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("999");
        activity.findViewById(R.id.confirm_order_product_addition_textView).performClick();
        // At 999, plus changes nothing, so the total stays 999 × 499 = ¥498501.00.
        assertEquals("¥498501.00", text(activity, TOTAL));
        // Typing 0 is rewritten to 1, and the total follows at once to ¥499.00.
        count.setText("0");
        assertEquals("1", count.getText().toString());
        assertEquals("¥499.00", text(activity, TOTAL));
        count.setText("");
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void entityCardShowsTheDefaultAddressAndTheAddressListChangesIt() throws Exception {
        // Two addresses are saved and only the second is marked default, so the order must pick
        // that one rather than the first saved.
        saveAddress("李四", "天河区", 0);
        saveAddress("张三", "越秀区", 1);
        ConfirmOrderActivity activity = open("1", "1", 1);
        // The address row shows the name, six spaces, the phone, a blank line, then province,
        // city, county and street joined together.
        assertEquals("张三      13900000000\n\n广东省广州市越秀区中山路1号", text(activity, ADDRESS));
        // The delivery fee is shown with one decimal place, unlike the two-place totals.
        assertEquals("¥10.0", text(activity, R.id.confirm_order_deliver_money_value_textView));

        click(activity.findViewById(ADDRESS));
        Intent toList = shadowOf(activity).getNextStartedActivity();
        // The address list is built from the intent the order screen started, as if the user had
        // gone there.
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, toList).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.address_list_listView);
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 2);
        // Row 0 holds the non-default address saved first, and tapping it sets the list's result.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The list's result code and intent are handed back to the order screen as its
        // onActivityResult would receive them.
        shadowOf(activity).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李四      13900000000\n\n广东省广州市天河区中山路1号", text(activity, ADDRESS));
    }

    @Test
    public void refusesToPayAnEntityCardWithNoAddress() throws Exception {
        ConfirmOrderActivity activity = open("1", "1", 1);
        // With no saved address, the row shows a prompt to add one.
        assertEquals("请添加收货地址", text(activity, ADDRESS));
        pay(activity, R.id.confirm_order_alipay_radioButton);
        // Paying for an entity card without an address is refused with a toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatIsNotInstalledAndAlipayAnswersUnpaid() throws Exception {
        ConfirmOrderActivity activity = open("1", "2", 0);
        pay(activity, R.id.confirm_order_weixin_pay_radioButton);
        // The WeChat payment is refused with a toast saying the app is not installed.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        pay(activity, R.id.confirm_order_alipay_radioButton);
        // Alipay answers unpaid by default, so the screen reports failure, starts nothing and
        // stays open.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidAlipayPostsPayResultAndOpensTheNextPageOnce() throws Exception {
        // Both flags must be set before the first payment: Alipay answers paid, and this test
        // counts the PayResult posts.
        PayTask.answerPaidForTest(true);
        EventBus.getDefault().register(this);
        saveAddress("张三", "越秀区", 1);
        ConfirmOrderActivity entity = open("1", "1", 1);
        pay(entity, R.id.confirm_order_alipay_radioButton);
        // A paid entity-card order toasts success, posts exactly one PayResult and opens the card
        // list at location 1.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, posted);
        Intent next = shadowOf(entity).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("location", 0));
        // A second getNextStartedActivity returning null proves the next page was started only
        // once.
        assertNull(shadowOf(entity).getNextStartedActivity());
        assertTrue(entity.isFinishing());
        // The finished page is destroyed now and removed from pages, so tearDown does not destroy
        // it a second time.
        pages.remove(0).pause().stop().destroy();

        ConfirmOrderActivity virtual = open("2", "2", 0);
        pay(virtual, R.id.confirm_order_alipay_radioButton);
        next = shadowOf(virtual).getNextStartedActivity();
        // A paid virtual-card order opens the pay-success page with card type 0 and a non-empty
        // order number.
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("cardType", -1));
        assertTrue(next.getStringExtra(PaySuccessActivity.ORDER_NO_KEY).length() > 0);
        assertNull(shadowOf(virtual).getNextStartedActivity());

        // Alipay told the backend: the result page gets a card the order made, and the 3 new cards wait to be activated.
        ShadowToast.reset();
        PaySuccessActivity result = TestSupport.start(PaySuccessActivity.class, next);
        // cardId is private, so it is read by reflection. It is set once the success page has
        // loaded a card for the order.
        Field cardId = PaySuccessActivity.class.getDeclaredField("cardId");
        cardId.setAccessible(true);
        // The wait ends on the card id or on an error toast, and the next line requires that no
        // toast came.
        TestSupport.waitUntil(() -> cardId.get(result) != null || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Asks the backend directly how many of the account's cards wait for activation, expecting
        // the earlier count plus the new ones.
        assertEquals(7 + 3, api(HelpCenterApi.class).isHelpTel(json("{'Token':'" + token + "'}")).execute().body().getNoActiveCount());
        TestSupport.finishAll();
    }

    @Test
    public void unknownProductAndNoNetworkSaySo() throws Exception {
        // An unknown product id makes the load fail with a toast and no total.
        ConfirmOrderActivity unknown = open("99", "1", 0);
        assertEquals("获取数据失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // With no order to show, the count still moves and paying asks for nothing.
        click(unknown.findViewById(R.id.confirm_order_product_addition_textView));
        assertEquals("2", text(unknown, R.id.confirm_order_product_count_editText));
        pay(unknown, R.id.confirm_order_alipay_radioButton);
        assertEquals("获取数据失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failed payment, the loading view is hidden again.
        assertFalse(unknown.findViewById(R.id.loading_view).isShown());

        ConfirmOrderActivity activity = open("1", "1", 0);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network, paying only toasts.
        shadowOf(manager).setActiveNetworkInfo(null);
        pay(activity, R.id.confirm_order_alipay_radioButton);
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
