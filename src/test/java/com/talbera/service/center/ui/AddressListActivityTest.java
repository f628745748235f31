/*
 * Runs Robolectric tests on the address list. It is reached from the user centre, shows an empty
 * state, and deletes addresses, including a delete the backend refuses. Opened from
 * ConfirmOrderActivity it hands the tapped address back, and without a network it asks nothing.
 * open builds the list and waits until loading ends with the expected row count; row forces
 * measure and layout so the ListView has row views. save, addresses and api reach the backend
 * through Retrofit with Gson JSON bodies, as the app's screens send them, and AddressActivityTest
 * reuses these helpers.
 */
package com.talbera.service.center.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.main.airaid.MainActivity;
import com.main.airaid.TestSupport;
import com.talbera.api.AddressApi;
import com.talbera.api.AddressSaveApi;
import com.talbera.request.bean.DelAddress;
import com.talbera.request.bean.SaveAddress;
import com.talbera.request.bean.Token;
import com.talbera.response.bean.AddressData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        token = TestSupport.logIn(TestSupport.SEED_PHONE).getToken();
    }

    @Test
    public void userCentreEntryListsTheUsersAddresses() throws Exception {
        // Two addresses; only the first is marked as default.
        save(token, "张三", "13912345678", 1);
        save(token, "李四", "13600001111", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_user_center_radioButton)).performClick();
        // Lets the tab switch finish so the user centre's entry exists before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        AddressActivityTest.click(main, R.id.user_center_post_address_layout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), intent.getComponent().getClassName());

        final AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> rows(list) == 2);
        // The phone is shown masked to its first three and last four digits, followed by the fixed
        // area and street that save writes.
        assertEquals("张三      139****5678\n\n北京市北京市朝阳区建国路1号", rowText(list, 0));
        assertTrue(rowText(list, 1).startsWith("李四      136****1111"));
        // from the user centre a row is not picked
        assertFalse(listView(list).performItemClick(row(list, 0), 0, 0));
    }

    @Test
    public void emptyListShowsNoRowsAndTheAddButton() throws Exception {
        AddressListActivity list = open(new Intent(), 0);
        // No row views at all, yet the add button must stay visible.
        assertEquals(0, listView(list).getChildCount());
        assertTrue(list.findViewById(R.id.address_list_add_new_address_textView).isShown());
        // An empty list is not reported with a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheAddressAndARefusedDeleteShowsItsMessage() throws Exception {
        save(token, "张三", "13912345678", 1);
        save(token, "李四", "13600001111", 0);
        AddressListActivity list = open(new Intent(), 2);
        row(list, 0).findViewById(R.id.address_list_item_del_imageView).performClick();
        TestSupport.waitUntil(() -> rows(list) == 1);
        assertTrue(rowText(list, 0).startsWith("李四"));
        // The backend agrees that one address is left.
        assertEquals(1, addresses(token).size());

        // the address is gone on the backend before the user taps delete
        DelAddress del = new DelAddress();
        del.setToken(token);
        // Deletes the remaining address directly, so the list still shows a row the backend no
        // longer has.
        del.setID("2");
        api().deleteAddress(json(del)).execute();
        row(list, 0).findViewById(R.id.address_list_item_del_imageView).performClick();
        TestSupport.waitUntil(() -> "收货地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves the row in place.
        assertEquals(1, rows(list));
    }

    @Test
    public void openedFromTheOrderTappingAnAddressHandsItBack() throws Exception {
        save(token, "张三", "13912345678", 1);
        save(token, "李四", "13600001111", 0);
        Intent order = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        order.putExtra("productId", "1");
        order.putExtra("productNum", "1");
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        final TextView addressView = (TextView) confirm.findViewById(R.id.confirm_order_address_textView);
        // The order screen loads its address asynchronously and shows the default one first.
        TestSupport.waitUntil(() -> addressView.getText().toString().startsWith("张三"));

        AddressActivityTest.click(confirm, R.id.confirm_order_address_textView);
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        AddressListActivity list = open(pick, 2);
        // Tapping the second row picks it; the list must finish at once with RESULT_OK.
        listView(list).performItemClick(row(list, 1), 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Passing the list's result intent to the order screen switches its address to the picked
        // one.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertTrue(addressView.getText().toString().startsWith("李四"));
    }

    @Test
    public void withoutNetworkTheListWarnsAndAsksNothing() throws Exception {
        save(token, "张三", "13912345678", 1);
        // The network goes before the list is built, so the warning comes from its first load.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The sleep and the idle would let any request that was sent land, so zero rows means none
        // was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(list));
    }

    /** Opens the list and waits until it shows that many rows. */
    static AddressListActivity open(Intent intent, final int count) throws Exception {
        // setClass keeps the caller's action and extras, such as the order screen's pick intent,
        // while targeting the list.
        intent.setClass(RuntimeEnvironment.getApplication(), AddressListActivity.class);
        final AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        // The loading view must be gone as well, since a zero count alone would also match before
        // the first load.
        TestSupport.waitUntil(() -> list.findViewById(R.id.loading_view).getVisibility() == View.GONE && rows(list) == count);
        return list;
    }

    /** Taps the row's edit button and returns the screen it starts. */
    static Intent edit(Activity list, int position) {
        // Returns null if the tap started no activity.
        row(list, position).findViewById(R.id.address_list_item_edit_imageView).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    static ListView listView(Activity list) {
        return (ListView) list.findViewById(R.id.address_list_listView);
    }

    static int rows(Activity list) {
        // Counts the adapter's items, not the row views, so rows off screen count too.
        return listView(list).getAdapter().getCount();
    }

    static View row(Activity list, int position) {
        ListView listView = listView(list);
        // Lays the list out at 1080 by 1920 without a window, so the ListView builds its row
        // views.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 1920);
        // Row views are indexed from the first visible row; a position off screen gives null.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    static String rowText(Activity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.address_list_item_address_detail_textView)).getText().toString();
    }

    /** Saves a new address in Beijing (Chaoyang) for the token's user on the backend, as AddressActivity sends it. */
    static void save(String token, String consignee, String phone, int isDefault) throws Exception {
        SaveAddress address = new SaveAddress();
        address.setToken(token);
        address.setConsignee(consignee);
        address.setPhone(phone);
        address.setProvince("北京市");
        address.setCity("北京市");
        address.setCounty("朝阳区");
        address.setStreet("建国路1号");
        // Every address is saved with type 1; only the default flag varies between calls.
        address.setType(1);
        address.setIsDefault(isDefault);
        retrofit().create(AddressSaveApi.class).saveAddress(json(address)).execute();
    }

    static List<AddressData> addresses(String token) throws Exception {
        Token body = new Token();
        body.setToken(token);
        // The response body is used without a check, so a failed request throws here instead of
        // returning an empty list.
        return api().getAddressList(json(body)).execute().body().getList();
    }

    static AddressApi api() {
        return retrofit().create(AddressApi.class);
    }

    private static Retrofit retrofit() {
        // Built on each call, with the same base URL and Gson converter as the other tests' direct
        // calls.
        return new Retrofit.Builder().baseUrl("http://server.example/")
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    static RequestBody json(Object body) {
        // Serialises any request bean with Gson as a UTF-8 JSON body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
    }
}
