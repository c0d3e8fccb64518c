/*
 * Shows search results for a keyword in two tabs, holding a SearchMallFragment and a
 * SearchAuctionFragment, each created with the keyword from the extras. A new search from the box
 * is stored in the recent-keywords table under the same five-newest rule as the entry screen. It
 * is then posted as a SearchEvent on the default EventBus, and the fragments are not rebuilt.
 * Selecting a tab moves the pager to the matching page without animation.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.library.widgets.viewpager.DisabledScrollViewPager;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.db.SearchWordDao;
import com.torrivel.yipai.db.entity.SearchWordEntity;
import com.torrivel.yipai.event.SearchEvent;
import com.torrivel.yipai.ui.fragment.search.SearchAuctionFragment;
import com.torrivel.yipai.ui.fragment.search.SearchMallFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseToolbarActivity {
    @Bind(R.id.search_viewPage)
    DisabledScrollViewPager searchViewPage;
    @Bind(R.id.condition_text)
    ClearEditText conditionText;
    @Bind(R.id.search_nav_tab)
    TabLayout searchNavTab;

    /**
     * Set from the extras, then overwritten by each doSearch. The fragments are only ever created
     * with the value from the extras.
     */
    private String keyWord;
    private List<SearchWordEntity> list;
    private SearchWordDao searchWordDao;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without the key, keyWord stays null. A present but empty keyword finishes the activity.
        if (extras.containsKey("SEARCH_KEYWPRD")) {
            keyWord = extras.getString("SEARCH_KEYWPRD");
            if (StringUtils.isEmpty(keyWord)) {
                finish();
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        // Fetched here so doSearch can query the recent-keywords table.
        searchWordDao = App.getDaoSession().getSearchWordDao();
        initTabs();
        conditionText.setText(keyWord);
        // Hides the soft keyboard for the search box's window as the screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(conditionText.getWindowToken(), 0);
    }

    private void initTabs() {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        // The mall tab is added selected at index 0, matching fragments index 0. The auction tab
        // sits at index 1, so tab positions map directly to pager pages.
        searchNavTab.addTab(searchNavTab.newTab().setText("好物").setTag(Constants.SearchType.SEARCH_MALL), true);
        fragments.add(0, SearchMallFragment.newInstance(keyWord));
        searchNavTab.addTab(searchNavTab.newTab().setText("拍卖").setTag(Constants.SearchType.SEARCH_AUCTION), false);
        fragments.add(1, SearchAuctionFragment.newInstance(keyWord));
        // The adapter hands out the prebuilt instances from the list by position, and getCount is
        // 2.
        searchViewPage.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        searchNavTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false jumps straight to the page without a scroll animation.
                searchViewPage.setCurrentItem(tab.getPosition(), false);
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
        return R.layout.activity_search_result;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_search)
    void doSearch() {
        if (!CustomUtils.isFastClick()) {
            // Takes the five newest rows by id, as SearchActivity does, to decide whether the
            // typed word is a recent duplicate.
            list = searchWordDao.queryBuilder().orderDesc(SearchWordDao.Properties.Id).limit(5).build().list();
            keyWord = conditionText.getText().toString();
            if (StringUtils.isEmpty(keyWord)) {
                showToast("请输入搜索关键字");
            } else {
                SearchWordEntity wordEntity = new SearchWordEntity(keyWord);
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getKeyWord().equals(keyWord)) {
                            // A word already among the five recent ones is not stored again; it
                            // only refreshes the results.
                            EventBus.getDefault().post(new SearchEvent(keyWord));
                            return;
                        }
                    }
                    searchWordDao.insert(wordEntity);
                } else {
                    searchWordDao.insert(wordEntity);
                }

                // SearchEvent subscribers receive the new keyword. The tabs and fragments
                // themselves are not recreated.
                EventBus.getDefault().post(new SearchEvent(keyWord));
            }
        }
    }
}
