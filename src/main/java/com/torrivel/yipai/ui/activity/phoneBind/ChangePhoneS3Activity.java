/*
 * Final screen of the phone change. It hides the toolbar, shows the current user's number masked,
 * and closes when back is tapped.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.activity.BaseToolbarActivity;

/**
 * Last step of changing the bound phone: shows the new number masked once the server took it.
 */
public class ChangePhoneS3Activity extends BaseToolbarActivity {
    @Bind(R.id.phone_text)
    TextView phoneText;

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        UserResp currentUser = App.getCurrentUser(this);
        // The first three characters and everything from index 7 on are kept, so "13812345678"
        // shows as "138****5678". This needs a current user whose phone has at least seven
        // characters.
        phoneText.setText("已绑定手机号码：" + currentUser.getPhone().substring(0, 3) + "****" + currentUser.getPhone().substring(7));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_phone_s3;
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
}
