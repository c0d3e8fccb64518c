/*
 * Lets the user change their password. changePwd validates the three inputs, copies the old and
 * new values onto the UserResp from the opening Bundle, and hands it to
 * UserInfoPresenter.changeInfo. The presenter is given this activity as its UserInfoView.
 * resultStatus then either sends the user back to login after clearing other activities or reports
 * a wrong old password.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.library.base.BaseAppManager;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.presenter.UserInfoPresenter;
import com.torrivel.yipai.view.UserInfoView;

public class ModifyPwdActivity extends BaseToolbarActivity implements UserInfoView{


    @Bind(R.id.old_password)
    EditText oldPassword;
    @Bind(R.id.new_password)
    EditText newPassword;
    @Bind(R.id.sure_new_password)
    EditText sureNewPassword;
    @Bind(R.id.modify_sure_btn)
    Button modifySureBtn;

    private UserInfoPresenter userInfoPresenter;
    private UserResp currentUser;

    @Override
    protected void getBundleExtras(Bundle extras) {
        currentUser = (UserResp) extras.getSerializable("KEY_USER_INFO");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("修改密码");
        userInfoPresenter = new UserInfoPresenter(this, this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_modify_pwd;
    }

    /**
     * The checks run in order and stop at the first failure, which shows a toast and focuses the
     * field to fix. Inputs are trimmed, so surrounding spaces are ignored. A new password of 6 to
     * 16 characters passes the length checks: "abc12" fails with 5, and a 16-character one is
     * accepted because only lengths over 16 are rejected.
     */
    @OnClick(R.id.modify_sure_btn)
    void changePwd(){
        String oldpwd = oldPassword.getText().toString().trim();
        String newpwd = newPassword.getText().toString().trim();
        String surepwd = sureNewPassword.getText().toString().trim();

        if(StringUtils.isEmpty(oldpwd)){
            showToast("请输入原密码！");
            oldPassword.requestFocus();
        }else if(StringUtils.isEmpty(newpwd)){
            showToast("请输入新密码！");
            newPassword.requestFocus();
        }else if(StringUtils.isEmpty(surepwd)){
            showToast("请再次输入新密码！");
            sureNewPassword.requestFocus();
        }else if(!newpwd.equals(surepwd)){
            showToast("两次输入的新密码不同！");
            sureNewPassword.requestFocus();
        }else if(newpwd.length()<6){
            showToast("新密码至少6位！");
            newPassword.requestFocus();
        }else if (newpwd.length()>16){
            showToast("新密码应小于16位！");
            newPassword.requestFocus();
        }else if (oldpwd.equals(newpwd)){
            showToast("新密码与原密码不能相同！");
            newPassword.requestFocus();
        }else{
            // currentUser is the object read from KEY_USER_INFO, and it is changed in place before
            // it is sent.
            currentUser.setOldpwd(oldpwd);
            currentUser.setPassword(newpwd);
            userInfoPresenter.changeInfo(currentUser);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_pwd, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        return id == R.id.action_settings || super.onOptionsItemSelected(item);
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
    public void render(UserResp resp) {
    }

    @Override
    public void resultStatus(boolean result) {
        // On success the back stack is cleared, LoginActivity opens with KEY_LOGOUT 0 and this
        // screen finishes. Any false result is shown as a wrong old password.
        if(result){
            showToast("修改成功！");
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_LOGOUT", 0);
            BaseAppManager.getInstance().clearBackActivities();
            goAndFinish(LoginActivity.class, bundle);
        }else{
            showToast("原密码输入错误！");
        }
    }
}
