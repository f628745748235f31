/*
 * Robolectric tests for the member-card purchase screen, each run against the backend that
 * TestSupport starts and with the seed phone's account logged in. Every test goes through open,
 * which builds the activity with a card type extra and polls until the product RecyclerView gets
 * its adapter, then clicks cards and buttons and checks the info panel, the check images, started
 * intents and toasts. The static helpers text, api, json and card are imported by the virtual-card
 * and order tests in this package, so changing them changes those tests too. The helper card
 * scrolls to a position and idles the main looper so that position's view holder exists before a
 * test reads it.
 */
package com.talbera.service.center.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.main.airaid.TestSupport;
import com.talbera.response.CommonListResponse;
import com.talbera.response.bean.ProductData;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H5B731EF7.R;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.time.Duration;

import static com.main.airaid.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyMemberCardActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen opens with the backend up and the seed account
        // logged in.
        TestSupport.startBackend();
        TestSupport.logIn(TestSupport.SEED_PHONE);
    }


    /**
     * Casts the view to TextView, so an id that is missing ends in a NullPointerException and an
     * id of another view type ends in a ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The backend's api, for what a test sets up before the screen opens. */
    static <T> T api(Class<T> type) {
        // Builds a new Retrofit client with Gson conversion on every call and creates the
        // interface on it, so a test can call backend endpoints directly, such as saving an
        // address before an order screen opens.
        return new Retrofit.Builder().baseUrl("http://server.example/").addConverterFactory(GsonConverterFactory.create())
                .build().create(type);
    }

    /** A JSON body written with ' for ". */
    static RequestBody json(String json) {
        // Every single quote becomes a double quote, so {'Token':'x'} is sent as {"Token":"x"}; a
        // value that itself contains ' is changed the same way.
        return RequestBody.create(MediaType.parse("application/json"), json.replace('\'', '"'));
    }

    /** The card at that position, scrolled into view. */
    static View card(RecyclerView cards, int position) {
        // scrollToPosition only asks for a scroll, and the main looper must then run the layout
        // pass that binds the holder.
        cards.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // If the position has not been laid out, findViewHolderForAdapterPosition returns null and
        // reading itemView throws.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Set by open, so image works only after a test has opened the screen.
     */
    private RecyclerView cards;

    /** Opens the screen as the service centre's buttons do and waits for the products. */
    private BuyMemberCardActivity open(int cardType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMemberCardActivity.class).putExtra("cardType", cardType);
        // setup drives the activity through create, start and resume and makes it visible.
        BuyMemberCardActivity activity = Robolectric.buildActivity(BuyMemberCardActivity.class, intent).setup().get();
        cards = (RecyclerView) activity.findViewById(R.id.buy_member_card_recyclerView);
        // The adapter appears only once the product answer has been shown, so this wait is what
        // lets the later item counts and text checks see data.
        TestSupport.waitUntil(() -> cards.getAdapter() != null);
        return activity;
    }

    private ImageView image(int position, int id) {
        return (ImageView) card(cards, position).findViewById(id);
    }

    @Test
    public void listsProductsWithImagesFirstChosenAndTapChoosesAnother() throws Exception {
        // Card type 1 lists three products, and the first is chosen as soon as the list shows.
        BuyMemberCardActivity activity = open(1);
        assertEquals(3, cards.getAdapter().getItemCount());
        // The card pictures load asynchronously, so the test waits for the first and third images
        // before it checks anything drawn.
        TestSupport.waitUntil(() -> image(0, R.id.member_card_item_imageView).getDrawable() != null
                && image(2, R.id.member_card_item_imageView).getDrawable() != null);
        assertEquals("个人救援卡", text(activity, R.id.member_card_info_item_card_name_textView));
        assertEquals("199元", text(activity, R.id.member_card_info_item_money));
        // A check image with a drawable marks the chosen card, and a null drawable marks a card
        // that is not chosen.
        assertTrue(image(0, R.id.member_card_item_check_imageView).getDrawable() != null);

        // Tapping another card's picture moves the choice: the panel switches to that product and
        // shows its person count, and the check drawable moves from card 0 to card 1.
        click(image(1, R.id.member_card_item_imageView));
        assertEquals("家庭救援卡", text(activity, R.id.member_card_info_item_card_name_textView));
        assertEquals("3人", text(activity, R.id.member_card_info_person_count_textView));
        assertNull(image(0, R.id.member_card_item_check_imageView).getDrawable());
        assertTrue(image(1, R.id.member_card_item_check_imageView).getDrawable() != null);
    }

    /** Text measured and laid out for real: every line of the chosen card fits the panel, 3/10 of the screen wide. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenCardsLinesFitInsideThePanel() throws Exception {
        // With native graphics mode, text is measured with real fonts, so line counts and widths
        // are those of a real device.
        BuyMemberCardActivity activity = open(1);
        click(image(1, R.id.member_card_item_imageView));
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.member_card_info_main_layout);
        // The panel has a fixed height of 96 pixels, and every line below must fit inside it.
        assertEquals(96, panel.getHeight());
        for (int id : new int[]{R.id.member_card_info_item_card_name_textView, R.id.member_card_info_card_type_textView,
                R.id.member_card_info_person_count_textView, R.id.member_card_info_validity_textView,
                R.id.member_card_info_item_money}) {
            TextView line = (TextView) activity.findViewById(id);
            // The box starts in the line's own coordinates. offsetDescendantRectToMyCoords shifts
            // it into the panel's coordinates, so its bottom and right edges can be compared with
            // the panel's inner edges.
            Rect box = new Rect(0, 0, line.getWidth(), line.getHeight());
            panel.offsetDescendantRectToMyCoords(line, box);
            // Each line must be a single line that ends inside the panel's padding. The message
            // carries the text and box so a failure shows which line overflowed.
            assertTrue(line.getText() + " at " + box, line.getLineCount() == 1 && box.bottom <= panel.getHeight()
                    - panel.getPaddingBottom() && box.right <= panel.getWidth() - panel.getPaddingRight());
        }
    }

    @Test
    public void countStaysBetweenOneAnd999() throws Exception {
        BuyMemberCardActivity activity = open(1);
        EditText count = (EditText) activity.findViewById(R.id.member_card_info_buy_count_editText);
        View minus = activity.findViewById(R.id.member_card_info_buy_count_subtraction_textView);
        View plus = activity.findViewById(R.id.member_card_info_buy_count_addition_textView);
        // The count starts at 1, so minus leaves it at 1 and plus then gives 2.
        minus.performClick();
        assertEquals("1", count.getText().toString());
        plus.performClick();
        assertEquals("2", count.getText().toString());
        // At 999, plus changes nothing.
        count.setText("999");
        plus.performClick();
        assertEquals("999", count.getText().toString());
        // Typing 0 or clearing the field is rewritten to 1 as soon as the text changes, with no
        // click needed.
        count.setText("0");
        assertEquals("1", count.getText().toString());
        count.setText("");
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void detailEntryAndBuyOpenTheirPagesWithTheChosenProduct() throws Exception {
        // With card type 0, the panel labels the card as virtual.
        BuyMemberCardActivity activity = open(0);
        assertEquals("虚拟卡", text(activity, R.id.member_card_info_card_type_textView));
        click(image(2, R.id.member_card_item_imageView));
        // The detail link opens the web page for the chosen third product, and its url carries
        // that product's id 3 and the card type 0.
        click(activity.findViewById(R.id.buy_member_card_des_textView));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://shop.example/product/detail?id=3&type=0", next.getStringExtra("common_web_page_url"));

        ((EditText) activity.findViewById(R.id.member_card_info_buy_count_editText)).setText("12");
        // Buying passes the product id and the typed count as strings ("3" and "12") and the card
        // type as an int.
        click(activity.findViewById(R.id.buy_member_card_textView));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("productId"));
        assertEquals("12", next.getStringExtra("productNum"));
        assertEquals(0, next.getIntExtra("cardType", -1));
    }

    @Test
    public void emptyAnswerShowsItsMessage() throws Exception {
        BuyMemberCardActivity activity = open(1);
        // The answer is handed straight to showProductList. It has code 200 but an empty list, and
        // the screen treats it as a failure and toasts.
        activity.showProductList(new Gson().fromJson("{\"code\":200,\"list\":[]}",
                new TypeToken<CommonListResponse<ProductData>>() { }.getType()));
        assertEquals("获取数据失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailAndBuyWithNoNetworkSaySo() throws Exception {
        BuyMemberCardActivity activity = open(1);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.buy_member_card_des_textView, R.id.buy_member_card_textView}) {
            // The toast record is cleared each round, so the second button's check cannot pass on
            // the first button's toast.
            ShadowToast.reset();
            click(activity.findViewById(id));
            assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
            // With no network, neither button starts another page.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
