/*
 * Launches MainActivity under Robolectric against the local portal and checks the tab bar. It
 * expects three labelled tabs, with the home tab selected first and filled from the portal.
 * Switching to the brand tab must show its list, hide the home list, and swap the two tabs' icons
 * between their selected and default drawables.
 */
package com.dorlebex.gzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;

import com.dorlebex.gzhs.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void portal() throws Exception {
        Portal.start();
    }

    @Test
    public void launcherShowsThreeTabsAndSwitchesToBrands() throws Exception {
        // setup() runs the activity through create, start and resume, so the tab host and its
        // first fragment are built before any lookup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        for (String label : Arrays.asList("首页", "品牌", "资讯")) {
            assertEquals(label, Portal.texts(indicator(tabHost, label)).get(0));
        }
        assertEquals("首页", tabHost.getCurrentTabTag());
        // Portal.tab keeps idling the main looper until the tab's fragment exists and has a view,
        // since both appear only after the looper runs.
        final RecyclerView home = Portal.tab(activity, "首页").findViewById(R.id.recyclerView);
        // The home list's text appears only after the portal reply has been handled on the main
        // looper, so the test polls rather than checking once.
        Portal.idleUntil(() -> Portal.texts(home).contains("推荐好水"));
        assertEquals(R.drawable.tabbar_home_selected, iconOf(tabHost, "首页"));

        tabHost.setCurrentTab(1);
        final RecyclerView brands = Portal.tab(activity, "品牌").findViewById(R.id.recyclerView);
        // Ten rows are expected from the brand tab's first page request. Polling covers the time
        // until that reply is bound to the adapter.
        Portal.idleUntil(() -> brands.getAdapter().getItemCount() == 10);
        assertTrue(brands.isShown());
        assertFalse(home.isShown());
        assertEquals(R.drawable.tabbar_brand_selected, iconOf(tabHost, "品牌"));
        assertEquals(R.drawable.tabbar_home_default, iconOf(tabHost, "首页"));
    }

    /** Robolectric's TabHost keeps each tab's indicator in its spec rather than in the TabWidget. */
    private static View indicator(TabHost tabHost, String label) {
        return shadowOf(shadowOf(tabHost).getSpecByTag(label)).getIndicatorAsView();
    }

    private static int iconOf(TabHost tabHost, String label) {
        ImageView icon = indicator(tabHost, label).findViewById(R.id.tabIv);
        // Robolectric's drawable shadow records the resource id a drawable was loaded from. This
        // lets the icon be compared with R.drawable values instead of pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
