/*
 * Shows the current user's push messages as three pager pages (all, unread and read), each a
 * fragment built from the user's id. initViewsAndEvents fetches the user, fills the fragment list
 * in page order, installs an adapter over that list and opens the first page. The binder's
 * listeners call showAll, showUnread and showReaded when their radio buttons become checked, and
 * each jumps straight to its page. The pager field must be bound before initViewsAndEvents runs,
 * since that method uses it directly.
 */
package com.torrivel.yipai.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.fragment.AllPushmsgFragment;
import com.torrivel.yipai.ui.fragment.ReadedPushmsgFragment;
import com.torrivel.yipai.ui.fragment.UnreadPushmsgFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPushMsgActivity extends BaseToolbarActivity{

    @Bind(R.id.pager_content_push_msg)
    ViewPager pagerContentPushMsg;

    private UserResp currentUser;

    /**
     * These indexes match the order in which fragments are added in initViewsAndEvents; reordering
     * the adds without changing them sends buttons to the wrong page.
     */
    private static final int PAGE_ALL_INDEX = 0;
    private static final int PAGE_UNREAD_INDEX = 1;
    private static final int PAGE_READED_INDEX = 2;

    @Override
    protected void initViewsAndEvents() {
        currentUser = App.getCurrentUser(this);
        setTitle("我的消息");
        final List<Fragment> frags = new ArrayList<>();
        frags.add(AllPushmsgFragment.newInstance(currentUser.getId()));
        frags.add(UnreadPushmsgFragment.newInstance(currentUser.getId()));
        frags.add(ReadedPushmsgFragment.newInstance(currentUser.getId()));
        // The adapter reads the final local list, so the page count is its size, three, and
        // positions map straight onto list entries.
        pagerContentPushMsg.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return frags.get(position);
            }
            @Override
            public int getCount() {
                return frags.size();
            }
        });
        pagerContentPushMsg.setCurrentItem(PAGE_ALL_INDEX, false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_push_msg;
    }

    @OnCheckedChanged(R.id.all_msg)
    void showAll(boolean checked) {
        if(checked) {
            // Passing false switches pages without the scroll animation.
            pagerContentPushMsg.setCurrentItem(PAGE_ALL_INDEX, false);;
        }
    }

    @OnCheckedChanged(R.id.noread_msg)
    void showUnread(boolean checked) {
        if(checked) {
            pagerContentPushMsg.setCurrentItem(PAGE_UNREAD_INDEX, false);;
        }
    }

    @OnCheckedChanged(R.id.readed_msg)
    void showReaded(boolean checked) {
        if(checked) {
            pagerContentPushMsg.setCurrentItem(PAGE_READED_INDEX, false);;
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_push_msg, menu);
        // Returning false keeps the inflated menu from being displayed.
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
            // Settings is consumed here with no action; other items, including Home/Up, go to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
