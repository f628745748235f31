/*
 * Runs Robolectric tests on the aid tab of MainActivity. The title shows the place for the current
 * position, and the call button's label and target follow the login and card state. Pressing the
 * button runs a countdown that dials the hotline and uploads the position. setUp starts the
 * backend, clears the "user_data" preferences and sets the stub.location property, which tests
 * change to move the user; tearDown clears that property and takes the activity through pause,
 * stop and destroy. Uploads are seen by capturing System.out while steps run. Cards are activated
 * by calling the card API directly with the SMS code sent on login.
 */
package com.talbera.home.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.main.airaid.MainActivity;
import com.main.airaid.TestSupport;
import com.talbera.api.CardApi;
import com.talbera.request.bean.CardActive;
import com.talbera.response.LoginResponse;
import com.talbera.response.bean.CardData;
import com.talbera.service.center.ui.BuyMemberCardActivity;
import com.talbera.ui.util.CountDownProgress;
import com.talbera.user.center.ui.ActiveCardActivity;
import com.talbera.user.center.ui.LoginActivity;
import com.talbera.util.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import io.dcloud.H5B731EF7.R;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AidCenterFragmentTest {
    /**
     * Latitude and longitude joined by a comma, as the stub.location property carries them; the
     * upload check expects them back as separate latitude and longitude fields, 39.9087 and
     * 116.3975.
     */
    private static final String BEIJING = "39.9087,116.3975";

    /**
     * Kept so tearDown can end the activity; it stays null only if a test fails before startMain.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // commit() writes synchronously, so the next MainActivity starts with none of the
        // preferences an earlier test saved.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().clear().commit();
        // Set before startMain because the title is resolved while the activity starts.
        System.setProperty("stub.location", BEIJING);
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
        if (controller != null) {
            // Runs the lifecycle down to destroy so the activity does not outlive its test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void titleShowsWhereTheUserIsAndMyLocationAsksAgain() throws Exception {
        startMain();
        TextView title = main.findViewById(R.id.title_layout_title_textView);
        waitForText(title, "北京市东城区天安门广场");

        // Moving the position and pressing the my-location button makes the tab ask again, so the
        // title follows the new coordinates.
        System.setProperty("stub.location", "31.2317,121.4726");
        click(R.id.aid_center_loc_imageButton);
        waitForText(title, "上海市黄浦区人民广场");

        // With no position available, the title must switch to the failure string rather than keep
        // the last place.
        System.clearProperty("stub.location");
        click(R.id.aid_center_loc_imageButton);
        waitForText(title, main.getString(R.string.get_location_failed_str));
    }

    @Test
    public void buttonFollowsTheLoginAndTheCards() throws Exception {
        startMain();
        // The tab's view made again while the fragment lives on, as on a return from the back stack.
        FragmentManager fragments = main.getSupportFragmentManager();
        // The aid tab is the fragment in the main container when MainActivity starts.
        Fragment aid = fragments.findFragmentById(R.id.main_fragment_container);
        // commitNow() runs each transaction at once; detaching and then attaching destroys the
        // fragment's view and builds a new one.
        fragments.beginTransaction().detach(aid).commitNow();
        fragments.beginTransaction().attach(aid).commitNow();
        // Looked up after the reattach, so the label checked belongs to the rebuilt view.
        TextView button = main.findViewById(R.id.aid_center_call_button);
        waitForText(button, main.getString(R.string.goto_login_str));
        click(R.id.aid_center_call_button);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A logged-in user without a card must get the buy-card label.
        TestSupport.logIn("13900000002");
        // The posted event is what makes the tab re-read the state; its own fields are left empty,
        // so the label must follow the user that logIn stored.
        EventBus.getDefault().post(new LoginResponse());
        waitForText(button, main.getString(R.string.goto_buy_card_str));
        click(R.id.aid_center_call_button);
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyMemberCardActivity.class.getName(), buy.getComponent().getClassName());
        // The aid tab sends cardType 0, the same value the service tab sends for its virtual-card
        // entry.
        assertEquals(0, buy.getIntExtra("cardType", -1));

        // The seed user holds a card that is not yet active; the response is kept for
        // activateCard.
        LoginResponse login = TestSupport.logIn(TestSupport.SEED_PHONE);
        EventBus.getDefault().post(new LoginResponse());
        waitForText(button, main.getString(R.string.goto_active_card_str));
        click(R.id.aid_center_call_button);
        assertEquals(ActiveCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        activateCard(login);
        // A CardData event tells the tab the cards changed; after activation the button offers the
        // long-press call.
        EventBus.getDefault().post(new CardData());
        waitForText(button, main.getString(R.string.immediately_long_click_call_str));
    }

    @Test
    public void callCountdownDialsTheHotlineThenUploadsThePosition() throws Exception {
        // With CALL_PHONE granted the countdown ends in ACTION_CALL; the no-network test shows
        // ACTION_DIAL without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The card is active before MainActivity starts, so the button is ready on first load.
        activateCard(TestSupport.logIn(TestSupport.SEED_PHONE));
        startMain();
        waitForText(main.findViewById(R.id.title_layout_title_textView), "北京市东城区天安门广场");
        waitForText(main.findViewById(R.id.aid_center_call_button), main.getString(R.string.immediately_long_click_call_str));

        String upload = backendOutputDuring(backendLog -> {
            // Taken off the window and put back, the button still takes a press.
            View button = main.findViewById(R.id.aid_center_call_button);
            // Removing the button and re-adding it at its old index keeps the layout order
            // unchanged.
            ViewGroup parent = (ViewGroup) button.getParent();
            int index = parent.indexOfChild(button);
            parent.removeView(button);
            parent.addView(button, index);
            // A press followed by a cancel leaves the button pressed and then released without a
            // click, before the real click.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
            button.performClick();
            View ring = main.findViewById(R.id.common_countDownProgress);
            assertEquals(View.VISIBLE, ring.getVisibility());
            // Nothing is started yet: the call waits for the ring to finish.
            assertNull(shadowOf(main).getNextStartedActivity());

            // A ring stopped before its end, as a second press stops it to start again, leaves the button calling.
            ((CountDownProgress) ring).stopCountdown();
            // Runs whatever stopping the ring posted, so a stop-triggered call would show up here.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(main).getNextStartedActivity());
            button.performClick();
            // Two seconds of main-looper time are enough for the countdown to run out and start
            // the call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent dial = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, dial.getAction());
            assertEquals("tel:4000000000", dial.getDataString());
            assertEquals(View.GONE, ring.getVisibility());
            // The position upload is asynchronous, so the test polls the captured output until the
            // backend has printed it.
            TestSupport.waitUntil(() -> backendLog.toString("UTF-8").contains("help position"));
        });
        // The whole capture is the failure message; the match needs the seed phone and the BEIJING
        // coordinates split at the comma.
        assertTrue(upload, upload.contains("\"tel\":\"" + TestSupport.SEED_PHONE + "\",\"latitude\":\"39.9087\",\"longitude\":\"116.3975\""));
    }

    @Test
    public void withNoNetworkOrCallRightTheDialerOpensButNothingUploads() throws Exception {
        activateCard(TestSupport.logIn(TestSupport.SEED_PHONE));
        startMain();
        waitForText(main.findViewById(R.id.aid_center_call_button), main.getString(R.string.immediately_long_click_call_str));
        // A null active network makes the app treat the device as offline; CALL_PHONE is not
        // granted here, so only the dialer can open.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        String upload = backendOutputDuring(backendLog -> {
            main.findViewById(R.id.aid_center_call_button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
            // The sleep and the idle give a background upload time to print before capture stops,
            // so the absence check below means something.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertFalse(upload.contains("help position"));
        assertEquals(main.getString(R.string.no_network_warning_str), ShadowToast.getTextOfLatestToast());
        // Still owed: the upload goes when the network comes back.
        assertTrue(new UserPreferences().getAidInfoFlag(main));
    }

    /**
     * The test steps receive the capture buffer so they can poll it while System.out is still
     * redirected.
     */
    private interface Steps {
        void run(ByteArrayOutputStream backendLog) throws Exception;
    }

    /** What the backend replacement, in this JVM, prints (an uploaded help position) while the steps run. */
    private static String backendOutputDuring(Steps steps) throws Exception {
        ByteArrayOutputStream backendLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush and UTF-8 make every print land in the buffer at once and decode correctly
        // with toString("UTF-8").
        System.setOut(new PrintStream(backendLog, true, "UTF-8"));
        try {
            steps.run(backendLog);
        } finally {
            // Restored in finally so a failing assertion inside the steps does not leave
            // System.out redirected for later tests.
            System.setOut(out);
        }
        // Holds everything printed to System.out during the steps, from any thread, not only the
        // backend's lines.
        return backendLog.toString("UTF-8");
    }

    private void startMain() {
        // setup() takes the activity through create, start and resume, and makes it visible, so
        // its views and fragments exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Clicks, then lets ButterKnife take the next click. */
    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForText(TextView view, String text) throws Exception {
        // Compares the whole text, so a label that merely contains the expected words does not
        // pass.
        TestSupport.waitUntil(() -> text.equals(view.getText().toString()));
    }

    /** Activates the seed's card 1001 with the code the login was sent, as ActiveCardActivity asks the backend. */
    private static void activateCard(LoginResponse login) throws Exception {
        CardActive card = new CardActive();
        card.setToken(login.getToken());
        card.setPhone(login.getPhone());
        // Uses the SMS code BackendServer last issued for this phone, which logIn triggered.
        card.setSmscode(BackendServer.lastCode(login.getPhone()));
        card.setCardID("1001");
        // The call runs synchronously and its response is not checked, so a refused activation
        // only shows later as a wrong button label.
        new Retrofit.Builder().baseUrl("http://server.example/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(CardApi.class).activateCard(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(card))).execute();
    }
}
