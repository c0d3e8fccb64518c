/*
 * Wraps every page in a shared toolbar layout: setContentView inflates the wrapper, puts the page
 * inside its content frame, then sets the toolbar up as the support action bar. The same instance
 * reacts to connectivity by showing or hiding a tip bar, and calls reloadPage once the network
 * returns. Subclasses choose the home-button flags and whether navigation simply closes the page.
 */
package com.torrivel.library.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrivel.library.R;
import com.torrivel.library.network.NetworkUtils;

/**
 * 页面有toolbar的使用该activity
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    protected TextView			text_top_tips;
    protected Toolbar			mToolbar;
    protected View				contentView;
    private LinearLayout		rootView;


    /**
     * The inflated wrapper root is cast to LinearLayout, so that layout's root must be one. The
     * page is added to the content_root_view frame with MATCH_PARENT in both directions, so it
     * fills the frame.
     */
    @Override public void setContentView(int layoutResID) {
        // library_toolbar_layout: the app module's base_toolbar_layout (a RelativeLayout) holds that name.
        rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.library_toolbar_layout, null, false);
        FrameLayout contentRootView = ButterKnife.findById(rootView, R.id.content_root_view);
        contentView = getLayoutInflater().inflate(layoutResID, null, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentRootView.addView(contentView, lp);
        // This calls the View overload, not this int overload, so there is no recursion. init must
        // run afterwards because its lookups search the activity's attached views.
        setContentView(rootView);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        mToolbar = ButterKnife.findById(this, R.id.common_toolbar);
        text_top_tips = ButterKnife.findById(this, R.id.top_tips);
        // The toolbar is optional: without it no action bar is set and no back listener is added.
        // text_top_tips has no such check, so the layout must supply top_tips for the network
        // callbacks below.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(homeButtonEnabled());
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
        }
        if (mToolbar != null && justBack()) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Hands the inner page, not the wrapper, to the base class as the loading target, so the
     * toolbar stays outside it.
     */
    @Override protected View getLoadingTargetView() {
        return contentView;
    }

    @Override protected void onResume() {
        super.onResume();
        // The bar is only shown here; hiding it is left to onNetworkConnected.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            text_top_tips.setVisibility(View.VISIBLE);
            text_top_tips.setText("当前网络不可用");
        }
    }

    @Override protected void onNetworkDisconnect() {
        // The visibility check keeps the onResume message from being replaced by the disconnect
        // text.
        if (text_top_tips.getVisibility() != View.VISIBLE) {
            text_top_tips.setVisibility(View.VISIBLE);
            text_top_tips.setText("网络连接已断开");
        }
    }

    @Override protected void onNetworkConnected() {
        super.onNetworkConnected();
        text_top_tips.setVisibility(View.GONE);
        text_top_tips.setText("");
        reloadPage();
    }

    /**
     * Hook run after the tip bar is hidden on reconnect; it does nothing by default.
     */
    protected void reloadPage() {
    }

    protected abstract boolean homeButtonEnabled();

    protected abstract boolean displayHomeAsUpEnabled();

    /**
     * Returning true makes the navigation icon finish the activity; return false to keep that
     * click free for other handling.
     */
    protected boolean justBack() {
        return true;
    }

}
