/*
 * Tests the settings screen against the test backend, starting from cleared user data. The first
 * test checks the version label, the cache size worked out from files on disk, clearing that cache
 * and the intent for the about-us page. The second signs in, reaches settings from the user
 * centre's title button and logs out through a confirm dialog. After logout, the token is gone,
 * the settings screen finishes and the user centre shows its signed-out text.
 */
package com.talbera.user.center.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.main.airaid.MainActivity;
import com.main.airaid.MyApplication;
import com.main.airaid.TestSupport;
import com.talbera.service.center.ui.CommonWebActivity;
import com.talbera.util.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import io.dcloud.H5B731EF7.R;

import static com.main.airaid.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Starting signed out keeps the logout row hidden unless a test signs in itself.
        new UserPreferences().clearUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsVersionAndCacheSizeClearsTheCacheAndOpensAboutUs() throws Exception {
        String cachePath = ((MyApplication) RuntimeEnvironment.getApplication()).getImageCachePath();
        // One file sits in a subfolder, so the size only adds up if it is counted recursively:
        // 1048576 + 524288 bytes make 1.5 MiB, shown as 1.50M.
        fill(new File(cachePath, "a/1"), 1024 * 1024);
        fill(new File(cachePath, "2"), 512 * 1024);
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.more_setting_version_textView)).getText().toString());
        final TextView cache = (TextView) settings.findViewById(R.id.more_setting_clear_cache_textView);
        assertEquals("清除缓存（1.50M）", cache.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.more_setting_logout_textView).getVisibility());

        click(cache);
        // Clearing reports through a toast that may arrive later, so the test polls for it.
        TestSupport.waitUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("清除缓存（0.00M）", cache.getText().toString());
        // The cache directory itself is removed, not only the files inside it.
        assertFalse(new File(cachePath).exists());

        click(settings.findViewById(R.id.more_setting_about_us_textView));
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), about.getComponent().getClassName());
        // The web screen takes its title and URL as intent extras, so the test checks the intent
        // without opening the page.
        assertEquals("关于我们", about.getStringExtra("common_web_page_title"));
        assertEquals("http://app.company.example/about/company", about.getStringExtra("common_web_page_url"));
    }

    @Test
    public void logoutThroughTheDialogClearsTheUserAndTellsTheTabs() throws Exception {
        TestSupport.logIn(TestSupport.SEED_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_user_center_radioButton));
        TextView userInfo = (TextView) main.findViewById(R.id.user_center_user_info_textView);
        assertTrue(userInfo.getText().toString().startsWith("手机号：13800138000"));
        // The title button in the main screen is the way into settings; its recorded intent is
        // used to build that screen.
        click(main.findViewById(R.id.common_title_textView));
        Intent more = shadowOf(main).getNextStartedActivity();
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class, more).setup().get();
        View logout = settings.findViewById(R.id.more_setting_logout_textView);
        assertEquals(View.VISIBLE, logout.getVisibility());

        click(logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_logout_cancel_textView));
        // Cancelling only closes the dialog and leaves the login in place.
        assertFalse(dialog.isShowing());
        assertNotNull(new UserPreferences().getToken(settings));

        click(logout);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.dialog_logout_confirm_textView));
        assertNull(new UserPreferences().getToken(settings));
        assertTrue(settings.isFinishing());
        // The user centre's text changes without being reopened, so the logout reached the screen
        // that was already showing.
        assertEquals("请登录", userInfo.getText().toString());
        MoreSettingActivity again = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // A fresh settings screen reads the signed-out state and hides the row again.
        assertEquals(View.GONE, again.findViewById(R.id.more_setting_logout_textView).getVisibility());
    }

    private static void fill(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Setting the length gives the file its size without writing any data; the parent
            // folders are created first, because RandomAccessFile does not create them.
            out.setLength(bytes);
        }
    }
}
