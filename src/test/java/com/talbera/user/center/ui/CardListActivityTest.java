/*
 * Robolectric tests of the card list screen. Its view pager holds one fragment per tab, activated
 * cards and not-activated ones, and each tab loads its list from the stub backend. The static
 * helpers find a tab's page by its fragment's cardType argument and read that page's list, rows
 * and empty layout; ActiveCardActivityTest and ConnectedPersonNewActivityTest reuse them. The
 * tests cover the empty activated tab, paging, the rights page, activating a virtual card in a
 * dialog with a code and an agreement, waiting for id information through an EventBus post, the
 * share entries, and the messages for a refused token and for no network.
 */
package com.talbera.user.center.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.main.airaid.TestSupport;
import com.talbera.home.ui.UserCenterFragment;
import com.talbera.response.bean.PerfectMedicalInfoData;
import com.talbera.service.center.ui.BuyMemberCardActivity;
import com.talbera.service.center.ui.CommonWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import io.dcloud.H5B731EF7.R;
import stub.backend.BackendServer;

import static com.main.airaid.TestSupport.SEED_PHONE;
import static com.main.airaid.TestSupport.finishAll;
import static com.main.airaid.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn(SEED_PHONE);
        // This is a static flag, so it is set back to true before each test, and only the
        // id-information test clears it.
        UserCenterFragment.hasIdNumber = true;
    }

    @After
    public void tearDown() {
        finishAll();
    }

    @Test
    public void tabsShowTheUsersCardsPageOnAndOfferBuyAndRights() throws Exception {
        CardListActivity activity = open();
        // The seed user has no activated card, so tab 0 shows the empty layout with its buy offer.
        View noData = noData(activity, 0);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(str(R.string.no_card_buy_warning_str), text(noData, R.id.card_list_no_data_title_textView));
        noData.findViewById(R.id.card_list_buy_now_textView).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyMemberCardActivity.class.getName(), buy.getComponent().getClassName());
        // The default of -1 makes a missing cardType extra fail, rather than pass as 0.
        assertEquals(0, buy.getIntExtra("cardType", -1));

        activity.findViewById(R.id.card_list_not_active_radioButton).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.card_list_viewPager)).getCurrentItem());
        final ListView list = list(activity, 1);
        assertEquals("个人救援卡", text(item(list, 0), R.id.card_list_item_card_name_textView));
        // The first load gives 5 rows. Selecting the last row loads the next page, which brings
        // the count to 7.
        assertEquals(5, list.getCount());
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getCount() == 7);

        item(list, 0).findViewById(R.id.card_list_item_card_detail_textView).performClick();
        Intent rights = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), rights.getComponent().getClassName());
        assertEquals(str(R.string.member_rights_str), rights.getStringExtra("common_web_page_title"));
        // The rights URL carries id=1 for the row at position 0.
        assertTrue(rights.getStringExtra("common_web_page_url").endsWith("benifit?id=1"));
    }

    @Test
    public void virtualCardActivatesInPlaceThenTheNextAsksFirst() throws Exception {
        CardListActivity activity = open();
        final ListView list = list(activity, 1);
        int before = list.getCount();
        final Dialog dialog = openActivateDialog(list, 0);
        View codeButton = dialog.findViewById(R.id.dialog_active_virtual_card_get_code_textView);
        type(dialog, R.id.dialog_active_virtual_card_phone_editText, "1380013800");
        // A ten-digit phone leaves the code button disabled. getCode then types the seed phone,
        // and the button is enabled again.
        assertFalse(codeButton.isEnabled());
        getCode(dialog, SEED_PHONE);
        // The countdown runs on the button (it may already have ticked while the backend answered).
        assertTrue(((TextView) codeButton).getText().toString().matches("(60|59)" + str(R.string.recapture_code_str, "")));
        // With the real code and the agreement ticked, the dialog sends the activation.
        confirm(dialog, BackendServer.lastCode(SEED_PHONE), true);
        // Once the backend accepts, the dialog switches to the activated view, so the test waits
        // for that view's id to appear.
        waitUntil(() -> dialog.findViewById(R.id.dialog_activated_virtual_card_des_textView) != null);
        assertEquals(str(R.string.virtual_card_activated_des_str, SEED_PHONE),
                text(dialog.getWindow().getDecorView(), R.id.dialog_activated_virtual_card_des_textView));
        // The activated card leaves the open list at once, so the count falls by one without
        // reloading.
        assertEquals(before - 1, list.getCount());

        // Reopened, the activated tab holds the card, and a further activation is confirmed first.
        CardListActivity again = open();
        // The test waits for the flag that records an activated card, so the activate click below
        // goes through the confirm prompt.
        waitUntil(() -> hasActiveCards(again));
        assertEquals(1, list(again, 0).getCount());
        item(list(again, 1), 0).findViewById(R.id.card_list_item_active_textView).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.active_overlay_content_str),
                text(confirm.getWindow().getDecorView(), R.id.dialog_exit_content_textView));
        confirm.findViewById(R.id.dialog_logout_confirm_textView).performClick();
        // Confirming the prompt opens the usual activate dialog, identified here by its phone
        // field.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_active_virtual_card_phone_editText) != null);
    }

    @Test
    public void activateDialogRefusesWrongCodeUntickedAgreementAndBadPhone() throws Exception {
        CardListActivity activity = open();
        Dialog dialog = openActivateDialog(list(activity, 1), 0);
        getCode(dialog, SEED_PHONE);
        String code = BackendServer.lastCode(SEED_PHONE);
        // A code sure to differ from the sent one. The refusal toast is there without a wait, so
        // the check happens on the device.
        confirm(dialog, code.equals("000000") ? "111111" : "000000", true);
        assertEquals(str(R.string.input_code_wrong_str), toast());
        // With the right code but the agreement unticked, the dialog refuses before sending
        // anything.
        confirm(dialog, code, false);
        assertEquals(str(R.string.please_choice_agreement_clause_str), toast());

        // The code was sent to another phone than the one now typed: the backend refuses.
        type(dialog, R.id.dialog_active_virtual_card_phone_editText, "13900139000");
        confirm(dialog, code, true);
        // This refusal comes back from the backend, so the test waits for its message.
        waitUntil(() -> "验证码错误".equals(toast()));

        // The countdown ends after a minute; a phone the backend does not take is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 idle seconds the button shows the send-code text again. getCode relies on this,
        // because it asserts that the button is enabled.
        assertEquals(str(R.string.send_ver_code_str),
                text(dialog.getWindow().getDecorView(), R.id.dialog_active_virtual_card_get_code_textView));
        getCode(dialog, "23800138000");
        // The backend refuses this number. getCode waited for any toast, so its text can be
        // compared at once.
        assertEquals("请输入正确的手机号码", toast());
    }

    @Test
    public void withoutIdNumberActivationWaitsForIdInfo() throws Exception {
        // Clearing the flag sends confirmation into the id-information branch; setUp restores it
        // for the other tests.
        UserCenterFragment.hasIdNumber = false;
        CardListActivity activity = open();
        final Dialog dialog = openActivateDialog(list(activity, 1), 0);
        getCode(dialog, SEED_PHONE);
        confirm(dialog, BackendServer.lastCode(SEED_PHONE), true);
        assertEquals(str(R.string.please_perfect_medical_info_str), toast());
        Intent idInfo = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicalCardInfoIdInfoActivity.class.getName(), idInfo.getComponent().getClassName());
        // The default of false makes a missing extra fail this assertion.
        assertTrue(idInfo.getBooleanExtra("canAutoActiveCard", false));

        // What the id-info screen posts once the id information is saved.
        EventBus.getDefault().post(new PerfectMedicalInfoData());
        // Posting the event is enough for the screen to finish the activation, and the dialog then
        // switches to its activated view.
        waitUntil(() -> dialog.findViewById(R.id.dialog_activated_virtual_card_des_textView) != null);
    }

    @Test
    public void shareSaysNoWeChatNoQqAndWeiboFails() throws Exception {
        CardListActivity activity = open();
        ListView list = list(activity, 1);
        // One expected toast for each share grid position, 0 to 3. Each pass reopens the dialog,
        // because a pick closes it, as the last assertion checks.
        int[] expected = {R.string.no_wechat_warning_str, R.string.no_wechat_warning_str, R.string.share_failed_str,
                R.string.no_qq_warning_str};
        for (int position = 0; position < 4; position++) {
            item(list, 0).findViewById(R.id.card_list_item_send_mind_textView).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            GridView grid = (GridView) share.findViewById(R.id.grid_view_share);
            // The item view is built from the adapter and clicked with its position used both as
            // position and as id.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            // Runs the posted work, so the toast and the dismissal happen before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(str(expected[position]), toast());
            assertFalse(share.isShowing());
        }
    }

    @Test
    public void listShowsRefusedTokenAndNoNetworkMessages() throws Exception {
        // Resetting the backend makes it refuse the stored login token, so the list shows its
        // empty layout and the refused-token toast.
        BackendServer.reset();
        CardListActivity refused = start();
        waitUntil(() -> noData(refused, 1).getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(str(R.string.no_active_card_warning_str),
                text(noData(refused, 1), R.id.card_list_no_data_title_textView));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the toast is asserted straight after start with no wait, so the
        // screen reports it while being created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowToast.reset();
        CardListActivity offline = start();
        assertEquals(str(R.string.no_network_warning_str), toast());
    }


    private static CardListActivity start() {
        return TestSupport.start(CardListActivity.class, null);
    }

    /** Opens the screen and waits until both tabs have the backend's answer. */
    static CardListActivity open() throws Exception {
        CardListActivity activity = start();
        // The two tabs load separately, and the screen counts as open only when both have an
        // answer.
        waitUntil(() -> loaded(activity, 0) && loaded(activity, 1));
        return activity;
    }

    /** Whether the screen has heard from the backend that the user holds an activated card. */
    private static boolean hasActiveCards(CardListActivity activity) throws Exception {
        // The flag is read by reflection, and setAccessible lets a non-public field be read.
        Field field = CardListActivity.class.getDeclaredField("hasActiveCards");
        field.setAccessible(true);
        return field.getBoolean(activity);
    }

    static boolean loaded(CardListActivity activity, int tabIndex) {
        // Either outcome counts as loaded: a list with rows gets an adapter, and an empty list
        // shows the no-data layout.
        return list(activity, tabIndex).getAdapter() != null || noData(activity, tabIndex).getVisibility() == View.VISIBLE;
    }

    /** The page of the tab (0: activated cards, type 2; 1: not activated ones, type 1). */
    private static View page(CardListActivity activity, int tabIndex) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Tab index maps to cardType as 2 - tabIndex, so tab 0 gives 2 and tab 1 gives 1.
            // Looking fragments up by argument rather than by pager position keeps this working
            // after the activity is recreated.
            if (fragment.getArguments().getInt("cardType") == 2 - tabIndex) {
                return fragment.getView();
            }
        }
        // No fragment has the wanted cardType, so the test fails with the tab index as the
        // message.
        throw new AssertionError(tabIndex);
    }

    static ListView list(CardListActivity activity, int tabIndex) {
        return (ListView) page(activity, tabIndex).findViewById(R.id.card_list_listView);
    }

    private static View noData(CardListActivity activity, int tabIndex) {
        return page(activity, tabIndex).findViewById(R.id.card_list_no_data_layout);
    }

    static String str(int id, Object... args) {
        // With no arguments this is the plain string. With arguments they fill the string's format
        // specifiers.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String toast() {
        // Returns null when no toast has been shown since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row the list shows for that position. */
    static View item(ListView list, int position) {
        // Builds a fresh row with no recycled view, so rows off screen can be read too. Clicks on
        // the returned row still reach its listeners, as the tests show.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog openActivateDialog(ListView list, int position) {
        item(list, position).findViewById(R.id.card_list_item_active_textView).performClick();
        // Returns the newest dialog. That is the activate dialog, or the confirm prompt once an
        // activated card exists.
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code and waits for the answer. */
    private static void getCode(Dialog dialog, String phone) throws Exception {
        // Reset so that the wait below sees only the answer to this request.
        ShadowToast.reset();
        type(dialog, R.id.dialog_active_virtual_card_phone_editText, phone);
        View codeButton = dialog.findViewById(R.id.dialog_active_virtual_card_get_code_textView);
        assertTrue(codeButton.isEnabled());
        codeButton.performClick();
        // Waits for any toast, success or refusal, and leaves the callers to check its text.
        waitUntil(() -> toast() != null);
    }

    private static void confirm(Dialog dialog, String code, boolean agree) {
        type(dialog, R.id.dialog_active_virtual_card_code_editText, code);
        ((CheckBox) dialog.findViewById(R.id.dialog_active_virtual_card_agreement_checkBox)).setChecked(agree);
        View confirmButton = dialog.findViewById(R.id.dialog_active_virtual_card_confirm_textView);
        // Confirm must be enabled with the code typed, otherwise the click would do nothing.
        assertTrue(confirmButton.isEnabled());
        confirmButton.performClick();
        // Idling runs the work posted on the main thread, so local refusals and their toasts are
        // done when this returns. Backend answers may still need a wait.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
