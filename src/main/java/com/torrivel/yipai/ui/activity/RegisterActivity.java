/*
 * Screen that either registers a new account or resets a password by phone number, chosen by the
 * REGISTERORNOT flag read in getBundleExtras. getAuthCode checks the phone number and requests a
 * verification code, and starts a countdown on the code button when the server accepts.
 * realRegister checks phone, code and password, then calls register or forgetPassword. After a
 * successful registration it logs in through LoginPresenter. The loading shown before each request
 * is hidden in the matching failure callback or at the end of the flow.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.presenter.LoginPresenter;
import com.torrivel.yipai.view.LoginView;
import com.torrivel.yipai.view.UserInfoView;

import java.io.IOException;

public class RegisterActivity extends BaseToolbarActivity implements UserInfoView, LoginView {


    @Bind(R.id.new_phoneNumber)
    ClearEditText newPhoneNumber;
    @Bind(R.id.auth_code)
    ClearEditText authCode;
    @Bind(R.id.get_auto_code_btn)
    TextView getAutoCodeBtn;
    @Bind(R.id.new_password)
    ClearEditText newPassword;

    /**
     * Read from the input in realRegister; the register callback logs in with this same number.
     */
    private String uPhone;
    private String verifyCode;
    private boolean visible = false;
    /**
     * True for registration, false for password reset; it picks the title, the captcha request
     * type and which API realRegister calls.
     */
    private boolean isRegister;
    private LoginPresenter mPresenter;

    //倒计时
    private int count = 60;
    /**
     * Kept so onDestroy can cancel a pending tick.
     */
    private Runnable countdownRunner;

    @Override
    protected void getBundleExtras (Bundle extras) {
        // Without the flag the screen calls finish and never picks a mode.
        if(extras.containsKey("REGISTERORNOT")){
            isRegister = extras.getBoolean("REGISTERORNOT");
        }else
            finish();
    }

    @Override
    protected void initViewsAndEvents() {
        newPhoneNumber.setFocusable(true);
        newPhoneNumber.setFocusableInTouchMode(true);
        newPhoneNumber.requestFocus();
        if(isRegister){
            setTitle("注册");
        }else{
            setTitle("重置密码");
        }
        // Passes this activity as the view; it implements LoginView and UserInfoView.
        mPresenter = new LoginPresenter(getApplicationContext(),this);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void render(UserResp info) {

    }

    @Override
    public void resultStatus(boolean isSuccess) {

    }


    @OnClick(R.id.register_real_btn)
    void realRegister() {
        uPhone = newPhoneNumber.getText().toString();
        verifyCode = authCode.getText().toString();
        // An empty phone number or code returns silently, with no message.
        if (uPhone.length() == 0 || verifyCode.length() == 0) {
            return;
        }
        if (!CustomUtils.isMobileNO(uPhone)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isCaptcha(verifyCode )) {
            showToast("验证码错误");
            return;
        }

        final String pwd = newPassword.getText().toString();
        if(TextUtils.isEmpty(pwd)) {
            Toast.makeText(getApplicationContext(),"密码不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        // isPwd runs only after the empty check, so an empty password gets its own message.
        if(!CustomUtils.isPwd(pwd)) {
            Toast.makeText(getApplicationContext(),"密码格式不正确！",Toast.LENGTH_SHORT).show();
            return;
        }
        // On the register path a successful reply does not hide this loading; onLoginSuccess or
        // onLoginFail hides it.
        showLoading();
        if(isRegister) {
            // A network failure hides the loading shown above and shows a message.
            ApiClient.getInst().register(uPhone, pwd, verifyCode, new GsonRespCallback<UserResp>() {
                @Override protected void onFail (Request request, IOException e) {
                    hideLoading();
                    showToast("注册失败");
                }

                @Override public void onResp (BaseResp<UserResp> resp) {
                    if(resp == null) {
                        hideLoading();
                        showToast("注册失败");
                        return;
                    }
                    if( resp.code  != 200 ){
                        hideLoading();
                        showToast(resp.message);
                        return;
                    }

                    // Loading stays visible while the app logs in with the phone and password just
                    // registered.
                    showToast("注册成功!");
                    mPresenter.login(uPhone, pwd);
                }
            });
        }else{
            // Password reset sends the same phone, code and new password; on success the screen
            // closes and asks the user to sign in again.
            ApiClient.getInst ().forgetPassword(uPhone,pwd,verifyCode,new GsonRespCallback<Void>(){
                @Override protected void onFail (Request request, IOException e) {
                    hideLoading();
                    showToast("密码重置失败,请重试~");
                }

                // Only a reply with code 200 counts as success. The loading is hidden in every
                // case.
                @Override public void onResp (BaseResp<Void> resp) {
                    hideLoading();
                    if (resp == null || resp.code != 200) {
                        showToast(resp == null ? "密码重置失败,请重试~" : resp.message);
                        return;
                    }
                    showToast("重置密码成功，请重新登录！");
                    finish();
                }

            });
        }
    }

    @OnClick(R.id.get_auto_code_btn)
    void getAuthCode(){
        // Only the phone number is checked here, so a code can be requested before a password is
        // entered.
        String phoneNumber = newPhoneNumber.getText().toString();
        if (!CustomUtils.isMobileNO(phoneNumber)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();

        // The type argument is 1 when registering and 2 when resetting a password.
        ApiClient.getInst ().captcha (phoneNumber, isRegister ? 1 : 2, new GsonRespCallback<Void>() {
            @Override protected void onFail (Request request, IOException e) {
                hideLoading();
                showToast("获取验证码失败");
            }

            @Override public void onResp (BaseResp<Void> resp) {
                // A null resp counts as a failure and does not start the countdown.
                if (resp == null || resp.code != 200) {
                    hideLoading();
                    showToast(resp == null ? "获取验证码失败" : resp.message);
                } else {
                    hideLoading();
                    showToast("验证码已发送，请注意查收！");
                    countdown();
                }

            }
        });
    }

    private void countdown(){
        // The button stays unclickable during the countdown, so no second request or second
        // countdown runner can start from it.
        getAutoCodeBtn.setClickable(false);
        getAutoCodeBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_grey_light));
        // Example: the first tick, after one second, turns 60 into 59 and shows "59(s)". Ticks
        // continue down to "0(s)", and the next one makes count -1, which restores the button and
        // resets count to 60. The button stays locked for about 61 seconds.
        getAutoCodeBtn.postDelayed (countdownRunner = new Runnable () {
            @Override public void run(){
                count--;
                if(count < 0){
                    // No tick is re-posted on this branch, which ends the loop.
                    getAutoCodeBtn.removeCallbacks(this);
                    getAutoCodeBtn.setText("重新获取");
                    getAutoCodeBtn.setClickable(true);
                    getAutoCodeBtn.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this,
                            R.color.tag_green));
                    count = 60;
                }else{
                    getAutoCodeBtn.setText(count + "(s)");
                    getAutoCodeBtn.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override protected void onDestroy () {
        // Removing the pending runnable keeps a tick from touching the button after the screen is
        // destroyed.
        if(countdownRunner != null && getAutoCodeBtn != null){
            getAutoCodeBtn.removeCallbacks(countdownRunner);
        }
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override protected void onResume () {
        super.onResume();
    }

    @Override protected boolean homeButtonEnabled () {
        return true;
    }

    @Override protected boolean displayHomeAsUpEnabled () {
        return true;
    }

    /**
     * Hides the loading left up by a successful registration and switches to MainActivity through
     * goAndFinish.
     */
    @Override
    public void onLoginSuccess (UserResp user) {
        hideLoading();
        goAndFinish(MainActivity.class);
    }

    @Override
    public void onLoginFail (String error) {
        hideLoading();
        showToast(error);
    }
}
