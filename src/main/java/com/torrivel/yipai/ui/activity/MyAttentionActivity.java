/*
 * Shows two pages in a ViewPager, one from MyFocusFragment and one from MyFensFragment, switched
 * by swiping or by the compound buttons myFocus and myFens. Buttons and pager drive each other.
 * Checking a button calls showFocus or showFens, which move the pager. Selecting a page checks the
 * matching button, which calls back into the same handler. initViewsAndEvents relies on the bound
 * fields already being set when it builds the fragment list and adapter.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.fragment.MyFensFragment;
import com.torrivel.yipai.ui.fragment.MyFocusFragment;

import java.util.ArrayList;

/**
 * 关注页面
 */
public class MyAttentionActivity extends BaseToolbarActivity {
	/**
	 * These are both list positions in frags and page indices. They must stay 0 and 1 in this
	 * order, because frags.add(index, ...) on an empty list accepts only index 0 first.
	 */
	private static final int PAGE_FOCUS_INDEX = 0;
	private static final int PAGE_FENS_INDEX = 1;

	@Bind(R.id.pager_content_attention)
	ViewPager pagerContentAttention;

	@Bind(R.id.my_focus)
	CompoundButton myFocus;

	@Bind(R.id.my_fens)
	CompoundButton myFens;

	/**
	 * searchStr: 搜索的key
	 * focusOrFens: true:关注 ； false:粉丝
	 */
	private String searchStr;
	/**
	 * Set by showFocus and showFens to record which page was last chosen through a button.
	 */
	private boolean focusOrFens = true;

	@Override
	protected void initViewsAndEvents() {
		setTitle("我的关注");
		final ArrayList<Fragment> frags = new ArrayList<>();
		frags.add(PAGE_FOCUS_INDEX, MyFocusFragment.newInstance());
		frags.add(PAGE_FENS_INDEX, MyFensFragment.newInstance());
		// The adapter serves the same two fragment instances from frags for the pager's whole
		// life, and getCount is 2.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				return frags.get(i);
			}

			@Override
			public int getCount() {
				return frags.size();
			}
		};
		pagerContentAttention.setAdapter(adapter);
		// Passing false jumps to the first page at start-up without a scroll animation.
		pagerContentAttention.setCurrentItem(PAGE_FOCUS_INDEX, false);
		// Keeps the checked button in step with the page when the user swipes.
		pagerContentAttention.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 checks myFens, which with two pages means page 1.
				if (position == PAGE_FOCUS_INDEX) {
					myFocus.setChecked(true);
				} else {
					myFens.setChecked(true);
				}
			}
		});
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_my_attention;
	}

	@OnCheckedChanged(R.id.my_focus)
	void showFocus(boolean isTChecked) {
		// An uncheck (false) does nothing, so only the button that becomes checked moves the
		// pager.
		if (isTChecked) {
			focusOrFens = true;
			pagerContentAttention.setCurrentItem(PAGE_FOCUS_INDEX, true);
		}

	}

	@OnCheckedChanged(R.id.my_fens)
	void showFens(boolean isTChecked) {
		if (isTChecked) {
			focusOrFens = false;
			pagerContentAttention.setCurrentItem(PAGE_FENS_INDEX, true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_attention, menu);
		// Returning false means the inflated menu is not shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			// The settings item is consumed without any further action.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean displayHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected boolean homeButtonEnabled() {
		return true;
	}

}
