/*
 * Holds the news tab: a ViewPager whose two pages are NewsBaseFragment lists, told apart only by
 * the "type" argument. TITLES and TYPES are parallel arrays, so the page at index i shows
 * TITLES[i] and loads TYPES[i]. showPage relies on mViewPager, which is assigned only in
 * onCreateView.
 */
package com.dorlebex.gzhs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.adapter.NewsAdapter;
import com.dorlebex.gzhs.base.BaseFragment;

/**
 * 资讯：行业动态与活动两个列表
 */
public class NewsFragment extends BaseFragment {
    private static final String[] TITLES = {"行业动态", "活动"};
    /**
     * TYPES sets the page count, so a new page needs an entry in both arrays at the same index.
     */
    private static final int[] TYPES = {NewsAdapter.TYPE_TRENDS, NewsAdapter.TYPE_ACT};
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news, container, false);
        mViewPager = findViewById(R.id.viewPager);
        // The pager uses the child fragment manager, so the pages belong to this fragment. They
        // are tagged "android:switcher:<pager id>:<position>", the tag NewsTest looks them up by.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Runs only when no page is kept under that tag yet, so the type argument is fixed
                // when the page is first created.
                Bundle args = new Bundle();
                args.putInt("type", TYPES[position]);
                NewsBaseFragment fragment = new NewsBaseFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        return mRootView;
    }

    /**
     * 0 行业动态，1 活动
     */
    public void showPage(int page) {
        // The page number indexes TYPES. MainActivity passes the event position minus
        // ITEM_TYPE_NEWS_TRENDS, and HomeTest expects trends to land on page 0 and activities on
        // page 1.
        mViewPager.setCurrentItem(page);
    }
}
