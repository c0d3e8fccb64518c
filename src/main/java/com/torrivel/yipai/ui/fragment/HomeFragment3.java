/*
 * Builds the home page's tab bar from a server-side tab configuration. initViewsAndEvents calls
 * getTabs, which asks ApiClient for the tab list. On success it shows the tabs and pager and hands
 * the list to initTabs, which creates one tab and one child fragment per entry and links tab and
 * pager selection. On a network failure or an empty list it shows the no-network image instead,
 * and tapping that image calls getTabs again. Header buttons open the recommendation screen and,
 * for a logged-in user, the push message list.
 */
package com.torrivel.yipai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.TabConfigResp;
import com.torrivel.yipai.ui.activity.MyPushMsgActivity;
import com.torrivel.yipai.ui.activity.RecommendActivity;
import com.torrivel.yipai.ui.fragment.home.RecommendFragment;
import com.torrivel.yipai.ui.fragment.home.SingleAuctionFragment;
import com.torrivel.yipai.ui.fragment.home.SpecialAuctionFragment;
import com.torrivel.yipai.ui.fragment.home.ThemeBuyFragment;

import java.io.IOException;
import java.util.ArrayList;

public class HomeFragment3 extends BaseFragment {
    @Bind(R.id.index_nav_tab)
    TabLayout indexNavTab;
    @Bind(R.id.index_viewPage)
    ViewPager indexViewPage;
    @Bind(R.id.no_network)
    ImageView noNetwork;

    public static HomeFragment3 newInstance() {
        HomeFragment3 fragment = new HomeFragment3();
        return fragment;
    }

    @OnClick(R.id.friend)
    void friendsPage() {
        go(RecommendActivity.class);
    }

    @OnClick(R.id.message)
    void news() {
        // With no current user the tap does nothing.
        if(App.getCurrentUser(getActivity()) !=null){
            go(MyPushMsgActivity.class);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        getTabs();
    }

    /**
     * Does nothing for a null or empty list. Tab i and fragments[i] come from the same entry, so
     * tab and page indexes line up, and only the first tab is added as selected. The page value
     * picks the fragment: "Recommend", "SingleAuction" and "Stage" map to their own fragments, and
     * any other value becomes a ThemeBuyFragment loaded from the entry's url.
     */
    private void initTabs(ArrayList<TabConfigResp> datalist) {
        if (datalist == null || datalist.size() == 0) {
            return;
        }
        final ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < datalist.size(); i++) {
            TabConfigResp tabItem = datalist.get(i);
            if (i == 0) {
                indexNavTab.addTab(indexNavTab.newTab().setText(tabItem.title).setTag(tabItem), true);
            } else {
                indexNavTab.addTab(indexNavTab.newTab().setText(tabItem.title).setTag(tabItem), false);
            }
            titles.add(tabItem.title);
            if (tabItem.page.equals("Recommend")) {
                fragments.add(RecommendFragment.newInstance());
            } else if (tabItem.page.equals("SingleAuction")) {
                fragments.add(SingleAuctionFragment.newInstance());
            } else if (tabItem.page.equals("Stage")) {
                fragments.add(SpecialAuctionFragment.newInstance());
            } else {
                fragments.add(ThemeBuyFragment.newInstance(tabItem.url));
            }
        }
        // The pager serves the prebuilt fragments from the list through the child fragment
        // manager, so its count always matches the tab count.
        indexViewPage.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        // Swiping the pager updates the selected tab; selecting a tab moves the pager.
        indexViewPage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(indexNavTab));
        indexNavTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager jumps to the tab's page without a scroll animation.
                indexViewPage.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Requests the tab configuration. A network failure, or a 200 response with no tabs, shows
     * only the no-network image. Any other response code only shows its message as a toast and
     * leaves visibility unchanged. A non-empty list shows the tabs and pager and builds them.
     */
    private void getTabs() {
        ApiClient.getInst().tabConfigList(new GsonRespCallback<TabConfigResp>() {

            @Override
            protected void onFail(Request request, IOException e) {
                noNetwork.setVisibility(View.VISIBLE);
                indexViewPage.setVisibility(View.GONE);
                indexNavTab.setVisibility(View.GONE);
            }

            @Override
            public void onResp(BaseResp<TabConfigResp> resp) {
                if (resp.code != 200) {
                    showToast(resp.message);
                } else {
                    if (resp.datalist == null || resp.datalist.size() == 0) {
                        noNetwork.setVisibility(View.VISIBLE);
                        indexViewPage.setVisibility(View.GONE);
                        indexNavTab.setVisibility(View.GONE);
                    } else {
                        noNetwork.setVisibility(View.GONE);
                        indexViewPage.setVisibility(View.VISIBLE);
                        indexNavTab.setVisibility(View.VISIBLE);
                        initTabs(resp.datalist);
                    }
                }
            }
        });
    }

    @OnClick(R.id.no_network)
    void reload() {
        getTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View getLoadingTargetView() {
        // Returns no loading target view.
        return null;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_home_fragment3;
    }
}
