/*
 * Shows one paged news list, whose kind comes from the "type" argument, with pull-to-refresh and
 * loading of the next page when the user scrolls to the bottom. Tapping a row opens it in
 * WebActivity with its title and url. The type is read from the arguments on each onCreateView and
 * passed both to the adapter and, as a string, to the request. isLoading becomes true after a full
 * page or a failed next page, and it is cleared before each next-page request. Refresh resets to
 * page 0 on a worker thread and stops the spinner after two seconds.
 */
package com.dorlebex.gzhs.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.adapter.NewsAdapter;
import com.dorlebex.gzhs.base.BaseFragment;
import com.dorlebex.gzhs.bean.RecommentBean;
import com.dorlebex.gzhs.http.EntityObject;
import com.dorlebex.gzhs.http.OkUtils;
import com.dorlebex.gzhs.http.PhpParamsUtils;
import com.dorlebex.gzhs.http.ResultCallBackListener;
import com.dorlebex.gzhs.ui.WebActivity;

import java.util.ArrayList;

public class NewsBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewsAdapter
        .OnRecyclerViewItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DividerItemDecoration itemDecoration;
    private NewsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean isLoading;
    /**
     * Only a default; onCreateView overwrites it from the arguments before the view is built.
     */
    private int type = NewsAdapter.TYPE_TRENDS;

    /**
     * Bound to the looper of the thread that constructs the fragment; the refresh thread uses it
     * to stop the spinner on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x101:
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Requires arguments to be set. A Bundle without an int under "type" yields 0, which is
        // then sent as the list type. It is read before initView, which hands it to the adapter.
        type = getArguments().getInt("type");
        // The root view is inflated once and reused on later calls.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_refresh_list, container, false);
            initView();
            // Only a new view loads its first page; a reused view keeps the rows it already shows.
            getNewsList();
        } else {
            // Detached from its old container first, since a view can have only one parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(mContext.getResources().getColor(R.color.color_main));
        mRecyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("test", "StateChanged = " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // For example, with pageSize 10 and ten rows, a last visible position of 9 gives 9
                // + 1 == 10, so page 1 is requested if the previous page was full.
                if (dy > 0 && lastVisibleItemPosition + 1 == layoutManager.getItemCount() && isLoading) {
                    // Cleared before the request so that further onScrolled calls during the same
                    // scroll do not send it twice.
                    isLoading = false;
                    currentPage++;
                    getNewsList();
                }
            }
        });

        itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_line_bg));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter receives the same type that the request uses.
        adapter = new NewsAdapter(mContext, type);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        new LoadDataThread().start();
    }

    private void getNewsList() {
        // Captured so the callbacks can detect that currentPage changed while the request was out.
        final int page = currentPage;
        // The int type is turned into a string for the request parameters.
        OkUtils.getInstances().httpPhpGet(mContext, PhpParamsUtils.getInstances().getListParams(type + "",
                currentPage, pageSize), new TypeToken<EntityObject<ArrayList<RecommentBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<RecommentBean>>() {
            @Override
            public void onFailure(String errorId, String msg) {
                // A failed next page is taken back, so that scrolling asks for it again.
                if (page > 0 && page == currentPage) {
                    currentPage--;
                    isLoading = true;
                }
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<RecommentBean>> response) {
                // A reply for a page that is no longer the current one, such as a next page that a
                // refresh overtook, is dropped.
                if (page != currentPage) {
                    return;
                }
                ArrayList<RecommentBean> data = response.getData();
                // A null list counts as an empty page.
                if (data == null) {
                    data = new ArrayList<RecommentBean>();
                }
                // Page 0 replaces the rows; later pages are appended.
                if (currentPage == 0) {
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
                // A short page ends paging: with pageSize 10, a reply of 4 items clears isLoading.
                if (data.size() < pageSize) {
                    isLoading = false;
                } else {
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The row's title and url are handed to WebActivity.startAtc.
        RecommentBean bean = adapter.getItem(position);
        WebActivity.startAtc(mContext, bean.getTitle(), bean.getUrl());
    }

    class LoadDataThread extends Thread {
        @Override
        public void run() {
            // Going back to page 0 makes the reply replace the list and makes any pending
            // next-page reply be dropped as stale.
            currentPage = 0;
            getNewsList();
            try {
                // The spinner stops after this fixed two-second pause, whether or not the reply
                // has arrived.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The handler stops the spinner on its own thread rather than on this worker thread.
            handler.sendEmptyMessage(0x101);
        }
    }
}
