/*
 * Shows a paged brand list with pull-to-refresh, and loads the next page when the user scrolls to
 * the bottom; tapping a row opens the brand detail screen with that row's id. The inherited
 * currentPage and pageSize are shared by the scroll listener, the refresh thread and the request
 * callbacks. isLoading becomes true after a full page or a failed next page, and it is cleared
 * before each next-page request so further scrolls do not send another. Refresh resets to page 0
 * on a worker thread, waits two seconds, then messages the handler to stop the spinner.
 */
package com.dorlebex.gzhs.fragment;

import android.content.Intent;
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
import com.dorlebex.gzhs.adapter.BrandAdapter;
import com.dorlebex.gzhs.base.BaseFragment;
import com.dorlebex.gzhs.bean.BrandBean;
import com.dorlebex.gzhs.http.EntityObject;
import com.dorlebex.gzhs.http.OkUtils;
import com.dorlebex.gzhs.http.PhpParamsUtils;
import com.dorlebex.gzhs.http.ResultCallBackListener;
import com.dorlebex.gzhs.ui.BrandDetailActivity;

import java.util.ArrayList;

/**
 * 品牌
 */

public class BrandFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BrandAdapter
        .OnRecyclerViewItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DividerItemDecoration itemDecoration;
    private BrandAdapter mBrandAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * True when another page may exist and no next-page request is pending; it starts false until
     * the first full page arrives.
     */
    private boolean isLoading;

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment; the refresh thread uses it to reach that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x101:
                    // The spinner may already have stopped, or the view may not exist yet, so both
                    // are checked.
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
        // The root view is kept in mRootView and reused when the fragment's view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_brand, container, false);
            initView();
            // Only a new view loads its first page; a reused view keeps the rows it already shows.
            getBrandList();
        } else {
            // A view can have only one parent, so the kept root is detached from its old container
            // before it is returned; adding it again while still attached would throw.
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
                Log.d("test", "onScrolled");
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when scrolling down shows the last row and more pages may exist. For
                // example, with pageSize 10 and ten rows, a last visible position of 9 gives 9 + 1
                // == 10, so page 1 is requested.
                if (dy > 0 && lastVisibleItemPosition + 1 == layoutManager.getItemCount() && isLoading) {
                    // Cleared first so that the many onScrolled calls during the same scroll do
                    // not request the page again.
                    isLoading = false;
                    currentPage++;
                    getBrandList();
                }
            }
        });

        itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_line_bg));
        mRecyclerView.addItemDecoration(itemDecoration);
        mBrandAdapter = new BrandAdapter(mContext);
        mBrandAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mBrandAdapter);
    }

    private void getBrandList() {
        // The requested page is captured so the callbacks can tell whether currentPage has moved
        // on since the request was sent.
        final int page = currentPage;
        OkUtils.getInstances().httpPhpGet(mContext, PhpParamsUtils.getInstances().getListParams("9",
                currentPage, pageSize), new TypeToken<EntityObject<ArrayList<BrandBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<BrandBean>>() {
            @Override
            public void onFailure(String errorId, String msg) {
                // A failed next page is taken back, so that scrolling asks for it again.
                if (page > 0 && page == currentPage) {
                    currentPage--;
                    isLoading = true;
                }
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<BrandBean>> response) {
                // A reply for a page that is no longer the current one, such as a next page that a
                // refresh overtook, is dropped.
                if (page != currentPage) {
                    return;
                }
                ArrayList<BrandBean> data = response.getData();
                // A null list counts as an empty page.
                if (data == null) {
                    data = new ArrayList<BrandBean>();
                }
                // Page 0 replaces the rows, as after a refresh; later pages are appended.
                if (currentPage == 0) {
                    mBrandAdapter.setData(data);
                } else {
                    mBrandAdapter.addData(data);
                }
                // A short page marks the end. For example, pageSize 10 and a reply of 7 items
                // clears isLoading, so further scrolling stops fetching.
                if (data.size() < pageSize) {
                    isLoading = false;
                } else {
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The request and the two-second wait run off the calling thread; the spinner is stopped
        // through the handler.
        new LoadDataThread().start();
    }

    @Override
    public void onItemClick(int position) {
        BrandBean item = mBrandAdapter.getItem(position);
        Intent intent = new Intent(mContext, BrandDetailActivity.class);
        // The detail screen receives the brand's id under the key "id".
        intent.putExtra("id", item.getId());
        startActivity(intent);

    }

    class LoadDataThread extends Thread {
        @Override
        public void run() {
            // Resetting to page 0 makes the reply replace the list and makes any pending next-page
            // reply be dropped as stale.
            currentPage = 0;
            getBrandList();
            try {
                // A fixed pause: the spinner stops after two seconds whether or not the reply has
                // come.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Stopping the spinner touches the view, so it goes through the handler instead of
            // running on this worker thread.
            handler.sendEmptyMessage(0x101);
        }
    }
}
