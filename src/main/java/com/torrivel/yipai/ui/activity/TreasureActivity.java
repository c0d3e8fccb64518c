/*
 * Toolbar screen with the home/up button enabled that only inflates activity_treasure.
 * initViewsAndEvents wires nothing, so all content comes from the layout.
 */
package com.torrivel.yipai.ui.activity;

import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.yipai.R;

public class TreasureActivity extends BaseToolbarActivity {

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_treasure;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

}
