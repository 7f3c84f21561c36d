/*
 * Builds the home screen: one RecyclerView whose MainAdapter shows banners, recommended brands,
 * news trends and news activities. Each onResume sends four independent requests. Each successful
 * reply that holds a non-empty list goes to its own adapter setter, while a failure or an empty
 * reply leaves that section as it was. A more-click posts a TabChangeEvent carrying the position
 * on the default EventBus. The root view is built once and reused when the fragment's view is
 * recreated.
 */
package com.dorlebex.gzhs.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.adapter.MainAdapter;
import com.dorlebex.gzhs.base.BaseFragment;
import com.dorlebex.gzhs.bean.BannerBean;
import com.dorlebex.gzhs.bean.RecommentBean;
import com.dorlebex.gzhs.event.TabChangeEvent;
import com.dorlebex.gzhs.http.EntityObject;
import com.dorlebex.gzhs.http.OkUtils;
import com.dorlebex.gzhs.http.PhpParamsUtils;
import com.dorlebex.gzhs.http.ResultCallBackListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 首页
 */

public class MainFragment extends BaseFragment implements MainAdapter.OnRecyclerViewItemClickListener {
    private RecyclerView mRecyclerView;
    private DividerItemDecoration itemDecoration;
    private MainAdapter mMainAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Gates the page increment in the scroll listener.
     */
    private boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated only once; later calls reuse the same root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_main, container, false);
            initView();
        } else {
            // A view can have only one parent, so the reused root is removed from its old
            // container before it is returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initView() {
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
                // Requires downward scrolling, the last row visible and isLoading set. For
                // example, with seven rows, a last visible position of 6 meets the row test since
                // 6 + 1 == 7.
                if (dy > 0 && lastVisibleItemPosition + 1 == layoutManager.getItemCount() && isLoading) {
                    isLoading = false;
                    // Only advances the counter; no request is sent from here, and the section
                    // loaders below always ask with 0 and 0.
                    currentPage++;
                }
            }
        });

        itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.divider_line_bg));
        mRecyclerView.addItemDecoration(itemDecoration);
        mMainAdapter = new MainAdapter(mContext);
        mMainAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mMainAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads all four sections. The
        // requests are sent one after another without waiting, so their replies may arrive in any
        // order.
        getBannerList();
        getBrandList();
        getNewsTrendsList();
        getNewsActList();
    }

    private void getBannerList() {
        OkUtils.getInstances().httpPhpGet(mContext, PhpParamsUtils.getInstances().getBannerParams("11"), new
                        TypeToken<EntityObject<ArrayList<BannerBean>>>(){}.getType(),
                new ResultCallBackListener<ArrayList<BannerBean>>() {
                    // Failures are ignored, so the banner section keeps whatever it showed before.
                    @Override
                    public void onFailure(String errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<BannerBean>> response) {
                        ArrayList<BannerBean> responseData = response.getData();
                        // A null or empty list keeps the banners already shown instead of clearing
                        // them.
                        if (responseData != null && responseData.size() != 0) {
                            mMainAdapter.setBannerData(responseData);
                        }
                    }
                });
    }

    private void getBrandList() {
        // Asks for list "9" with 0 and 0 as the paging arguments, the same form the two loaders
        // below use with "11" and "12".
        OkUtils.getInstances().httpPhpGet(mContext, PhpParamsUtils.getInstances().getRecommentListParams("9", 0, 0),
                new TypeToken<EntityObject<ArrayList<RecommentBean>>>(){}.getType(),
                new ResultCallBackListener<ArrayList<RecommentBean>>() {
                    @Override
                    public void onFailure(String errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<RecommentBean>> response) {
                        ArrayList<RecommentBean> data = response.getData();
                        // Only a non-empty list replaces the brand section.
                        if (data != null && data.size() != 0) {
                            mMainAdapter.setBrandData(data);
                        }
                    }
                });
    }

    private void getNewsTrendsList() {
        OkUtils.getInstances().httpPhpGet(mContext, PhpParamsUtils.getInstances().getRecommentListParams("11", 0, 0),
                new TypeToken<EntityObject<ArrayList<RecommentBean>>>(){}.getType(),
                new ResultCallBackListener<ArrayList<RecommentBean>>() {
                    @Override
                    public void onFailure(String errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<RecommentBean>> response) {
                        ArrayList<RecommentBean> data = response.getData();
                        // Same rule as the brand section: null or empty replies are ignored.
                        if (data != null && data.size() != 0) {
                            mMainAdapter.setTrendsData(data);
                        }
                    }
                });
    }

    private void getNewsActList() {
        OkUtils.getInstances().httpPhpGet(mContext, PhpParamsUtils.getInstances().getRecommentListParams("12", 0, 0),
                new TypeToken<EntityObject<ArrayList<RecommentBean>>>(){}.getType(),
                new ResultCallBackListener<ArrayList<RecommentBean>>() {
                    @Override
                    public void onFailure(String errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<RecommentBean>> response) {
                        ArrayList<RecommentBean> data = response.getData();
                        // Same rule again for the activity section.
                        if (data != null && data.size() != 0) {
                            mMainAdapter.setActData(data);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onMoreClick(int position) {
        // Forwards the adapter's position unchanged; subscribers to TabChangeEvent on the default
        // bus receive it.
        EventBus.getDefault().post(new TabChangeEvent(position));
    }
}
