/*
 * Robolectric tests of the card activation screen, which is reached from a not-activated card in
 * the card list and from the call button on the main screen. Each test runs against the stub
 * backend with the seed user logged in and a fixed stub.location property. The helpers getCode and
 * activate fill the phone field, request a code, read the sent code back from BackendServer and
 * confirm. The tests check the result handed back to the card list, the main screen's button text
 * after activation, and the refusals for an unknown card number and a wrong code.
 */
package com.talbera.user.center.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.main.airaid.MainActivity;
import com.main.airaid.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;
import stub.backend.BackendServer;

import static com.main.airaid.TestSupport.SEED_PHONE;
import static com.main.airaid.TestSupport.waitUntil;
import static com.talbera.user.center.ui.CardListActivityTest.item;
import static com.talbera.user.center.ui.CardListActivityTest.list;
import static com.main.airaid.TestSupport.start;
import static com.talbera.user.center.ui.CardListActivityTest.str;
import static com.talbera.user.center.ui.CardListActivityTest.text;
import static com.talbera.user.center.ui.CardListActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveCardActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn(SEED_PHONE);
        // System properties are JVM-wide, so tearDown clears this one to keep it from reaching
        // other test classes.
        System.setProperty("stub.location", "39.9087,116.3975");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
        TestSupport.finishAll();
    }

    @Test
    public void entityCardFromTheListActivatesAndLeavesTheNotActivatedTab() throws Exception {
        // Recreated, as after a rotation: the pages come back from the fragment manager.
        CardListActivity cards = TestSupport.recreate(CardListActivityTest.open());
        // Only the not-activated tab (index 1) is used, so the test waits for that tab alone.
        waitUntil(() -> CardListActivityTest.loaded(cards, 1));
        ListView notActivated = list(cards, 1);
        int before = notActivated.getCount();
        // In the seed data, row 2 of this tab is the entity card, as the next assertion checks.
        View entity = item(notActivated, 2);
        assertEquals(str(R.string.entity_card_str), text(entity, R.id.card_list_item_card_type_value_textView));
        entity.findViewById(R.id.card_list_item_active_textView).performClick();
        // The row starts the activation screen for a result, with request code 100 and card id
        // 1003. The same intent starts the screen below and is then used again when the result is
        // fed back.
        ShadowActivity.IntentForResult request = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertEquals("1003", request.intent.getStringExtra("cardId"));

        ActiveCardActivity active = start(ActiveCardActivity.class, request.intent);
        // The cardId extra is present here, so the card number field stays hidden.
        assertEquals(View.GONE, active.findViewById(R.id.active_card_card_no_layout).getVisibility());
        activate(active);
        assertEquals(Activity.RESULT_OK, shadowOf(active).getResultCode());
        // The activation screen's result is handed to the card list explicitly with receiveResult.
        // The list then drops the card, and its count falls by one.
        shadowOf(cards).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(active).getResultIntent());
        assertEquals(before - 1, notActivated.getCount());
    }

    @Test
    public void aidCentreActivateEntryTakesASeedCardNumberAndTheButtonFollows() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final TextView button = (TextView) main.findViewById(R.id.aid_center_call_button);
        final String call = str(R.string.immediately_long_click_call_str);
        // The button's text changes asynchronously, so the test waits for the activate text before
        // it clicks.
        waitUntil(() -> button.getText().toString().equals(str(R.string.goto_active_card_str)));
        button.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveCardActivity.class.getName(), intent.getComponent().getClassName());

        ActiveCardActivity active = start(ActiveCardActivity.class, intent);
        // No cardId extra is sent on this path, so the screen shows the number field, and a seed
        // card number is typed into it.
        assertEquals(View.VISIBLE, active.findViewById(R.id.active_card_card_no_layout).getVisibility());
        type(active, R.id.active_card_card_no_editText, "8800100001");
        activate(active);
        // After activation the main screen's button goes back to the call text.
        waitUntil(() -> button.getText().toString().equals(call));
    }

    @Test
    public void activationWaitsForTheCardNumberAndRefusesUnknownOneAndWrongCode() throws Exception {
        ActiveCardActivity active = start(ActiveCardActivity.class, null);
        getCode(active);
        String code = BackendServer.lastCode(SEED_PHONE);
        type(active, R.id.active_card_code_editText, code);
        View confirm = active.findViewById(R.id.active_card_confirm_textView);
        // The confirm button stays disabled while the card number is empty, even though the phone
        // and code are filled in.
        assertFalse(confirm.isEnabled());
        type(active, R.id.active_card_card_no_editText, "8899999999");
        confirm.performClick();
        // The backend does not know this card number, so the refusal arrives asynchronously and
        // the test waits for it.
        waitUntil(() -> "卡号不存在".equals(toast()));

        // This picks a code certain to differ from the sent one: if the sent code is 000000 it
        // types 111111, otherwise 000000.
        type(active, R.id.active_card_code_editText, code.equals("000000") ? "111111" : "000000");
        confirm.performClick();
        // The refusal is asserted right after the click, with no wait.
        assertEquals(str(R.string.input_code_wrong_str), toast());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void getCode(Activity activity) throws Exception {
        // Clearing the last toast means the wait below cannot match a toast left from an earlier
        // step.
        ShadowToast.reset();
        type(activity, R.id.active_card_phone_editText, SEED_PHONE);
        View codeButton = activity.findViewById(R.id.active_card_get_code_textView);
        // With a valid phone typed, the code button must be enabled.
        assertTrue(codeButton.isEnabled());
        codeButton.performClick();
        waitUntil(() -> str(R.string.get_code_success_str).equals(toast()));
    }

    /** Asks for a code, types it, activates and waits until the screen closes. */
    private static void activate(ActiveCardActivity activity) throws Exception {
        getCode(activity);
        type(activity, R.id.active_card_code_editText, BackendServer.lastCode(SEED_PHONE));
        activity.findViewById(R.id.active_card_confirm_textView).performClick();
        // The screen finishes itself once activation succeeds, and only then is the success toast
        // checked.
        waitUntil(activity::isFinishing);
        assertEquals(str(R.string.cards_active_card_success_str), toast());
    }
}
