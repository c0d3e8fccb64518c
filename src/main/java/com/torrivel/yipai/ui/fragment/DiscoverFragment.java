/*
 * Shows the discover tab: a toolbar with a white title and two entries that each open their own
 * activity through the base class's go helper. The base class is asked for the layout, the
 * event-bus choice and a loading target. initViewsAndEvents uses commonToolbar, so it needs the
 * views to be bound before it runs.
 */
package com.torrivel.yipai.ui.fragment;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.library.base.BaseFragment;
import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.activity.MallActivity;
import com.torrivel.yipai.ui.activity.PostListActivity;

/**
 * 发现
 *
 */
public class DiscoverFragment extends BaseFragment {

    @Bind(R.id.common_toolbar)
    Toolbar commonToolbar;

    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();

        return fragment;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_discover;
    }


    @Override
    protected boolean isBindEventBusHere() {
        // False keeps this fragment off the event bus; it neither posts nor receives events here.
        return false;
    }

    @OnClick(R.id.goto_yiqu)
    void yiquPage() {
        go(PostListActivity.class);
    }

    @OnClick(R.id.goto_shopping)
    void shopPage() {
        go(MallActivity.class);
    }

    @Override
    protected View getLoadingTargetView() {
        // Null gives the base class no view to draw loading state on for this page.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        commonToolbar.setTitle("发现");
        commonToolbar.setTitleTextColor(Color.WHITE);
    }
}
