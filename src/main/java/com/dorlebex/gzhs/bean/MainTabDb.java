/*
 * Describes the bottom tabs as parallel arrays in one shared order, so index i of the labels,
 * fragment classes, default icons and selected icons all belong to the same tab. getTabsIndex
 * turns a label back into that index.
 */
package com.dorlebex.gzhs.bean;

import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.fragment.BrandFragment;
import com.dorlebex.gzhs.fragment.MainFragment;
import com.dorlebex.gzhs.fragment.NewsFragment;

import java.util.Arrays;
import java.util.List;

/**
 * tab数组
 */
public class MainTabDb {

    public static String[] getTabsTxt() {
        return new String[]{"首页", "品牌", "资讯"};
    }

    public static int getTabsIndex(String name){
        List<String> tabs = Arrays.asList(getTabsTxt());
        // Returns -1 when the name is not one of the labels.
        return tabs.indexOf(name);
    }

    public static Class[] getFragment() {
        return new Class[]{MainFragment.class, BrandFragment.class, NewsFragment.class};
    }

    public static int[] getTabsImg() {
        return new int[]{R.drawable.tabbar_home_default, R.drawable
                .tabbar_brand_default, R.drawable.tabbar_news_default};
    }

    public static int[] getTabsImgLight() {
        return new int[]{R.drawable.tabbar_home_selected, R.drawable
                .tabbar_brand_selected, R.drawable.tabbar_news_selected};
    }
}
