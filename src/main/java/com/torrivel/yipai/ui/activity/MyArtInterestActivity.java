package com.torrivel.yipai.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.LoadingEvent;
import com.torrivel.yiqu.event.MaskMgrEvent;
import com.torrivel.yiqu.ui.CollectPostFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing the current user's collected posts in a single pager page; it listens on the
 * event bus for loading and mask events.
 */
public class MyArtInterestActivity extends BaseToolbarActivity{

    @Bind(R.id.pager_content_post)
    ViewPager pagerContentPost;

    @Bind(R.id.fragment_exchange)
    RadioGroup fragmentExchange;

    private static final int PAGE_PUBLISH_INDEX = 0;
    private static final int PAGE_COLLECT_INDEX = 1;

    private UserResp thisUser;

    @Override
    protected void initViewsAndEvents() {
        thisUser = App.getCurrentUser(this);
        final List<Fragment> frags = new ArrayList<>();
        setTitle("艺趣收藏");
        // The pager holds exactly one page, the collected-posts list, so the adapter count is 1.
        frags.add(CollectPostFragment.newInstance());
        // The tab selector is hidden because there is only one page to choose between.
        fragmentExchange.setVisibility(View.GONE);
        pagerContentPost.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return frags.get(position);
            }
            @Override
            public int getCount() {
                return frags.size();
            }
        });
        // Start on page 0 without animation, so the first frame shows the list directly.
        pagerContentPost.setCurrentItem(PAGE_PUBLISH_INDEX, false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_art_interest;
    }

    @OnCheckedChanged(R.id.publish_post)
    void showArtwork(boolean checked) {
        // A checked change fires for the button being cleared as well as the one being set; only
        // the newly checked one moves the pager.
        if(checked) {
            pagerContentPost.setCurrentItem(PAGE_PUBLISH_INDEX, true);
        }
    }

    @OnCheckedChanged(R.id.collect_post)
    void showPost(boolean checked) {
        if(checked) {
            pagerContentPost.setCurrentItem(PAGE_COLLECT_INDEX, true);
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
        getMenuInflater().inflate(R.menu.menu_my_art_interest, menu);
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

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Called through the event bus, which this screen joins because isBindEventBusHere returns
     * true. Any action other than SHOW_LOADING hides the indicator.
     */
    public void onEvent(LoadingEvent event) {
        if(event.action == LoadingEvent.SHOW_LOADING) {
            showLoading();
        }else {
            hideLoading();
        }
    }

    /**
     * Any action other than ACTION_SHOW hides the mask. The view is looked up on each event rather
     * than bound as a field.
     */
    public void onEvent(MaskMgrEvent event) {
        if(event.action == MaskMgrEvent.ACTION_SHOW) {
            ButterKnife.findById(this, R.id.mask_view).setVisibility(View.VISIBLE);
        }else {
            ButterKnife.findById(this, R.id.mask_view).setVisibility(View.GONE);
        }
    }
}
