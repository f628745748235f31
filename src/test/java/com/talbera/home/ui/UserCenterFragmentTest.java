/*
 * Runs Robolectric tests on MainActivity's user tab. Logged out, its entries lead to login. After
 * a login event it shows the phone and name and a rounded portrait, and picks the
 * medical-information screen by whether the user has saved an id number. setUp clears user data,
 * resets the static UserCenterFragment.hasIdNumber, switches to the tab and keeps the fragment's
 * view in page. saveIdNumber writes part of the medical information straight to the backend, so
 * the tab finds it on login.
 */
package com.talbera.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.main.airaid.MainActivity;
import com.main.airaid.TestSupport;
import com.talbera.api.CustomerApi;
import com.talbera.request.bean.MedicalInfo;
import com.talbera.response.LoginResponse;
import com.talbera.service.center.ui.AddressListActivity;
import com.talbera.service.center.ui.CommonWebActivity;
import com.talbera.user.center.ui.ActiveCardActivity;
import com.talbera.user.center.ui.CardListActivity;
import com.talbera.user.center.ui.LoginActivity;
import com.talbera.user.center.ui.MedicalCardInfoIdInfoActivity;
import com.talbera.user.center.ui.MedicalCardInfoNewActivity;
import com.talbera.user.center.ui.MoreSettingActivity;
import com.talbera.util.UserPreferences;

import org.greenrobot.eventbus.EventBus;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Cleared before MainActivity starts, so the tab always begins logged out.
        new UserPreferences().clearUserData(RuntimeEnvironment.getApplication());
        // The flag is static and would otherwise carry an earlier test's value into this one.
        UserCenterFragment.hasIdNumber = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), R.id.main_user_center_radioButton);
        // The loop does not stop early, so the last UserCenterFragment wins; page stays null if
        // there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                page = fragment.getView();
            }
        }
    }

    @Test
    public void loggedOutAsksForLoginAndEntriesOpenLoginOrTheirPages() {
        assertEquals("请登录", userInfo());
        ImageView photo = (ImageView) page.findViewById(R.id.user_center_user_icon_imageView);
        // The portrait still comes from the default resource while nobody is logged in.
        assertEquals(R.mipmap.user_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
        for (int id : new int[]{R.id.user_center_user_info_sub_layout, R.id.user_center_connected_person_info_layout,
                R.id.user_center_active_card_layout, R.id.user_center_improve_info_textView,
                R.id.user_center_post_address_layout}) {
            assertOpens(LoginActivity.class, click(page, id));
        }
        // The travel-plan entry starts nothing and only shows a not-yet-available toast.
        assertNull(click(page, R.id.user_center_travel_plan_layout));
        assertEquals("该功能暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        assertOpens(MoreSettingActivity.class, click(page, R.id.common_title_textView));
        Intent about = click(page, R.id.user_center_bottom_layout);
        assertOpens(CommonWebActivity.class, about);
        assertEquals("http://app.rescue-service.example/about/rescueservice", about.getStringExtra("common_web_page_url"));
    }

    @Test
    public void loginShowsUserAndRoundPortraitAndMedicalInfoPicksTheImproveScreen() throws Exception {
        final ImageView photo = (ImageView) page.findViewById(R.id.user_center_user_icon_imageView);
        LoginResponse login = TestSupport.logIn(TestSupport.SEED_PHONE);
        // Saved before the login event, so the tab finds the id number when it loads the user.
        saveIdNumber(login.getToken());
        // LoginActivity stores the login, then tells the tabs.
        EventBus.getDefault().post(login);
        // The flag and the portrait both load asynchronously, so the wait needs both: the flag set
        // and a portrait no longer from the default resource.
        TestSupport.waitUntil(() -> UserCenterFragment.hasIdNumber
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.user_photo);
        assertEquals("手机号：13800138000\n姓名：用户8000", userInfo());
        Bitmap round = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The rounded portrait is checked only by its size, 16 by 16 pixels.
        assertEquals(16, round.getWidth());
        assertEquals(16, round.getHeight());
        assertOpens(MedicalCardInfoNewActivity.class, click(page, R.id.user_center_improve_info_textView));
        assertOpens(CardListActivity.class, click(page, R.id.user_center_connected_person_info_layout));
        assertOpens(ActiveCardActivity.class, click(page, R.id.user_center_active_card_layout));
        Intent addresses = click(page, R.id.user_center_post_address_layout);
        assertOpens(AddressListActivity.class, addresses);
        // The default is true, so a missing extra fails; the tab asks the list not to close on a
        // row tap.
        assertFalse(addresses.getBooleanExtra("needBackOnItemClick", true));
        // Once logged in, the user-info area starts nothing.
        assertNull(click(page, R.id.user_center_user_info_sub_layout));

        // Another user, with no medical information: the id information screen, which then goes on by itself.
        EventBus.getDefault().post(TestSupport.logIn("13900139000"));
        // The second user has no id number, so the flag must fall back to false.
        TestSupport.waitUntil(() -> !UserCenterFragment.hasIdNumber);
        assertTrue(userInfo().startsWith("手机号：13900139000"));
        Intent idInfo = click(page, R.id.user_center_improve_info_textView);
        assertOpens(MedicalCardInfoIdInfoActivity.class, idInfo);
        // The default is false, so only an extra explicitly set to true passes.
        assertTrue(idInfo.getBooleanExtra("canAutoJumpNextPage", false));
    }

    private String userInfo() {
        return ((TextView) page.findViewById(R.id.user_center_user_info_textView)).getText().toString();
    }

    private Intent click(View view, int id) {
        view.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Saves the user's id information (part 1 of the medical information) on the backend. */
    private static void saveIdNumber(String token) throws Exception {
        MedicalInfo info = new MedicalInfo();
        info.setToken(token);
        info.setType(1);
        info.setIdNO("110101199001011234");
        new Retrofit.Builder().baseUrl("http://server.example/").addConverterFactory(GsonConverterFactory.create())
                .build().create(CustomerApi.class).saveCustomer(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(info))).execute();
    }
}
