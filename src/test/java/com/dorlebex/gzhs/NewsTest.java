/*
 * Robolectric tests of the news tab. The first test loads the industry-news page, checks its rows
 * and hot flags, then refresh, retrying a failed page, returning to the tab, and the activities
 * page. The second test opens a row in WebActivity and checks its title, loaded url and back
 * button. page opens tab 2 and waits for a pager page's fragment and view, found by the pager's
 * own tag. After each test, Portal.answer(null, 0, null) puts back the normal answers.
 */
package com.dorlebex.gzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlebex.gzhs.fragment.NewsBaseFragment;
import com.dorlebex.gzhs.ui.MainActivity;
import com.dorlebex.gzhs.ui.WebActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @BeforeClass
    public static void portal() throws Exception {
        Portal.start();
    }

    @Test
    public void trendsPageOnScrollRefreshAndActivitiesList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsBaseFragment trends = page(activity, 0);
        RecyclerView list = trends.getView().findViewById(R.id.recyclerView);
        // The first page of 10 rows marks the list as loaded.
        Portal.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("饮用水新标准将于明年实施", text(list, 0));
        // The hot flag is visible on the first two rows and only invisible, not gone, from the
        // third on.
        assertEquals(View.VISIBLE, Portal.row(list, 0).findViewById(R.id.hotFlag).getVisibility());
        assertEquals(View.VISIBLE, Portal.row(list, 1).findViewById(R.id.hotFlag).getVisibility());
        assertEquals(View.INVISIBLE, Portal.row(list, 2).findViewById(R.id.hotFlag).getVisibility());

        // A refresh overtakes the next page's request: only page 0 is shown.
        assertEquals(Arrays.asList(10), Portal.refreshOverNextPage(trends));

        // A failed next page is asked for again on the next scroll, and kept once on return.
        Portal.failNextPageThenRetry(list);
        // The retried page adds 2 rows: 10 + 2 = 12.
        Portal.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // Leaving for the home tab and coming back must keep the 12 rows, not load them again and
        // not repeat them.
        Portal.tab(activity, "首页");
        page(activity, 0);
        Portal.settle();
        assertEquals(12, list.getAdapter().getItemCount());

        ViewPager pager = Portal.tab(activity, "资讯").findViewById(R.id.viewPager);
        // Turning the pager to page 1 is what creates the activities page.
        pager.setCurrentItem(1);
        RecyclerView acts = page(activity, 1).getView().findViewById(R.id.recyclerView);
        Portal.idleUntil(() -> acts.getAdapter().getItemCount() == 3);
        // The activities rows keep the order the server sends them in.
        assertEquals(Arrays.asList("好水品鉴会", "水源地探访之旅", "健康饮水周"),
                Arrays.asList(text(acts, 0), text(acts, 1), text(acts, 2)));
    }

    @After
    public void letRequestsThrough() throws Exception {
        Portal.answer(null, 0, null);
    }

    @Test
    public void rowOpensWebActivityWithItsTitleAndUrl() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = page(activity, 0).getView().findViewById(R.id.recyclerView);
        Portal.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Row 1 is the second news item, whose title and url are asserted below.
        Portal.row(list, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("桶装水行业迎来智能配送", intent.getStringExtra("title"));
        assertEquals("https://example.com/news/102", intent.getStringExtra("url"));

        // The WebActivity is built from the intent the row click started, so it gets the same
        // extras.
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals("桶装水行业迎来智能配送", ((TextView) web.get().findViewById(R.id.titleTv)).getText().toString());
        WebView webView = web.get().findViewById(R.id.webView);
        assertEquals("https://example.com/news/102", shadowOf(webView).getLastLoadedUrl());
        View back = web.get().findViewById(R.id.backIv);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(web.get().isFinishing());
    }

    /** The 资讯 tab's pager page: 0 行业动态, 1 活动. */
    private static NewsBaseFragment page(MainActivity activity, int position) throws Exception {
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        // Tab 2 is the news tab; the fragments are looked up by their tab text.
        tabHost.setCurrentTab(2);
        Portal.tab(activity, "资讯");
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag("资讯");
        // This is the tag the pager adapter gives each page: the pager's view id followed by the
        // position.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        // Waits for the view as well as the fragment, because callers read getView() right away.
        Portal.idleUntil(() -> news.getChildFragmentManager().findFragmentByTag(tag) != null
                && news.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return (NewsBaseFragment) news.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static String text(RecyclerView list, int position) throws Exception {
        // The row's description view holds the text the assertions compare.
        return ((TextView) Portal.row(list, position).findViewById(R.id.description)).getText().toString();
    }
}
