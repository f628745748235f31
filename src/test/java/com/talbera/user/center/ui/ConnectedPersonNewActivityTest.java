/*
 * Robolectric tests of the screen that lists the people bound to a card. Each test opens the
 * screen for a seed card id and number, waits for the empty list from the stub backend, and binds
 * people through the name and phone fields. One test binds and unbinds a person and follows the
 * list and the empty text. The other checks the refusals for a missing name, a phone already bound
 * and a card that has no room for more people.
 */
package com.talbera.user.center.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.main.airaid.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;

import static com.main.airaid.TestSupport.waitUntil;
import static com.talbera.user.center.ui.CardListActivityTest.item;
import static com.talbera.user.center.ui.CardListActivityTest.str;
import static com.talbera.user.center.ui.CardListActivityTest.text;
import static com.talbera.user.center.ui.CardListActivityTest.toast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectedPersonNewActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn(TestSupport.SEED_PHONE);
    }

    @After
    public void tearDown() {
        TestSupport.finishAll();
    }

    @Test
    public void listsBindsAndUnbindsTheCardsPeople() throws Exception {
        // Card 1002 with number 8800000002; open waits until the screen shows nobody bound.
        final ConnectedPersonNewActivity activity = open("1002", 8800000002L);
        final ListView list = (ListView) activity.findViewById(R.id.connected_person_listView);
        // The number extra is shown after the card-number label.
        assertEquals("卡号：8800000002", text(activity.getWindow().getDecorView(), R.id.connected_person_card_no_textView));

        bind(activity, "张三", "13900139000");
        // The bind goes to the backend, and the list then fills with the new person.
        waitUntil(() -> list.getCount() == 1);
        assertEquals(str(R.string.cards_operate_success_str), toast());
        View row = item(list, 0);
        assertEquals("张三", text(row, R.id.connected_person_item_name_textView));
        // Once a row exists, the empty text is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.connected_person_empty_textView).getVisibility());

        row.findViewById(R.id.connected_person_item_unbind_textView).performClick();
        // Unbinding empties the list and brings the empty text back, and the test waits for both
        // together.
        waitUntil(() -> list.getCount() == 0
                && activity.findViewById(R.id.connected_person_empty_textView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bindingRefusesMissingNameSamePhoneAndAFullCard() throws Exception {
        ConnectedPersonNewActivity activity = open("1001", 8800000001L);
        final ListView list = (ListView) activity.findViewById(R.id.connected_person_listView);
        bind(activity, "", "13900139000");
        // An empty name is refused at once, with no wait.
        assertEquals(str(R.string.cards_input_person_warning_str), toast());

        bind(activity, "张三", "13900139000");
        waitUntil(() -> list.getCount() == 1);
        bind(activity, "李四", "13900139000");
        // The same phone a second time on this card is refused by the backend.
        waitUntil(() -> "该手机号已绑定".equals(toast()));
        bind(activity, "李四", "13900139001");
        // After one person, card 1001 refuses a second, distinct phone as full.
        waitUntil(() -> "该卡可绑定的权益人已满".equals(toast()));
        // Neither refusal adds a row.
        assertEquals(1, list.getCount());
    }

    /** Opens the screen as a card's bound-people button does and waits for the list. */
    private ConnectedPersonNewActivity open(String cardId, long num) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectedPersonNewActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("num", num);
        ConnectedPersonNewActivity activity = TestSupport.start(ConnectedPersonNewActivity.class, intent);
        // Both seed cards start with nobody bound, so the empty text appearing marks the end of
        // loading.
        waitUntil(() -> activity.findViewById(R.id.connected_person_empty_textView).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void bind(ConnectedPersonNewActivity activity, String name, String phone) {
        // Reset so that each wait on a toast sees only this bind's answer.
        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.connected_person_name_editText)).setText(name);
        ((TextView) activity.findViewById(R.id.connected_person_phone_editText)).setText(phone);
        activity.findViewById(R.id.connected_person_bind_textView).performClick();
    }
}
