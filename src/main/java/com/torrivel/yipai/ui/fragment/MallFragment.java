/*
 * Shows a mall screen with two tabs, goods and brands, over a pager, and a search box whose hint
 * cycles through hot keywords fetched from the server. initViewsAndEvents first builds the tabs
 * and the pager, then posts the keyword request. The response either starts a timer that swaps the
 * hint every ten seconds or sets a fixed prompt when no keywords come back. The click handlers
 * open the cart or search screens, or rebuild the tabs and fetch the keywords again from the
 * no-network view.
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
import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.activity.SearchActivity;
import com.torrivel.yipai.ui.activity.ShoppingCartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

public class MallFragment extends BaseFragment {
	@Bind(R.id.mall_nav_tab)
	TabLayout indexNavTab;
	@Bind(R.id.mall_viewPage)
	DisabledScrollViewPager indexViewPage;
	@Bind(R.id.search_hotkey)
	TextView hotKey;
	public static MallFragment newInstance() {
		MallFragment fragment = new MallFragment();
		return fragment;
	}

	@Override
	protected void initViewsAndEvents() {
		initTabs();
		getSearchHotKey();
	}

	private void initTabs() {

		// Each page's index in this list equals its tab's position, and getItem hands back these
		// same instances instead of creating new ones.
		final ArrayList<Fragment> fragments = new ArrayList<>();

		// shop
		indexNavTab.addTab(indexNavTab.newTab().setText("商品"), true);
		fragments.add(0,MallIndexFragment.newInstance());
		//brand
		indexNavTab.addTab(indexNavTab.newTab().setText("品牌馆"), false);
		fragments.add(1,BrandHomeFragment.newInstance());

		// The adapter uses this fragment's child fragment manager, so the pages belong to this
		// fragment.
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

		// Sync runs only from tab to pager. The jump has no animation because the second argument
		// is false.
		indexNavTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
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

	private void getSearchHotKey(){
		RequestEntity req = new RequestEntity();
		req.setUrl("http://api.example");

		Map<String, String> paramsMap = new HashMap<>();
		// Only the action name is sent. The response is read as a list of keyword strings.
		paramsMap.put("act","search_getConfig");

		req.setData(paramsMap);
		HttpClient.getInst().post(req, new GsonRespCallback<DataResp<List<String>>>() {
			@Override
			protected void onFail(Request request, Exception e) {

			}

			@Override
			public void onResp(final DataResp<List<String>> baseResp) {
				// A null or empty list leaves no keywords to rotate, so the fixed prompt is shown
				// instead.
				if (baseResp.datalist != null && baseResp.datalist.size() != 0) {
					// rotate a random hot keyword every 10 seconds
					CountDownTimer cdt = new CountDownTimer(10000000, 10000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// The timer stops itself once the fragment is detached; while it is
							// hidden the hint is left as it is.
							if (getActivity() == null) {
								cancel();
							} else if (isVisible) {
								// nextInt(size) picks an index from 0 to size−1, so with 5
								// keywords it is 0 to 4. The same keyword can come up twice in a
								// row.
								hotKey.setText(baseResp.datalist.get(new Random().nextInt(baseResp.datalist.size())));
							}
						}

						@Override
						public void onFinish() {

						}
					};
					cdt.start();
				}else{
					hotKey.setText("请输入搜索关键字");
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick(R.id.my_cart)
	void cartPage(){
		// Opens the cart screen with no extras.
		go(ShoppingCartActivity.class);
	}

	@OnClick(R.id.no_network)
	void reload(){
		// Existing tabs are cleared before retrying, since initTabs appends the two tabs on each
		// call.
		indexNavTab.removeAllTabs();
		// Tabs and keywords are fetched again in the same order as in initViewsAndEvents.
		initTabs();
		getSearchHotKey();
	}

	@OnClick(R.id.search_part)
	void goSearch() {
		go(SearchActivity.class);
	}

	@Override
	protected View getLoadingTargetView() {
		// Returning null means this fragment names no view to cover with the loading state.
		return null;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.fragment_mall;
	}
}
