/*
 * Shows the current user's bound phone with its middle masked, with the toolbar hidden, and offers
 * back or a move to ChangePhoneS1Activity.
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

public class PhoneBindS2Activity extends BaseToolbarActivity {
    @Bind(R.id.bind_phone)
    TextView bindPhone;

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);

        UserResp currentUser = App.getCurrentUser(this);
        // Keeps the first three characters and everything from index 7 on, with four asterisks
        // between; for example, 12345678901 shows as 123****8901. It requires a stored phone of at
        // least 7 characters.
        bindPhone.setText("已绑定手机号码：" + currentUser.getPhone().substring(0, 3) + "****" + currentUser.getPhone().substring(7));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_phone_bind;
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

    @OnClick(R.id.change_phone)
    void changePhone() {
        go(ChangePhoneS1Activity.class);
    }
}
