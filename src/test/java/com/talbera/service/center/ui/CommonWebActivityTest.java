/*
 * Tests for CommonWebActivity, the page with a title bar and a WebView, run against the started
 * backend. open puts the activity class on a bare intent and builds it. webView and title read the
 * two views the tests check. The first test shows that an explicit title extra wins, that an
 * intent with only a url gets the news title, and that a page type picks its own title. The second
 * test calls the JavaScript bridge's gotoBuyECard directly and expects the purchase screen with
 * card type 0.
 */
package com.talbera.service.center.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.main.airaid.TestSupport;
import com.talbera.util.JavascriptBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.H5B731EF7.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Before
    public void setUp() {
        // No login is needed, since these pages only load addresses and titles.
        TestSupport.startBackend();
    }

    @Test
    public void showsTheGivenTitleOrTheOneOfItsPageTypeAndLoadsTheAddress() {
        CommonWebActivity page = open(new Intent().putExtra("common_web_page_title", "服务流程")
                .putExtra("common_web_page_url", "http://app.rescue-service.example/about/workflow"));
        assertEquals("服务流程", title(page));
        // The WebView is asked to load exactly the url given in the extra.
        assertEquals("http://app.rescue-service.example/about/workflow", shadowOf(webView(page)).getLastLoadedUrl());
        // An intent carrying only a url falls back to the news title.
        assertEquals("新闻资讯", title(open(new Intent().putExtra("common_web_page_url", "http://app.service.example/"))));
        assertEquals("救援卡说明", title(open(new Intent().putExtra("common_web_page_type", CommonWebActivity.TYPE_AID_CARD))));
        assertEquals("空中救援", title(open(new Intent().putExtra("common_web_page_type", 3))));
    }

    @Test
    public void thePagesGotoBuyECardOpensThePurchaseScreen() {
        CommonWebActivity page = open(new Intent().putExtra("common_web_page_url", "http://app.service.example/"));
        ((JavascriptBridge) shadowOf(webView(page)).getJavascriptInterface("jinhuiJavascriptApi")).gotoBuyECard();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyMemberCardActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(0, buy.getIntExtra("cardType", -1));
    }

    private static CommonWebActivity open(Intent intent) {
        // setClass fills in the component, so callers can pass an intent that holds only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), CommonWebActivity.class);
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    private static WebView webView(CommonWebActivity page) {
        return (WebView) page.findViewById(R.id.activity_news_webView);
    }

    private static String title(CommonWebActivity page) {
        return ((TextView) page.findViewById(R.id.title_layout_title_textView)).getText().toString();
    }
}
