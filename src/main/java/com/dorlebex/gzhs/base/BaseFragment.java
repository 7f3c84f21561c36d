/*
 * Base for the app's fragments: it holds the host Context from onAttach, a root view that
 * subclasses inflate themselves, and paging fields that start at page 0 with 10 rows per page.
 */
package com.dorlebex.gzhs.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 页面基类：根布局、上下文与分页参数
 */
public class BaseFragment extends Fragment {
    protected View mRootView;
    protected Context mContext;
    /**
     * 当前页，从0开始
     */
    protected int currentPage = 0;
    /**
     * 每页条数
     */
    protected int pageSize = 10;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Searches only inside mRootView, so a subclass must assign mRootView, as NewsFragment does in
     * onCreateView, before it calls this; otherwise the call throws a NullPointerException.
     */
    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
