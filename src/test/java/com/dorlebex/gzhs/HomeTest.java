/*
 * Robolectric tests of the home tab's sections: banner, recommended brands, industry news and
 * activities. Before each test, launch opens MainActivity and waits until banner data, 4 brands, 2
 * news rows and the activities adapter are present. The tests then drive a section's row or inner
 * list and check the started intent or the tab and pager that result. section scrolls a home row
 * into view, and inner gets that row's nested list.
 */
package com.dorlebex.gzhs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.gzhs.adapter.MainAdapter;
import com.dorlebex.gzhs.adapter.TrendsAdapter;
import com.dorlebex.gzhs.bean.RecommentBean;
import com.dorlebex.gzhs.ui.BrandDetailActivity;
import com.dorlebex.gzhs.ui.MainActivity;
import com.dorlebex.gzhs.ui.WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    private RecyclerView home;

    @BeforeClass
    public static void portal() throws Exception {
        Portal.start();
    }

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = Portal.tab(activity, "首页").findViewById(R.id.recyclerView);
        // The activities section is checked only for an adapter; its contents are checked in their
        // own test.
        Portal.idleUntil(() -> ((MainAdapter) home.getAdapter()).getBannerData() != null
                && inner(MainAdapter.ITEM_TYPE_BRAND).getAdapter().getItemCount() == 4
                && inner(MainAdapter.ITEM_TYPE_NEWS_TRENDS).getAdapter().getItemCount() == 2
                && inner(MainAdapter.ITEM_TYPE_NEWS_ACT).getAdapter() != null);
    }

    @Test
    public void bannerTurnsTheAdvertsOfPosid11InOrder() throws Exception {
        final List<Object> shown = new ArrayList<>();
        Banner banner = section(MainAdapter.ITEM_TYPE_BANNER).findViewById(R.id.banner);
        // Replacing the image loader records each path the banner asks to show, without loading
        // images.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                shown.add(path);
            }
        });
        // Three idle periods of 2000 ms are expected to bring three banner turns.
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        }
        // Each turn shows the next advert, in the server's order, wherever the turning stood.
        List<String> adverts = Arrays.asList("img/banner1.png", "img/banner2.png", "img/banner3.png");
        // The start point is read from the first record, and the order must then follow it; for
        // example, a start at banner2 expects banner2, banner3, banner1.
        int first = adverts.indexOf(shown.get(0));
        assertEquals(Arrays.asList(adverts.get(first), adverts.get((first + 1) % 3), adverts.get((first + 2) % 3)), shown);
    }

    @Test
    public void recommendedBrandsInThreeColumnsOpenTheirDetail() throws Exception {
        RecyclerView brands = inner(MainAdapter.ITEM_TYPE_BRAND);
        // Recommended brands are laid out in a grid of 3 columns.
        assertEquals(3, ((GridLayoutManager) brands.getLayoutManager()).getSpanCount());
        // Position 1 is the second brand, so it opens the detail screen with id 2.
        View cell = brands.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("山涧甘露", Portal.texts(cell).get(0));
        cell.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
    }

    @Test
    public void bothOfTwoTrendsShowAndOpenTheirPage() throws Exception {
        RecyclerView trends = inner(MainAdapter.ITEM_TYPE_NEWS_TRENDS);
        assertEquals("饮用水新标准将于明年实施", Portal.texts(trends.getChildAt(0)).get(0));
        View second = trends.findViewHolderForAdapterPosition(1).itemView;
        // A news row shows the title first and then the description.
        assertEquals(Arrays.asList("桶装水行业迎来智能配送", "桶装水行业迎来智能配送，详情请阅读全文。"), Portal.texts(second));
        second.performClick();
        assertWebPage("桶装水行业迎来智能配送", "https://example.com/news/102");
    }

    @Test
    public void trendsShowOneRowForOneItem() {
        TrendsAdapter adapter = new TrendsAdapter(activity);
        adapter.setData(new Gson().<List<RecommentBean>>fromJson("[{}]", new TypeToken<List<RecommentBean>>() {
        }.getType()));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void activityPicturesOpenTheFirstActivity() throws Exception {
        View section = section(MainAdapter.ITEM_TYPE_NEWS_ACT);
        assertEquals("好水品鉴会", ((TextView) section.findViewById(R.id.title)).getText().toString());
        RecyclerView pictures = section.findViewById(R.id.innerRecyclerView);
        assertEquals(3, pictures.getAdapter().getItemCount());
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertWebPage("好水品鉴会", "https://example.com/act/201");
    }

    @Test
    public void moreLinksOpenTheirTabs() throws Exception {
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        section(MainAdapter.ITEM_TYPE_BRAND).findViewById(R.id.moreBtn).performClick();
        assertEquals("品牌", tabHost.getCurrentTabTag());

        tabHost.setCurrentTab(0);
        Portal.tab(activity, "首页");
        section(MainAdapter.ITEM_TYPE_NEWS_ACT).findViewById(R.id.moreBtn).performClick();
        assertEquals("资讯", tabHost.getCurrentTabTag());
        // Activities land on page 1 of the news pager and industry news on page 0, as
        // MainActivity's offset gives.
        assertEquals(1, ((ViewPager) Portal.tab(activity, "资讯").findViewById(R.id.viewPager)).getCurrentItem());

        tabHost.setCurrentTab(0);
        Portal.tab(activity, "首页");
        section(MainAdapter.ITEM_TYPE_NEWS_TRENDS).findViewById(R.id.moreBtn).performClick();
        assertEquals("资讯", tabHost.getCurrentTabTag());
        assertEquals(0, ((ViewPager) Portal.tab(activity, "资讯").findViewById(R.id.viewPager)).getCurrentItem());
    }

    private void assertWebPage(String title, String url) {
        // Reads the next started intent, so it must be called right after the click under test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertEquals(url, next.getStringExtra("url"));
    }

    /** The home list's row for a section, scrolled into view. */
    private View section(int position) throws Exception {
        return Portal.row(home, position);
    }

    /**
     * Only the brand, industry-news and activities sections have an inner list.
     */
    private RecyclerView inner(int position) throws Exception {
        return section(position).findViewById(R.id.innerRecyclerView);
    }
}
