/*
 * Robolectric test of binding a phone for a user who signed in through a third party. It clears
 * the stored user data and opens the bind screen with a ThirdUser extra. It then requests a code
 * for the phone, types the code that the stub backend recorded and confirms. Finally it checks
 * that the screen finishes with RESULT_OK and that the stored user id is the phone and the stored
 * portrait is the third party's.
 */
package com.talbera.user.center.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.main.airaid.TestSupport;
import com.talbera.request.bean.ThirdUser;
import com.talbera.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.H5B731EF7.R;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private static final String PHONE = "13900000003";

    @Test
    public void thirdPartyUserGetsThePhoneBoundAndLogsIn() throws Exception {
        TestSupport.startBackend();
        // commit writes synchronously, so the empty user_data file is in place before the screen
        // opens. Any stored value checked below can only come from this bind.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().clear().commit();
        ThirdUser user = new ThirdUser();
        user.setOtherID("wx-1");
        user.setOtherType("weixin");
        user.setOAuthPortrait("http://server.example/img/wx-1.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("thirdData", user);
        ActivityController<BindPhoneActivity> controller = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup();
        BindPhoneActivity activity = controller.get();

        ((EditText) activity.findViewById(R.id.bind_phone_phone_editText)).setText(PHONE);
        activity.findViewById(R.id.bind_phone_get_code_textView).performClick();
        // The code is requested asynchronously and recorded per phone, so the test waits until one
        // exists before typing it.
        TestSupport.waitUntil(() -> BackendServer.lastCode(PHONE) != null);
        ((EditText) activity.findViewById(R.id.bind_phone_code_editText)).setText(BackendServer.lastCode(PHONE));
        activity.findViewById(R.id.bind_phone_confirm_textView).performClick();
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserPreferences preferences = new UserPreferences();
        assertEquals(PHONE, preferences.getUserId(activity));
        assertEquals("http://server.example/img/wx-1.png", preferences.getUserImg(activity));
        // Runs the activity through the rest of its lifecycle, so it is torn down before the next
        // test.
        controller.pause().stop().destroy();
    }
}
