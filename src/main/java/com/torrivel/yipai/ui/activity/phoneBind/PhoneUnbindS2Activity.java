/*
 * Screen reached after a successful unbind, with the toolbar hidden, offering back or a fresh
 * start of the binding flow.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;

import butterknife.OnClick;

import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.activity.BaseToolbarActivity;

public class PhoneUnbindS2Activity extends BaseToolbarActivity {

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_phone_unbind_s2;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    /**
     * Opens PhoneBindS1Activity via goAndFinish, so binding a new number starts again from the
     * code request.
     */
    @OnClick(R.id.bind_new_phone)
    void bindNew() {
        goAndFinish(PhoneBindS1Activity.class);
    }
}
