/*
 * Shows the current user's auctions on two swipeable pages. It chooses between two pairs of
 * fragments depending on whether the user has a room id. The two radio buttons and the ViewPager
 * keep each other in step: checking a button scrolls the pager, and a page change checks the
 * matching button. Page index 0 is the left button and index 1 the right.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.fragment.MasterAuctionGetFragment;
import com.torrivel.yipai.ui.fragment.MasterAuctionSellFragment;
import com.torrivel.yipai.ui.fragment.UserAuctionNooayFragment;
import com.torrivel.yipai.ui.fragment.UserAuctionPaidFragment;

import java.util.ArrayList;

public class MyAuctionActivity extends BaseToolbarActivity {

    /**
     * These indexes match the order in which fragments are added to frags in initViewsAndEvents.
     */
    private static final int PAGE_LEFT_INDEX = 0;
    private static final int PAGE_RIGHT_INDEX = 1;

    @Bind(R.id.pager_my_auction) ViewPager pagerMyAuction;
    @Bind(R.id.left_fragment) RadioButton leftFragment;
    @Bind(R.id.right_fragment) RadioButton rightFragment;

    private UserResp currentUser;

    @Override
    protected void initViewsAndEvents() {

        setTitle("我的拍品");

        currentUser = App.getCurrentUser(this);

        final ArrayList<Fragment> frags = new ArrayList<>();

        // A user with a non-empty room id gets the sell and get fragments and relabelled buttons.
        // A null user or an empty room id falls through to the other pair, keeping the layout's
        // own labels.
        if (currentUser != null && !StringUtils.isEmpty(currentUser.getRoomId())) {
            frags.add(MasterAuctionSellFragment.newInstance());
            frags.add(MasterAuctionGetFragment.newInstance());

            leftFragment.setText("已拍出");
            rightFragment.setText("已拍得");
        }
        else {
            frags.add(UserAuctionNooayFragment.newInstance());
            frags.add(UserAuctionPaidFragment.newInstance());
        }

        // The adapter hands out the fragment instances already created in frags, so the pager
        // always has exactly two pages.
        pagerMyAuction.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) {
                return frags.get(position);
            }

            @Override public int getCount() {
                return frags.size();
            }
        });

        // Keeps the radio buttons in step when the user swipes between pages.
        pagerMyAuction.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                if (position == PAGE_LEFT_INDEX) {
                    leftFragment.setChecked(true);
                }
                else if (position == PAGE_RIGHT_INDEX) {
                    rightFragment.setChecked(true);
                }
            }
        });

        // Opens on the left page without animation.
        pagerMyAuction.setCurrentItem(PAGE_LEFT_INDEX, false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_auction;
    }

    /**
     * Called through the generated binder. Only a change to checked moves the pager, with
     * animation. When onPageSelected checks this button, the call just asks for the page already
     * shown.
     */
    @SuppressWarnings("unused") @OnCheckedChanged(R.id.left_fragment)
    void leftFragmentpage(boolean on) {
        if (on) {
            pagerMyAuction.setCurrentItem(PAGE_LEFT_INDEX, true);
        }
    }

    @SuppressWarnings("unused") @OnCheckedChanged(R.id.right_fragment)
    void rightFragmentpage(boolean on) {
        if (on) {
            pagerMyAuction.setCurrentItem(PAGE_RIGHT_INDEX, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_auction, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override protected boolean homeButtonEnabled() {
        return true;
    }
}
