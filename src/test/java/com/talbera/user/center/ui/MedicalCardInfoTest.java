/*
 * Drives the medical-information screens through Robolectric against the test backend, as the user
 * signed in during setUp. The user centre either opens the ID editor or the card view, depending
 * on the static UserCenterFragment.hasIdNumber. The editors run in a fixed chain: ID, then health,
 * then other info. Each editor saves asynchronously and finishes, and the card reloads from the
 * result each editor hands back. The helpers at the bottom fill fields directly, read them back,
 * and scroll the picker wheels with synthetic drags.
 */
package com.talbera.user.center.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.main.airaid.MainActivity;
import com.main.airaid.TestSupport;
import com.talbera.home.ui.UserCenterFragment;
import com.talbera.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.dcloud.H5B731EF7.R;

import static com.main.airaid.TestSupport.click;
import static com.main.airaid.TestSupport.finishAll;
import static com.main.airaid.TestSupport.start;
import static io.dcloud.H5B731EF7.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The medical information: the user centre's "improve info", the three editors and the card view.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalCardInfoTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the backend and a signed-in seed user, because each editor's save and
        // each card load is a request to that backend.
        TestSupport.startBackend();
        TestSupport.logIn(TestSupport.SEED_PHONE);
        // The flag is static, so it outlives a single test; the first test waits for it to turn
        // true, so it must start false for improve-info to open the ID editor.
        UserCenterFragment.hasIdNumber = false;
    }

    @After
    public void tearDown() {
        // Closes the activities the tests started, so none of them is left running into the next
        // test.
        finishAll();
    }

    @Test
    public void improveInfoWithoutIdNumberWalksThroughTheEditorsThenOpensTheCard() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(main_user_center_radioButton));
        click(main.findViewById(user_center_improve_info_textView));
        // Robolectric records the intent instead of launching the activity; start() then builds
        // the next screen from that recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MedicalCardInfoIdInfoActivity.class.getName(), next.getComponent().getClassName());

        MedicalCardInfoIdInfoActivity id = start(MedicalCardInfoIdInfoActivity.class, next);
        fillIdInfo(id);
        click(id.findViewById(medical_card_info_id_info_save_textView));
        // Saving goes to the backend and finishes the editor only when the reply comes, so the
        // test polls rather than checking at once.
        TestSupport.waitUntil(id::isFinishing);
        next = shadowOf(id).getNextStartedActivity();
        assertEquals(MedicalCardInfoHealthyInfoActivity.class.getName(), next.getComponent().getClassName());

        MedicalCardInfoHealthyInfoActivity health = start(MedicalCardInfoHealthyInfoActivity.class, next);
        // The sex picker reuses the ID-type wheel id; one row down is what the card later shows as
        // female, and two rows on the blood-type wheel is what it shows as AB.
        click(health.findViewById(medical_card_info_sex_value_textView));
        pick(id_card_type_wheel, 1);
        click(health.findViewById(medical_card_info_blood_type_right_imageView));
        pick(id_card_type_wheel, 2);
        type(health, medical_card_info_height_editText, "170");
        click(health.findViewById(medical_card_info_healthy_info_save_textView));
        TestSupport.waitUntil(health::isFinishing);
        next = shadowOf(health).getNextStartedActivity();
        assertEquals(MedicalCardInfoOtherInfoActivity.class.getName(), next.getComponent().getClassName());

        MedicalCardInfoOtherInfoActivity other = start(MedicalCardInfoOtherInfoActivity.class, next);
        type(other, medical_card_info_other_info_car_id1_editText, "京A12345");
        click(other.findViewById(medical_card_info_other_info_birthday_value_textView));
        // Zero rows confirms the year wheel at its first position; the card is expected to show
        // this as the birthday 1901-1-1.
        pick(yearWheel, 0);
        TestSupport.assertHttpsOnly(() -> {
            click(other.findViewById(medical_card_info_other_info_save_textView));
            TestSupport.waitUntil(other::isFinishing);

            // the id editor told the user centre, which asked the backend again and now knows the id number
            TestSupport.waitUntil(() -> UserCenterFragment.hasIdNumber);
        });
        assertTrue(text(main, user_center_user_info_textView).endsWith("张三"));
        // With hasIdNumber now true, the same entry opens the card view instead of the ID editor.
        click(main.findViewById(user_center_improve_info_textView));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(MedicalCardInfoNewActivity.class.getName(), next.getComponent().getClassName());
        MedicalCardInfoNewActivity card = start(MedicalCardInfoNewActivity.class, next);
        // The card fills its fields from an asynchronous load, so the first field is polled before
        // the others are read directly.
        TestSupport.waitUntil(() -> text(card, medical_card_info_name_value_textView).equals("张三"));
        assertEquals("13912345678", text(card, medical_card_info_emergency1_phone_textView));
        assertEquals("女", text(card, medical_card_info_sex_value_textView));
        assertEquals("AB型", text(card, medical_card_info_blood_type_value_textView));
        assertEquals("170", text(card, medical_card_info_height_value_textView));
        assertEquals("京A12345", text(card, medical_card_info_car_id1_textView));
        assertEquals("1901-1-1", text(card, medical_card_info_birthday_textView));
    }

    @Test
    public void editorsRefuseWithTheirMessagesAndTheCardReloadsAfterEachSave() throws Exception {
        // Started with no intent, the card is the caller each editor returns to, and returnTo
        // below stands in for the delivery of that result.
        MedicalCardInfoNewActivity card = start(MedicalCardInfoNewActivity.class, null);
        click(card.findViewById(medical_card_info_emergency_person_edit_textView));
        Intent next = shadowOf(card).getNextStartedActivity();
        MedicalCardInfoIdInfoActivity id = start(MedicalCardInfoIdInfoActivity.class, next);
        View save = id.findViewById(medical_card_info_id_info_save_textView);
        // Each save click reports only the first missing item, so the fields are filled one at a
        // time in the order the validation checks them.
        click(save);
        assertToast(R.string.please_input_name_warning_str);
        type(id, medical_card_info_id_info_real_name_editText, "张3三");
        // The name field is expected to drop the digit, because setText still runs the field's
        // input filters.
        assertEquals("张三", text(id, medical_card_info_id_info_real_name_editText));
        click(save);
        assertToast(R.string.please_choice_id_type_warning_str);
        click(id.findViewById(medical_card_info_id_info_id_type_textView));
        pick(id_card_type_wheel, 0);
        click(save);
        assertToast(R.string.please_input_id_warning_str);
        type(id, medical_card_info_id_info_id_num_editText, "110101199001011234");
        click(save);
        assertToast(R.string.please_choice_contact_person_str);
        // Switches the second contact to manual entry; a name alone is refused until its phone is
        // given too.
        click(id.findViewById(medical_card_info_id_info_exchange_input_imageView));
        type(id, medical_card_info_id_info_input_name2_editText, "王五");
        click(save);
        assertToast(R.string.please_input_all_contact_person_info_str);
        type(id, medical_card_info_id_info_input_phone2_editText, "13700000000");
        click(save);
        TestSupport.waitUntil(id::isFinishing);
        returnTo(card, next, id);
        TestSupport.waitUntil(() -> text(card, medical_card_info_emergency2_name_textView).equals("王五"));
        assertEquals("张三", text(card, medical_card_info_name_value_textView));

        click(card.findViewById(medical_card_info_healthy_info_edit_textView));
        next = shadowOf(card).getNextStartedActivity();
        MedicalCardInfoHealthyInfoActivity health = start(MedicalCardInfoHealthyInfoActivity.class, next);
        type(health, medical_card_info_weight_editText, "60");
        click(health.findViewById(medical_card_info_healthy_info_save_textView));
        TestSupport.waitUntil(health::isFinishing);
        returnTo(card, next, health);
        TestSupport.waitUntil(() -> text(card, medical_card_info_weight_value_textView).equals("60"));

        click(card.findViewById(medical_card_info_other_edit_textView));
        next = shadowOf(card).getNextStartedActivity();
        MedicalCardInfoOtherInfoActivity other = start(MedicalCardInfoOtherInfoActivity.class, next);
        click(other.findViewById(medical_card_info_other_info_save_textView));
        // The other-info editor refuses a save when nothing has been entered.
        assertToast(R.string.empty_warning_str);
        type(other, medical_card_info_other_info_car_id2_editText, "沪B54321");
        String token = new UserPreferences().getToken(other);
        // An unknown token makes the backend refuse the save; the editor must show the re-login
        // message and stay open, and the real token is restored afterwards for the retry.
        new UserPreferences().setToken(other, "expired");
        click(other.findViewById(medical_card_info_other_info_save_textView));
        TestSupport.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
        new UserPreferences().setToken(other, token);
        click(other.findViewById(medical_card_info_other_info_save_textView));
        TestSupport.waitUntil(other::isFinishing);
        returnTo(card, next, other);
        TestSupport.waitUntil(() -> text(card, medical_card_info_car_id2_textView).equals("沪B54321"));
    }

    @Test
    public void withoutNetworkImproveInfoAndEachSaveShowTheNoNetworkMessage() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(main_user_center_radioButton));
        noNetwork(main);
        click(main.findViewById(user_center_improve_info_textView));
        // Without a network the check happens before any navigation, so no activity is started.
        assertToast(R.string.no_network_warning_str);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        saveWithoutNetwork(MedicalCardInfoIdInfoActivity.class, medical_card_info_id_info_save_textView);
        saveWithoutNetwork(MedicalCardInfoHealthyInfoActivity.class, medical_card_info_healthy_info_save_textView);
        saveWithoutNetwork(MedicalCardInfoOtherInfoActivity.class, medical_card_info_other_info_save_textView);
    }

    /**
     * Opens the editor on its own with a null intent and tries to save it while offline.
     */
    private static void saveWithoutNetwork(Class<? extends Activity> screen, int save) {
        Activity editor = start(screen, null);
        noNetwork(editor);
        // Each editor shows the same message, so the old toast is cleared; otherwise the assertion
        // could pass on the previous editor's toast.
        ShadowToast.reset();
        click(editor.findViewById(save));
        assertToast(R.string.no_network_warning_str);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void medicalCareCardShowsItsPageAndGoesBack() {
        MedicalCareCardActivity page = start(MedicalCareCardActivity.class, null);
        assertEquals(page.getString(R.string.medical_care_str), text(page, title_layout_title_textView));
        assertTrue(page.findViewById(medical_care_card_button).isShown());
        click(page.findViewById(title_layout_left_imageView));
        assertTrue(page.isFinishing());
    }

    /** Name, the first id type, an id number and the first contact picked from the phone's contacts. */
    private static void fillIdInfo(MedicalCardInfoIdInfoActivity id) {
        type(id, medical_card_info_id_info_real_name_editText, "张三");
        click(id.findViewById(medical_card_info_id_info_id_type_textView));
        pick(id_card_type_wheel, 0);
        type(id, medical_card_info_id_info_id_num_editText, "110101199001011234");
        Robolectric.setupContentProvider(TestSupport.PhoneContacts.class, ContactsContract.AUTHORITY);
        click(id.findViewById(medical_card_info_id_info_emergency_contact_phone1_textView));
        Intent picker = shadowOf(id).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Answers the ACTION_PICK as the contacts app would, with the URI of contact 7; the editor
        // then reads the name from the provider.
        shadowOf(id).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("李四", text(id, medical_card_info_id_info_emergency_contact_name1_textView));
    }

    /** Hands a finished editor's result back to the screen that started it for a result. */
    static void returnTo(Activity caller, Intent started, Activity editor) {
        // Uses whatever result code and intent the editor set before finishing; Robolectric does
        // not pass them to the caller on its own.
        shadowOf(caller).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    static void noNetwork(Activity activity) {
        // A null active network is what the screens see as offline; this affects only the
        // ConnectivityManager of that activity's context.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertToast(int message) {
        // Compares with the resolved string resource, so this holds for whichever locale the test
        // resources resolve to.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** In the picker dialog just shown, scrolls the wheel down by the given number of items and confirms. */
    static void pick(int wheelId, int items) {
        // The dialog is fetched before idling; the idle lets it lay out, because a wheel of zero
        // height would not scroll.
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        View wheel = dialog.findViewById(wheelId);
        // A negative distance moves the finger upward, which scrolls later items into place; with
        // row height h, items = 2 gives dy = -2h.
        drag(wheel, -items * RuntimeEnvironment.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.wheel_item_height));
        dialog.findViewById(wheel_confirm_button).performClick();
        // Lets the confirm button's callback and any posted updates to the screen run before the
        // caller asserts.
        idle();
    }

    /** A finger drag over the wheel by dy pixels (negative: upwards), then the settling. */
    static void drag(View wheel, float dy) {
        // All events share one down time, as a single gesture's events must.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves 50 ms apart, each a quarter of the way; for dy = -2h, that is y - h/2, y
            // - h, y - 3h/2 and y - 2h.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        // Robolectric's velocity tracker does not see the finger stop before an up: it is held still by moves
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Advances the clock by a second, so the wheel's settle animation finishes and it snaps to
        // a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void idle() {
        // Runs only the main-looper tasks already due; unlike idleFor, it does not advance the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
