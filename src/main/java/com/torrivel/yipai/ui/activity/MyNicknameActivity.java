/*
 * Edits the current user's nickname. The field is filled from App's current user, and the save
 * menu item checks the text and sends the whole user through UserInfoPresenter.changeInfo. The
 * presenter answers through resultStatus or showNetError. The nickname on the user object changes
 * before the request and goes back to mOldNickname on failure, so mNickname and mOldNickname carry
 * state between a save and its answer.
 */
package com.torrivel.yipai.ui.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.UserInfoChangeEvent;
import com.torrivel.yipai.presenter.UserInfoPresenter;
import com.torrivel.yipai.view.UserInfoView;

import de.greenrobot.event.EventBus;

public class MyNicknameActivity extends BaseToolbarActivity implements UserInfoView {

    private String mNickname;
    private String mOldNickname;
    private UserResp currentUser;
    UserInfoPresenter userInfoPresenter;
    @Bind(R.id.edit_nickName)
    EditText editNickName;

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //生命周期实现方法
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    @Override
    protected void initViewsAndEvents() {
        this.currentUser = App.getCurrentUser(this);

        userInfoPresenter = new UserInfoPresenter(this,this);
        setTitle("昵称");
        render(currentUser);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_nickname;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_nickname, menu);
        // Returning true lets the inflated menu, with its save item, be shown.
        return true;
    }

    /**
     * 菜单保存，修改昵称
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            mNickname = editNickName.getText().toString();
            // Blank text is rejected first. Otherwise the length comes from getWordCount with a
            // limit of 20, which allows 20 single-byte characters or 10 double-counted ones; e.g.
            // 8 Chinese characters count as 16 and pass.
            if (StringUtils.isEmpty(mNickname)) {
                showToast("昵称不能为空！");
            } else if (getWordCount(editNickName.getText().toString()) > 20) {
                showToast("您输入的昵称过长，请重新输入！");
            } else {
                showLoading();
                // The nickname is set on the shared user before the request; the previous value
                // is put back if the save fails.
                mOldNickname = currentUser.getNickname();
                currentUser.setNickname(mNickname);
                userInfoPresenter.changeInfo(currentUser);
            }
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

    @Override
    public void render(UserResp user) {
        if (!StringUtils.isEmpty(user.getNickname())) {
            editNickName.setText(user.getNickname());
        } else {
            editNickName.setText("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void resultStatus(boolean isSuccess) {
        // hideLoading runs first, so the loading view closes on either outcome.
        hideLoading();
        if (isSuccess) {
            //成功后发送事件，修改用户信息
            EventBus.getDefault().post(new UserInfoChangeEvent(currentUser));

            currentUser.setNickname(mNickname);
            showToast("修改成功！");
            finish();
        } else {
            // On failure the user object gets back the nickname it had before this save.
            currentUser.setNickname(mOldNickname);
            showToast("您未修改任何内容！");
        }
    }

    /**
     * A save that fails for want of a network comes here instead of resultStatus, so the previous
     * nickname is put back here too.
     */
    @Override
    public void showNetError() {
        currentUser.setNickname(mOldNickname);
        super.showNetError();
    }

    /**
     * 计算字符数，非单字节字符按两个计
     */
    public int getWordCount(String s) {
        // Each character outside \x00-\xff is replaced by two asterisks before the length is
        // taken, e.g. "ab中文" becomes "ab****", which has length 6.
        s = s.replaceAll("[^\\x00-\\xff]", "**");
        return s.length();
    }
}
