/*
 * Robolectric tests for the news screen, run against the started backend. The first test waits for
 * the list adapter, checks 5 rows and a three-page banner whose dot row marks the current page,
 * and checks that tapping a row or a banner picture opens CommonWebActivity with TYPE_NEWS and
 * that news id. The second test sends every connection through a proxy on a port nothing listens
 * on, so the request fails. It restores the previous selector in finally, because later tests need
 * to reach the backend. Both tests build the screen with open; assertDetail and assertDots do the
 * checks the first test repeats.
 */
package com.talbera.service.center.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.main.airaid.TestSupport;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import io.dcloud.H5B731EF7.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void listsTheNewsWithBannerDotsFollowingThePagerAndOpensDetails() throws Exception {
        final NewsActivity news = open();
        final ListView list = (ListView) news.findViewById(R.id.news_list_listView);
        // The adapter is set only when the news answer arrives, so this wait stands for the load
        // having finished.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals("新闻资讯", ((TextView) news.findViewById(R.id.title_layout_title_textView)).getText().toString());
        assertEquals(View.GONE, news.findViewById(R.id.loading_view).getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        // populateItems lays out the rows, so getChildAt(0) has a view to read.
        shadowOf(list).populateItems();
        assertEquals("空中救援网络覆盖新增三座城市",
                ((TextView) list.getChildAt(0).findViewById(R.id.news_list_item_title_textView)).getText().toString());
        // Row 1 is the second news item, whose id is "2".
        shadowOf(list).performItemClick(1);
        assertDetail(news, "2");

        ViewPager banner = (ViewPager) news.findViewById(R.id.news_list_banner_viewPager);
        LinearLayout dots = (LinearLayout) news.findViewById(R.id.news_list_banner_dot_layout);
        assertEquals(3, banner.getAdapter().getCount());
        assertDots(dots, 0);
        // Moving the pager to page 2 must move the white dot to position 2.
        banner.setCurrentItem(2);
        assertDots(dots, 2);
        // Banner pages are tagged with their news id, so the tag finds the page for item 5.
        final ImageView shown = (ImageView) banner.findViewWithTag("5");
        TestSupport.waitUntil(() -> shown.getDrawable() != null);
        // each banner page loads its own picture
        assertFalse(MemoryCacheUtils.findCacheKeysForImageUri("http://server.example/img/banner-5.png",
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        shown.performClick();
        assertDetail(news, "5");
    }

    @Test
    public void withNoAnswerTheListStaysEmptyWithoutBanner() throws Exception {
        // The default selector is saved so finally can put it back even if opening or waiting
        // throws.
        ProxySelector proxies = ProxySelector.getDefault();
        // Nothing listens on port 1: the request fails as when the backend cannot be reached.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        NewsActivity news;
        try {
            news = open();
            final View loading = news.findViewById(R.id.loading_view);
            // The loading view hides once the failed request has ended, so the screen is checked
            // only after that.
            TestSupport.waitUntil(() -> loading.getVisibility() == View.GONE);
        } finally {
            ProxySelector.setDefault(proxies);
        }
        // With no answer, the screen sets neither adapter and adds no dots.
        assertNull(((ListView) news.findViewById(R.id.news_list_listView)).getAdapter());
        assertNull(((ViewPager) news.findViewById(R.id.news_list_banner_viewPager)).getAdapter());
        assertEquals(0, ((LinearLayout) news.findViewById(R.id.news_list_banner_dot_layout)).getChildCount());
    }

    private static NewsActivity open() {
        return Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
    }

    private static void assertDetail(NewsActivity news, String id) {
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), detail.getComponent().getClassName());
        // Defaults to 0 when the type extra is missing, so a detail opened without a type fails
        // here.
        assertEquals(CommonWebActivity.TYPE_NEWS, detail.getIntExtra("common_web_page_type", 0));
        assertEquals("http://app.service.example/about/newsdetail?id=" + id, detail.getStringExtra("common_web_page_url"));
    }

    private static void assertDots(LinearLayout dots, int selected) {
        // Each check expects exactly three dots, one per banner page.
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            Drawable background = dots.getChildAt(i).getBackground();
            // getCreatedFromResId tells which drawable resource backs each dot: the selected dot
            // must be the white round one and every other dot the grey one.
            assertEquals(i == selected ? R.drawable.white_round_bg : R.drawable.gray_c_round_bg,
                    shadowOf(background).getCreatedFromResId());
        }
    }

}
