/*
 * "我的收藏" screen: three tabs, 拍品, 商品 and 艺趣, each with a fragment shown in a ViewPager.
 * initViewsAndEvents builds a fragment list and a title list in the same order. It adds the tabs,
 * gives both lists to a TabFragmentPagerAdapter, then links the tab strip to the pager. A tab's
 * position is used directly as a page index, so tab, title and fragment order must agree.
 */
package com.torrivel.yipai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.adapter.TabFragmentPagerAdapter;
import com.torrivel.yipai.ui.fragment.CollectAuctionFragment;
import com.torrivel.yipai.ui.fragment.CollectProductFragment;
import com.torrivel.yiqu.ui.CollectPostFragment;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class CollectionsActivity extends BaseToolbarActivity {


    @Bind(R.id.kind_tab)
    TabLayout kindTab;
    @Bind(R.id.collection_viewPage)
    ViewPager collectionViewPage;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("我的收藏");
        // Explicit indices 0 to 2 fix the page order. Titles must be added in the same order for
        // labels to match their pages.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(0, CollectAuctionFragment.newInstance());
        fragments.add(1, CollectProductFragment.newInstance());
        fragments.add(2, CollectPostFragment.newInstance());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("拍品");
        titles.add("商品");
        titles.add("艺趣");
        // Tabs are added before the pager is linked, and both need the bound kindTab.
        initTabs();
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        collectionViewPage.setAdapter(adapter);
        kindTab.setupWithViewPager(collectionViewPage);
        kindTab.setTabsFromPagerAdapter(adapter);
    }

    private void initTabs() {
        // Each tab carries an integer tag; this screen never reads it back.
        kindTab.addTab(kindTab.newTab().setText("拍品").setTag(2));
        kindTab.addTab(kindTab.newTab().setText("商品").setTag(3));
        kindTab.addTab(kindTab.newTab().setText("艺趣").setTag(1));
        // A selected tab scrolls the pager smoothly to the page at that tab's position, so the
        // second tab opens CollectProductFragment.
        kindTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                collectionViewPage.setCurrentItem(tab.getPosition(),true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_collections;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        // Unlike AddAuctionActivity, both toolbar home options are turned off here.
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }
}
