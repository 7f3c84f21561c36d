package com.dorlebex.gzhs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.gzhs.base.BaseFragment;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubs.portal.PortalServer;

/**
 * Test helpers: the stand-in portal, started once per JVM with base_php pointed at it, and waiting
 * on the main looper for replies.
 */
public final class Portal {

    public static void start() throws IOException {
        if (System.getProperty("base_php") == null) {
            HttpServer server = PortalServer.start("stubs/portal/data.json", 0);
            System.setProperty("base_php", "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php");
        }
    }

    /**
     * From now on the app's requests whose query holds the given pair, such as "page=1", get the
     * given status and body instead of the portal's reply; a null pair lets all through again.
     */
    public static void answer(final String pair, final int status, final String body) throws Exception {
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (pair == null || !("&" + request.url().query() + "&").contains("&" + pair + "&")) {
                return chain.proceed(request);
            }
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build());
    }

    /** Waits until the app's requests are answered and the main looper has handled the replies. */
    public static void settle() throws Exception {
        OkHttpClient client = OkHttpUtils.getClient();
        idleUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper, a frame at a time, until the condition holds, for ten seconds at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /** The view of the tab's fragment, once the looper has shown it. */
    public static View tab(FragmentActivity activity, String tag) throws Exception {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A list's row, scrolled into the laid-out rows. */
    public static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls a list page to ask for its next page, and refreshes it before that reply is shown.
     * Returns the item counts the list showed, one at each change of its whole data.
     */
    public static List<Integer> refreshOverNextPage(BaseFragment page) throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        final SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefreshLayout);
        final List<Integer> shown = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.add(list.getAdapter().getItemCount());
            }
        });
        list.scrollBy(0, 100000);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        while (currentPage(page) != 0) {
            Thread.sleep(5);
        }
        idleUntil(() -> !swipe.isRefreshing());
        settle();
        return shown;
    }

    /** Has a list's next page fail once, then scrolls up and down again to ask for it anew. */
    public static void failNextPageThenRetry(RecyclerView list) throws Exception {
        answer("page=1", 500, "");
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        settle();
        answer(null, 0, null);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    /** The page a list page has asked for last. */
    public static int currentPage(BaseFragment page) throws Exception {
        Field currentPage = BaseFragment.class.getDeclaredField("currentPage");
        currentPage.setAccessible(true);
        return currentPage.getInt(page);
    }

    /** The texts of the TextViews under a view, in tree order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
