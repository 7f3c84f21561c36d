/*
 * Robolectric tests of the brand tab and the brand detail screen, run against the responses Portal
 * serves once started for the class. The list tests open MainActivity on tab 1, the brand tab, and
 * drive paging, refresh, retry and return to the tab. The detail tests build BrandDetailActivity
 * for brand 2 and check its fields, picture sizing, back button and the call flow under each
 * permission result. After each test, Portal.answer(null, 0, null) puts back the normal answers
 * after any override such as the cid=9 reply.
 */
package com.dorlebex.gzhs;

import static android.Manifest.permission.CALL_PHONE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.gzhs.fragment.BrandFragment;
import com.dorlebex.gzhs.ui.BrandDetailActivity;
import com.dorlebex.gzhs.ui.MainActivity;
import com.dorlebex.gzhs.utils.CommonUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrandTest {
    private MainActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void portal() throws Exception {
        Portal.start();
    }

    @Test
    public void brandListPagesRefreshesAndOpensDetail() throws Exception {
        // The tab counts as open once the first page of 10 rows is in the list.
        openBrandTab();
        assertEquals(Arrays.asList("清泉源", "清泉源饮品有限公司"),
                Portal.texts(list.findViewHolderForAdapterPosition(0).itemView));
        // A refresh overtakes the next page's request: only page 0 is shown.
        assertEquals(Arrays.asList(10), Portal.refreshOverNextPage(brandFragment()));

        // Row positions start at 0, so the third row carries brand id 3.
        Portal.row(list, 2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", -1));
    }

    @Test
    public void pagingSurvivesAFailedPageAndEndsOnAShortPage() throws Exception {
        // Requests containing "cid=9" get a success code with null data, which must leave the list
        // empty and not fail.
        Portal.answer("cid=9", 200, "{\"returnCode\":\"600\",\"returnMsg\":\"ok\",\"data\":null}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        list = Portal.tab(activity, "品牌").findViewById(R.id.recyclerView);
        Portal.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Back to normal answers, so the refresh loads a full first page of 10.
        Portal.answer(null, 0, null);
        brandFragment().onRefresh();
        Portal.idleUntil(() -> list.getAdapter().getItemCount() == 10);

        // The retried page brings 3 rows, giving 10 + 3 = 13.
        Portal.failNextPageThenRetry(list);
        Portal.idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // The 3-row page is shorter than the page size of 10, so scrolling far past the end must
        // not fetch again and currentPage stays at 1.
        list.scrollBy(0, 100000);
        Portal.idleUntil(() -> true);
        assertEquals(1, Portal.currentPage(brandFragment()));

        // Back on the tab after another, the kept rows are shown once.
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(0);
        Portal.tab(activity, "首页");
        tabHost.setCurrentTab(1);
        Portal.tab(activity, "品牌");
        // Lets any pending loading finish before counting the rows.
        Portal.settle();
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @After
    public void letRequestsThrough() throws Exception {
        Portal.answer(null, 0, null);
    }

    @Test
    public void detailShowsTheBrandAndBackCloses() throws Exception {
        // Brand 2 is used because its fixture values are the ones asserted below.
        BrandDetailActivity detail = detail(2);
        assertEquals("品牌", text(detail, R.id.titleTv));
        assertEquals("山涧甘露", text(detail, R.id.brandType));
        assertEquals("公司全称：广州市山涧甘露饮品有限公司", text(detail, R.id.brandCompany));
        // Only the label's first character is checked for the bold span, which shows the "公司全称："
        // label is bold.
        StyleSpan bold = ((Spanned) ((TextView) detail.findViewById(R.id.brandCompany)).getText())
                .getSpans(0, 1, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("年销量：11万吨", text(detail, R.id.salesNum));
        assertEquals("建厂时间：1998年", text(detail, R.id.buildTime));
        assertEquals("主要品牌：山涧甘露天然水、山涧甘露矿泉水", text(detail, R.id.brandName));
        assertEquals("广州市天河区示例路12号", text(detail, R.id.address));
        assertEquals("0755-88880002", text(detail, R.id.phone));

        final RecyclerView pictures = detail.findViewById(R.id.recyclerView);
        Portal.idleUntil(() -> pictures.findViewHolderForAdapterPosition(1) != null);
        View picture = pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        // Pictures take the screen width less 80 pixels, and the height follows the 500/1000
        // proportion; a 480-pixel screen would give 400 by 200.
        int width = CommonUtils.getScreenWidth(detail) - 80;
        assertEquals(width, picture.getLayoutParams().width);
        assertEquals(width * 500 / 1000, picture.getLayoutParams().height);

        // The back view comes from BaseTitleActivity, which finishes the activity on click.
        detail.findViewById(R.id.backIv).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void phoneRowAsksForPermissionThenDials() throws Exception {
        BrandDetailActivity detail = detail(2);
        ShadowActivity shadow = shadowOf(detail);
        // With CALL_PHONE not granted, the click must ask for the permission.
        detail.findViewById(R.id.rlPhone).performClick();
        // Drains whatever the click started, so the null check below concerns only the permission
        // results.
        shadow.getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, request.requestedPermissions);

        // A denial shows a toast and must not dial.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        // A grant reported through the callback dials at once.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertDialed(shadow.getNextStartedActivity());

        // Once the permission is held, a click dials without asking.
        shadowOf(detail.getApplication()).grantPermissions(CALL_PHONE);
        detail.findViewById(R.id.rlPhone).performClick();
        assertDialed(shadow.getNextStartedActivity());
    }

    /**
     * Dialing means ACTION_CALL on a tel: URI built from the brand's phone number.
     */
    private static void assertDialed(Intent intent) {
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:0755-88880002", intent.getDataString());
    }

    /**
     * Tab 1 is the brand tab; waiting for 10 rows means the first page has arrived.
     */
    private void openBrandTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        list = Portal.tab(activity, "品牌").findViewById(R.id.recyclerView);
        Portal.idleUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    private BrandFragment brandFragment() {
        // The fragment is found by the tab text, which MainActivity uses as the tag.
        return (BrandFragment) activity.getSupportFragmentManager().findFragmentByTag("品牌");
    }

    /**
     * Waits until the phone text is filled, the sign that the detail response has been applied.
     */
    private static BrandDetailActivity detail(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("id", id);
        final BrandDetailActivity detail = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        Portal.idleUntil(() -> text(detail, R.id.phone).length() > 0);
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
