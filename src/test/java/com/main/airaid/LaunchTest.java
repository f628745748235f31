/*
 * Starts the app from its launcher intent under Robolectric, against the replacement backend. It
 * checks that the launcher opens SplashActivity, waits until the splash finishes and starts
 * MainActivity, then clicks each bottom tab in turn. After each click it checks that exactly one
 * fragment is visible and that it has the expected class.
 */
package com.main.airaid;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.talbera.home.ui.AidCenterFragment;
import com.talbera.home.ui.ServiceCenterFragment;
import com.talbera.home.ui.UserCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.H5B731EF7.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Starts and resets the replacement backend before each test and makes Retrofit deliver
        // its answers on the main looper, so requests made during launch are answered.
        TestSupport.startBackend();
    }

    @Test
    public void launcherOpensMainAndEachTabBringsItsFragment() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry must be the splash screen, not MainActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Each round advances the paused main looper's clock by 3 seconds, which lets delayed
        // splash steps run. waitUntil fails after 15 seconds of real time.
        TestSupport.waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            return splash.isFinishing();
        });
        // The intent the splash started is reused to build MainActivity, so any extras it carries
        // reach the new screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // The aid center fragment must be showing before any tab is clicked.
        assertShown(main, AidCenterFragment.class);
        ((RadioButton) main.findViewById(R.id.main_service_center_radioButton)).performClick();
        assertShown(main, ServiceCenterFragment.class);
        ((RadioButton) main.findViewById(R.id.main_user_center_radioButton)).performClick();
        assertShown(main, UserCenterFragment.class);
        ((RadioButton) main.findViewById(R.id.main_aid_center_radioButton)).performClick();
        // Going back to the first tab checks that switching back hides the user center fragment
        // again.
        assertShown(main, AidCenterFragment.class);
    }

    private static void assertShown(MainActivity main, Class<?> fragmentClass) {
        // Idling first lets the fragment transaction started by the click run before visibility is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int visible = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                visible++;
                assertEquals(fragmentClass, fragment.getClass());
            }
        }
        // Hidden fragments still held by the manager are skipped, but two visible fragments fail
        // this check.
        assertEquals(1, visible);
        assertTrue(main.findViewById(R.id.main_fragment_container).isShown());
    }
}
