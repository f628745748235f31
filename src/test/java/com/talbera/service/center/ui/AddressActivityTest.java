/*
 * Runs Robolectric tests on the add and edit address screen. They cover a validation toast for
 * each missing field in order, the area picker, filling in a contact, and failed saves. Screens
 * are opened from the intent the list starts, using AddressListActivityTest helpers that also
 * write addresses to the backend directly. Results go back to the list with receiveResult so it
 * reloads. The static helpers at the end are shared with AddressListActivityTest, and each test
 * logs in the seed user first, keeping the token for direct backend calls.
 */
package com.talbera.service.center.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.main.airaid.TestSupport;
import com.talbera.response.bean.AddressData;
import com.talbera.ui.util.WheelView;
import com.talbera.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        token = TestSupport.logIn(TestSupport.SEED_PHONE).getToken();
    }

    @Test
    public void addRefusesEachMissingFieldThenSavesAndTheListShowsIt() throws Exception {
        // The seed user has no addresses here, so the list opens with zero rows.
        final AddressListActivity list = AddressListActivityTest.open(new Intent(), 0);
        click(list, R.id.address_list_add_new_address_textView);
        Intent add = shadowOf(list).getNextStartedActivity();
        // The screen is built from the very intent the list started, so it gets the list's extras.
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, add).setup().get();

        // Each save with one more field filled must name the next missing field: consignee, phone,
        // area, then street.
        save(screen);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.add_address_receiver_name_editText, "王五");
        save(screen);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.add_address_phone_editText, "13700002222");
        save(screen);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickArea(screen, 0, 0);
        // Picking index 0, 0 joins province, city and county with no separator.
        assertEquals("北京市北京市东城区", text(screen, R.id.add_address_district_value_textView));
        save(screen);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.add_address_district_detail_editText, "长安街2号");
        save(screen);
        // Saving is asynchronous; the screen finishes only after the backend accepts.
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("地址保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Handing the result back with the add intent makes the list reload, which also completes
        // later.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> AddressListActivityTest.rows(list) == 1);
        // The consignee, the phone masked to its first three and last four digits, a blank line,
        // then area and street.
        assertEquals("王五      137****2222\n\n北京市北京市东城区长安街2号", AddressListActivityTest.rowText(list, 0));
    }

    @Test
    public void editToACityWithoutCountiesDropsTheOldCounty() throws Exception {
        // One default address saved directly, so the list below opens with one row.
        AddressListActivityTest.save(token, "张三", "13912345678", 1);
        final AddressListActivity list = AddressListActivityTest.open(new Intent(), 1);
        Intent edit = AddressListActivityTest.edit(list, 0);
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, edit).setup().get();
        assertEquals("张三", text(screen, R.id.add_address_receiver_name_editText));
        assertEquals("北京市北京市朝阳区", text(screen, R.id.add_address_district_value_textView));

        type(screen, R.id.add_address_receiver_name_editText, "张三丰");
        // Index 2, 2 is a city without counties, so the area text ends at the city.
        pickArea(screen, 2, 2);
        assertEquals("广东省东莞市", text(screen, R.id.add_address_district_value_textView));
        save(screen);
        TestSupport.waitUntil(screen::isFinishing);

        AddressData saved = AddressListActivityTest.addresses(token).get(0);
        // The ID is unchanged, so the edit updated the existing address instead of adding one.
        assertEquals("1", saved.getID());
        assertEquals("张三丰", saved.getConsignee());
        assertEquals("东莞市", saved.getCity());
        // The county from the old area must be dropped, not kept.
        assertNull(saved.getCounty());
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> AddressListActivityTest.rowText(list, 0).startsWith("张三丰"));
        // The street is kept and now follows the new province and city.
        assertTrue(AddressListActivityTest.rowText(list, 0).endsWith("广东省东莞市建国路1号"));
    }

    @Test
    public void contactPickFillsNameAndPhone() throws Exception {
        // Registers the test contacts provider under the contacts authority, so the screen's query
        // reaches it.
        Robolectric.setupContentProvider(TestSupport.PhoneContacts.class, "com.android.contacts");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        click(screen, R.id.add_address_contact_choice_textView);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Returns contact 7 as a picked contact; the name and phone are read from the provider.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("李四", text(screen, R.id.add_address_receiver_name_editText));
        assertEquals("13912345678", text(screen, R.id.add_address_phone_editText));
    }

    @Test
    public void saveWithoutNetworkOrRefusedShowsItsMessage() throws Exception {
        AddressListActivityTest.save(token, "张三", "13912345678", 1);
        AddressListActivity list = AddressListActivityTest.open(new Intent(), 1);
        final AddressActivity screen = Robolectric.buildActivity(AddressActivity.class,
                AddressListActivityTest.edit(list, 0)).setup().get();

        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored for the second save.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        save(screen);
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(network);
        // With a token the backend rejects, the save must show the expired-login toast and the
        // screen must stay open.
        new UserPreferences().setToken(screen, "expired");
        save(screen);
        TestSupport.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /** Opens the area picker, centres the province and city at these indexes and confirms. */
    static void pickArea(Activity screen, final int province, final int city) throws Exception {
        click(screen, R.id.add_address_district_value_textView);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final WheelView provinces = (WheelView) dialog.findViewById(R.id.area_province_wheel);
        final WheelView cities = (WheelView) dialog.findViewById(R.id.area_city_wheel);
        // The city wheel fills asynchronously; moving the province before it has rows could be
        // lost.
        TestSupport.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        provinces.setSelection(province);
        // Changing the province reloads the cities, so the test waits until the wanted index
        // exists.
        TestSupport.waitUntil(() -> cities.getAdapter().getCount() > city);
        cities.setSelection(city);
        // the picker confirms nothing until the counties of the centred city are in
        TestSupport.waitUntil(() -> {
            // The confirm tap is retried on each poll until the dialog has closed.
            dialog.findViewById(R.id.area_confirm_button).performClick();
            return !dialog.isShowing();
        });
    }

    static void save(Activity screen) {
        click(screen, R.id.add_address_save_textView);
    }

    /** Taps a view bound by ButterKnife, whose debouncer takes taps again once the main looper has run. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
