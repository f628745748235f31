/*
 * Robolectric tests of the login screen against the stub backend, with the user_data preferences
 * cleared before each test. The test class registers itself on the default EventBus, so onLogin
 * collects every LoginResponse posted. tearDown unregisters it and runs the activity through
 * destroy. The tests cover a code request with its countdown, a refused code and then an accepted
 * one, the stored user fields and the single login posted; a phone that the backend refuses; and
 * the messages from the third-party entries and from having no network.
 */
package com.talbera.user.center.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.main.airaid.TestSupport;
import com.talbera.response.LoginResponse;
import com.talbera.util.UserPreferences;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.H5B731EF7.R;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13900000001";

    /**
     * Filled by onLogin while the test is registered, and empty until a login succeeds.
     */
    private final List<LoginResponse> logins = new ArrayList<>();
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().clear().commit();
        // Registering before the activity is built means any login event from the test reaches
        // onLogin.
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus from holding this instance after the test.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onLogin(LoginResponse login) {
        logins.add(login);
    }

    @Test
    public void smsCodeLogsInStoresTheUserTellsTheTabsAndCloses() throws Exception {
        TextView codeButton = view(R.id.user_center_login_get_code_textView);
        TextView loginButton = view(R.id.user_center_login_textView);
        // The code button stays disabled until a valid phone is typed.
        assertFalse(codeButton.isEnabled());
        this.<EditText>view(R.id.user_center_login_phone_editText).setText(PHONE);
        assertTrue(codeButton.isEnabled());

        TestSupport.assertHttpsOnly(() -> {
            codeButton.performClick();
            // The button is disabled right after the click, before the backend answers.
            assertFalse(codeButton.isEnabled());
            waitForToast(activity.getString(R.string.get_code_success_str));
        });
        // The pattern accepts 0 to 69 seconds, so 60, or 59 after a tick, both match.
        assertTrue(codeButton.getText().toString().matches("[1-6]?[0-9]秒后重新获取"));
        // Advancing the main looper by 61 seconds runs the countdown to its end, and the button
        // becomes enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(activity.getString(R.string.send_ver_code_str), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        String code = BackendServer.lastCode(PHONE);
        EditText codeInput = view(R.id.user_center_login_code_editText);
        // If the sent code is 000000 this types 111111, otherwise 000000, so the code is always
        // wrong.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        loginButton.performClick();
        // The refusal is there straight after the click, with no wait.
        assertEquals(activity.getString(R.string.input_code_wrong_str), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets any posted work run, so a stray finish or login event would show up
        // here.
        assertFalse(activity.isFinishing());
        assertTrue(logins.isEmpty());

        codeInput.setText(code);
        TestSupport.assertHttpsOnly(() -> {
            loginButton.performClick();
            TestSupport.waitUntil(activity::isFinishing);
        });
        UserPreferences preferences = new UserPreferences();
        // The login stores the token, the phone as user id, and the nickname and portrait from the
        // stub backend.
        assertFalse(preferences.getToken(activity).isEmpty());
        assertEquals(PHONE, preferences.getUserId(activity));
        assertEquals("用户0001", preferences.getNickName(activity));
        assertEquals("http://server.example/img/portrait.png", preferences.getUserImg(activity));
        // Exactly one LoginResponse is posted, and it carries the phone.
        assertEquals(1, logins.size());
        assertEquals(PHONE, logins.get(0).getPhone());
    }

    @Test
    public void refusedCodeRequestShowsTheMessageAndFreesTheButton() throws Exception {
        TextView codeButton = view(R.id.user_center_login_get_code_textView);
        EditText phone = view(R.id.user_center_login_phone_editText);
        // The backend refuses this number. The button then goes back to the send-code text and is
        // enabled.
        phone.setText("23900000001");
        codeButton.performClick();
        waitForToast("请输入正确的手机号码");
        assertEquals(activity.getString(R.string.send_ver_code_str), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // The user mends the number: the button comes back with it.
        phone.setText("2390000000");
        // Ten digits disable the button, and a valid phone enables it again.
        assertFalse(codeButton.isEnabled());
        phone.setText(PHONE);
        assertTrue(codeButton.isEnabled());
    }

    @Test
    public void thirdPartyEntriesAndNoNetworkShowTheirMessages() {
        click(R.id.user_center_login_weichat_textView);
        assertEquals(activity.getString(R.string.no_wechat_warning_str), ShadowToast.getTextOfLatestToast());
        click(R.id.user_center_login_qq_textView);
        assertEquals(activity.getString(R.string.third_login_warning_str), ShadowToast.getTextOfLatestToast());
        // The previous toast has the same text, so without this reset a missing toast would pass.
        ShadowToast.reset();
        click(R.id.user_center_login_sina_textView);
        assertEquals(activity.getString(R.string.third_login_warning_str), ShadowToast.getTextOfLatestToast());

        // With no active network, each of the three clicks below must show the no-network toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        this.<EditText>view(R.id.user_center_login_phone_editText).setText(PHONE);
        this.<EditText>view(R.id.user_center_login_code_editText).setText("123456");
        for (int id : new int[]{R.id.user_center_login_get_code_textView, R.id.user_center_login_textView,
                R.id.user_center_login_weichat_textView}) {
            ShadowToast.reset();
            click(id);
            assertEquals(activity.getString(R.string.no_network_warning_str), ShadowToast.getTextOfLatestToast());
        }
        // No code was recorded for the phone, so no code request reached the backend.
        assertNull(BackendServer.lastCode(PHONE));
        assertFalse(activity.isFinishing());
    }

    private <T> T view(int id) {
        // The cast is unchecked: a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) activity.findViewById(id);
    }

    /** Clicks, then lets ButterKnife take the next click. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) throws Exception {
        // The wait is satisfied only when the latest toast has this exact text, so earlier toasts
        // do not count.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
