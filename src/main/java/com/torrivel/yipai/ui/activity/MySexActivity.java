/*
 * Lets the user pick a gender by tapping one of two rows. The tapped row's icon gets the tick at
 * once and the other icon is cleared. Each tap saves the previous gender in oldGender, writes "m"
 * or "f" to App's current user and sends that user through UserInfoPresenter.changeInfo.
 * resultStatus or showNetError then either posts the change on EventBus and closes the screen, or
 * restores oldGender on the user.
 */
package com.torrivel.yipai.ui.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.UserInfoChangeEvent;
import com.torrivel.yipai.presenter.UserInfoPresenter;
import com.torrivel.yipai.view.UserInfoView;

import de.greenrobot.event.EventBus;

public class MySexActivity extends BaseToolbarActivity implements UserInfoView {

    UserInfoPresenter userInfoPresenter;
    private UserResp currentUser;
    /**
     * Holds the gender from just before the last tap; it is read back only when a save fails.
     */
    private String oldGender;

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //注入视图
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    @Bind(R.id.sex_man_icon)
    ImageView sexManIcon;
    @Bind(R.id.sex_man)
    LinearLayout sexMan;
    @Bind(R.id.sex_woman_icon)
    ImageView sexWomanIcon;
    @Bind(R.id.sex_woman)
    LinearLayout sexWoman;


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //生命周期实现方法
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    @Override
    protected void initViewsAndEvents() {
        this.currentUser = App.getCurrentUser(this);

        userInfoPresenter = new UserInfoPresenter(this,this);

        setTitle("性别");
        render(currentUser);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_sex;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_sex, menu);
        // Returning false means the inflated menu is not shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @OnClick(R.id.sex_man)
    void changeToMan() {
        // The tick moves at once, before the server answers.
        sexManIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_ok));
        sexWomanIcon.setImageDrawable(null);
        // The gender on the shared user changes before the request; the previous value is put
        // back if the save fails.
        oldGender = currentUser.getGender();
        currentUser.setGender("m");
        userInfoPresenter.changeInfo(currentUser);
    }

    @OnClick(R.id.sex_woman)
    void changeToWoman() {
        sexWomanIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_ok));
        sexManIcon.setImageDrawable(null);
        // Same steps as changeToMan but with "f". Tapping the row that is already chosen still
        // sends a request.
        oldGender = currentUser.getGender();
        currentUser.setGender("f");
        userInfoPresenter.changeInfo(currentUser);
    }

    @Override
    public void render(UserResp user) {
        // Only "m" ticks the man row; any other value, null included, ticks the woman row.
        if ("m".equals(user.getGender())) {
            sexManIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_ok));
            sexWomanIcon.setImageDrawable(null);
        } else {
            sexWomanIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_ok));
            sexManIcon.setImageDrawable(null);
        }
    }

    @Override
    public void resultStatus(boolean isSuccess) {
        // There is no hideLoading here because this screen never calls showLoading.
        if (isSuccess) {
            //成功后发送事件，修改用户信息
            EventBus.getDefault().post(new UserInfoChangeEvent(currentUser));
            showToast("修改成功！");
            finish();
        } else {
            // The user object gets back the gender it had before this tap.
            currentUser.setGender(oldGender);
            showToast("请检查网络设置！");
        }
    }

    /**
     * A save that fails for want of a network comes here instead of resultStatus.
     */
    @Override
    public void showNetError() {
        currentUser.setGender(oldGender);
        super.showNetError();
    }
}
