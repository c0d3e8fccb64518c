/*
 * A toolbar screen with home-as-up enabled that inflates activity_master_list; initViewsAndEvents
 * is empty, so it binds and loads nothing.
 */
package com.torrivel.yipai.ui.activity;

import com.torrivel.yipai.R;

public class MasterListActivity extends BaseToolbarActivity {
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_master_list;
    }
}
