package com.talbera.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        new UserPreferences().clearUserData(RuntimeEnvironment.getApplication());
        UserCenterFragment.hasIdNumber = false;
    }

    @Test
    public void loggedOutAsksForLoginAndEntriesOpenLoginOrTheirPages() {
        View page = openUserCenter();
        assertEquals("请登录", ((TextView) page.findViewById(R.id.user_center_user_info_textView)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.user_center_user_icon_imageView);
        assertEquals(R.mipmap.user_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
        for (int id : new int[]{R.id.user_center_user_info_sub_layout, R.id.user_center_connected_person_info_layout,
                R.id.user_center_active_card_layout, R.id.user_center_improve_info_textView,
                R.id.user_center_post_address_layout}) {
            assertEquals(LoginActivity.class.getName(), clickAndGetStarted(page, id).getComponent().getClassName());
        }
        click(page, R.id.user_center_travel_plan_layout);
        assertEquals("该功能暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(MoreSettingActivity.class.getName(),
                clickAndGetStarted(page, R.id.common_title_textView).getComponent().getClassName());
        Intent about = clickAndGetStarted(page, R.id.user_center_bottom_layout);
        assertEquals(CommonWebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://app.rescue-service.example/about/rescueservice", about.getStringExtra("common_web_page_url"));
    }

    @Test
    public void loginShowsUserAndRoundPortraitAndMedicalInfoPicksTheImproveScreen() throws Exception {
        final View page = openUserCenter();
        final ImageView photo = (ImageView) page.findViewById(R.id.user_center_user_icon_imageView);
        // A user whose id information is saved: "improve info" goes on to the medical card screen.
        LoginResponse login = TestSupport.logIn(TestSupport.SEED_PHONE);
        saveIdNumber(login.getToken());
        // LoginActivity stores the login, then tells the tabs.
        EventBus.getDefault().post(login);
        TestSupport.waitUntil(() -> UserCenterFragment.hasIdNumber && photo.getDrawable() instanceof BitmapDrawable);
        assertEquals("手机号：13800138000\n姓名：用户8000",
                ((TextView) page.findViewById(R.id.user_center_user_info_textView)).getText().toString());
        Bitmap round = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(round.getWidth(), round.getHeight());
        assertEquals(MedicalCardInfoNewActivity.class.getName(),
                clickAndGetStarted(page, R.id.user_center_improve_info_textView).getComponent().getClassName());
        assertEquals(CardListActivity.class.getName(),
                clickAndGetStarted(page, R.id.user_center_connected_person_info_layout).getComponent().getClassName());
        assertEquals(ActiveCardActivity.class.getName(),
                clickAndGetStarted(page, R.id.user_center_active_card_layout).getComponent().getClassName());
        Intent addresses = clickAndGetStarted(page, R.id.user_center_post_address_layout);
        assertEquals(AddressListActivity.class.getName(), addresses.getComponent().getClassName());
        assertEquals(false, addresses.getBooleanExtra("needBackOnItemClick", true));
        click(page, R.id.user_center_user_info_sub_layout);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Another user with no medical information: the id information screen, which then goes on by itself.
        EventBus.getDefault().post(TestSupport.logIn("13900139000"));
        TestSupport.waitUntil(() -> !UserCenterFragment.hasIdNumber);
        assertTrue(((TextView) page.findViewById(R.id.user_center_user_info_textView)).getText().toString()
                .startsWith("手机号：13900139000"));
        Intent idInfo = clickAndGetStarted(page, R.id.user_center_improve_info_textView);
        assertEquals(MedicalCardInfoIdInfoActivity.class.getName(), idInfo.getComponent().getClassName());
        assertTrue(idInfo.getBooleanExtra("canAutoJumpNextPage", false));
    }

    @Test
    public void withoutNetworkTheEntriesThatNeedOneSaySo() {
        View page = openUserCenter();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int[] ids = {R.id.user_center_connected_person_info_layout, R.id.user_center_improve_info_textView,
                R.id.user_center_post_address_layout, R.id.user_center_bottom_layout};
        for (int id : ids) {
            click(page, id);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertEquals(ids.length, ShadowToast.shownToastCount());
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    private View openUserCenter() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_user_center_radioButton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no user centre");
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // ButterKnife lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clickAndGetStarted(View page, int id) {
        click(page, id);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Saves the user's id information (part 1 of the medical information) on the backend. */
    private static void saveIdNumber(String token) throws Exception {
        MedicalInfo info = new MedicalInfo();
        info.setToken(token);
        info.setType(1);
        info.setName("张三");
        info.setIdType("1");
        info.setIdNO("110101199001011234");
        new Retrofit.Builder().baseUrl("http://server.example/").addConverterFactory(GsonConverterFactory.create())
                .build().create(CustomerApi.class).saveCustomer(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(info))).execute();
    }
}
