/*
 * Builds the top screen of the brand section. It has a two-tab pager with a brand list page ("品牌")
 * and a MasterFragment page ("匠人"), a rotating search hint, and a cart counter that is shown only
 * to a logged-in user. The hint keywords come from a server request. A single CountDownTimer held
 * in hotKeyTimer puts a random keyword into the hint every ten seconds while the fragment is
 * visible. The timer is cancelled before it is replaced and in onDestroyView. The fragment takes
 * refresh events from the event bus to re-request the cart count. Taps lead to the search screen
 * or the shopping cart.
 */
package com.torrivel.yipai.ui.fragment;

import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.viewpager.DisabledScrollViewPager;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.CartCountResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.ui.activity.SearchActivity;
import com.torrivel.yipai.ui.activity.ShoppingCartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

public class BrandFragment extends BaseFragment {



    public static BrandFragment newInstance() {
        BrandFragment fragment = new BrandFragment();
        return fragment;
    }

    @Bind(R.id.brand_nav_tab)
    TabLayout brandNavTab;

    @Bind(R.id.brand_viewPage)
    DisabledScrollViewPager brandViewPage;

    @Bind(R.id.search_hotkey)
    TextView hotKey;

    @Bind(R.id.cart_count_text)
    TextView cartCountText;

    /**
     * Holds at most one running hint timer. getSearchHotKey replaces it, and onDestroyView cancels
     * it and sets it back to null.
     */
    private CountDownTimer hotKeyTimer;

    @Override
    protected void initViewsAndEvents() {
        initTabs();
        getSearchHotKey();
        // For a logged-out user the counter is hidden and no cart request is sent.
        if(App.getCurrentUser() != null){
            cartCountText.setVisibility(View.VISIBLE);
            getCartCount();
        }else {
            cartCountText.setVisibility(View.GONE);
        }

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    /**
     * Rebuilds the tabs from scratch so that reload can call it again without adding duplicate
     * tabs. Tab position i maps to fragments index i. The first tab is added as selected before
     * the listener is set, so no selection callback fires for it, and the pager starts at page 0
     * anyway.
     */
    private void initTabs(){
        final ArrayList<Fragment> fragments = new ArrayList<>();
        brandNavTab.removeAllTabs();
        brandNavTab.addTab(brandNavTab.newTab().setText("品牌"),true);
        fragments.add(0,BrandHomeFragment.newInstance());
        brandNavTab.addTab(brandNavTab.newTab().setText("匠人"),false);
        fragments.add(1,MasterFragment.newInstance());

        // The adapter uses the child fragment manager, so the pages are owned by this fragment.
        brandViewPage.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        brandNavTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps straight to the page without the scroll animation.
                brandViewPage.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });



    }


    private void getSearchHotKey() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String,String> params = new HashMap<>();
        params.put("act", "search_getConfig");
        entity.setData(params);
        // onFail is empty, so a failed request leaves the hint text unchanged.
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<String>>>() {
            @Override
            protected void onFail(Request request, Exception t) {
            }

            @Override
            public void onResp(final DataResp<List<String>> baseResp) {
                // With no keywords the hint gets a fixed prompt and the method returns before any
                // timer code runs.
                if(baseResp.datalist==null||baseResp.datalist.size()==0){
                    hotKey.setText("请输入搜索关键字");
                    return;
                }
                // Cancels the timer from an earlier response so that a reload does not leave two
                // timers writing the hint.
                if (hotKeyTimer != null) {
                    hotKeyTimer.cancel();
                }
                // The timer ticks every 10 000 ms over 10 000 000 ms, which is about 1000 ticks.
                // The first tick fires right after start, so a keyword appears at once. onFinish
                // does nothing, so the hint stops rotating once the timer runs out.
                CountDownTimer cdt = new CountDownTimer(10000000,10000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                            // The timer stops itself as soon as the fragment is detached; while
                            // it is hidden the hint is left as it is.
                            if (getActivity() == null) {
                                cancel();
                            } else if (isVisible) {
                                // nextInt(size) picks an index from 0 to size-1. For example, with
                                // three keywords it picks 0, 1 or 2, and the same keyword may be
                                // shown twice in a row.
                                hotKey.setText(baseResp
                                        .datalist
                                        .get(new Random().nextInt(baseResp
                                                .datalist
                                                .size())));
                            }

                    }

                    @Override
                    public void onFinish() {

                    }
                };
                cdt.start();
                hotKeyTimer = cdt;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks once the view is torn down. Setting the field to null lets a later
        // response start a fresh timer.
        if (hotKeyTimer != null) {
            hotKeyTimer.cancel();
            hotKeyTimer = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.tuiguang)
    void tuiguangPage(){
        // Does nothing when no user is returned.
        if(App.getCurrentUser(getActivity()) == null){
            return ;
        }
        go(ShoppingCartActivity.class);
    }

    @OnClick(R.id.no_network)
    void reload(){
        // Rebuilds the tabs and replaces the pager adapter, and restarts the hint timer; the
        // cart count is not reloaded here.
        initTabs();
        getSearchHotKey();

    }

    @OnClick(R.id.search_part)
    void goSearch(){
        go(SearchActivity.class);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_brand;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Shows the counter only for a logged-in user, but the count is requested in either case.
     */
    public void onEventMainThread(Events.RefreshEvent event) {
        if (App.getCurrentUser() != null) {
            cartCountText.setVisibility(View.VISIBLE);
        }
        getCartCount();
    }


    private void getCartCount(){
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.mall.example");
        Map<String,String> params = new HashMap<>();
        params.put("act", "car_carSkuCount");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<CartCountResp>>() {
            @Override
            protected void onFail(Request request, Exception t) {

            }

            @Override
            public void onResp(final DataResp<CartCountResp> baseResp) {

                // Any code other than 200 shows the server message as a toast. Otherwise the count
                // is shown as text, so a count of 3 becomes "3". Failures are ignored.
                if (baseResp.code != 200) {
                    showToast(baseResp.message);
                }else{
                    cartCountText.setText(baseResp.data.count+"");
                }
            }


        });
    }
}
