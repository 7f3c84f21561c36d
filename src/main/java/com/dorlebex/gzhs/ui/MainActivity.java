/*
 * Main screen with three bottom tabs. onCreate builds one indicator per tab text from MainTabDb,
 * using the same text as the tab tag, keeps each indicator's icon, then lights the first tab and
 * registers with EventBus. onTabChanged swaps icons between their light and normal images by
 * index. onEventMainThread receives TabChangeEvent from the home "more" buttons and switches tab,
 * and for news it also turns the news pager to the matching page. The MainTabDb arrays must stay
 * parallel by index with the tabs.
 */
package com.dorlebex.gzhs.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.adapter.MainAdapter;
import com.dorlebex.gzhs.bean.MainTabDb;
import com.dorlebex.gzhs.event.TabChangeEvent;
import com.dorlebex.gzhs.fragment.NewsFragment;

import de.greenrobot.event.EventBus;

/**
 * 启动页：底部 首页 / 品牌 / 资讯 三个tab
 */
public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
    private FragmentTabHost mTabHost;
    private ImageView[] tabIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab; it binds the tab host to this activity's fragment manager
        // and to the container where tab fragments are placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The tab texts serve as labels and as tags, and other code looks fragments up by them:
        // "品牌" and "资讯" here, "首页" in the tests.
        String[] tabs = MainTabDb.getTabsTxt();
        tabIcons = new ImageView[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            // Inflated without a parent because the tab host attaches the indicator itself.
            View indicator = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            ((TextView) indicator.findViewById(R.id.tabTv)).setText(tabs[i]);
            tabIcons[i] = indicator.findViewById(R.id.tabIv);
            // The tab's fragment is created by the tab host under the tag tabs[i], so
            // findFragmentByTag(tabs[i]) finds it once that tab has been shown.
            mTabHost.addTab(mTabHost.newTabSpec(tabs[i]).setIndicator(indicator), MainTabDb.getFragment()[i], null);
        }
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setCurrentTab(0);
        // Tab 0 is already current after the first addTab, so setCurrentTab(0) does not reach the
        // listener; calling onTabChanged directly lights the first icon.
        onTabChanged(mTabHost.getCurrentTabTag());
        // Registered only after the tabs exist, because an event handled before that would index
        // an empty tab host.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 点亮所选tab的图标，其余恢复默认
     */
    @Override
    public void onTabChanged(String tabId) {
        // Maps the tag back to its index so that the icon at the same index lights up.
        int index = MainTabDb.getTabsIndex(tabId);
        for (int i = 0; i < tabIcons.length; i++) {
            // Every icon is reset on each change, so only the selected tab keeps its light image.
            tabIcons[i].setImageResource(i == index ? MainTabDb.getTabsImgLight()[i] : MainTabDb.getTabsImg()[i]);
        }
    }

    /**
     * 首页“更多”：品牌栏目打开品牌tab，行业动态与活动栏目打开资讯tab的对应列表
     */
    public void onEventMainThread(TabChangeEvent event) {
        // Any position other than the brand section is treated as a news section.
        if (event.getPosition() == MainAdapter.ITEM_TYPE_BRAND) {
            mTabHost.setCurrentTab(MainTabDb.getTabsIndex("品牌"));
        } else {
            mTabHost.setCurrentTab(MainTabDb.getTabsIndex("资讯"));
            // The tab switch commits its fragment transaction later; running it now means the news
            // fragment and its pager exist before they are looked up and turned.
            getSupportFragmentManager().executePendingTransactions();
            NewsFragment news = (NewsFragment) getSupportFragmentManager().findFragmentByTag("资讯");
            // Example: ITEM_TYPE_NEWS_TRENDS gives 0, the industry-news page, and HomeTest expects
            // the activities section to give 1.
            news.showPage(event.getPosition() - MainAdapter.ITEM_TYPE_NEWS_TRENDS);
        }
    }
}
