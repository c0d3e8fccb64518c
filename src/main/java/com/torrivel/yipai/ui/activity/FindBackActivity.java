/*
 * Resets a forgotten password by phone number. Tapping the code button checks the number, asks the
 * server for an SMS code and starts a countdown on that button. Tapping reset validates all four
 * fields in turn, sends the reset, then logs in with the new password and opens MainActivity on
 * success. The countdown Runnable and the count field are shared state: countdown, onPause and
 * onResume post and remove the same Runnable on the code button.
 */
package com.torrivel.yipai.ui.activity;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.view.UserInfoView;

import java.io.IOException;

/**
 * 找回密码activity
 */
public class FindBackActivity extends BaseToolbarActivity implements UserInfoView {

    @Bind(R.id.new_phoneNumber)
    EditText newPhoneNumber;
    @Bind(R.id.auth_code)
    EditText authCode;
    @Bind(R.id.get_auto_code_btn)
    Button getAutoCodeBtn;
    @Bind(R.id.new_password)
    EditText newPassword;
    @Bind(R.id.confirm_password)
    EditText confirmPassword;
    @Bind(R.id.btn_reset)
    Button resetBtn;

    /**
     * Kept so onPause and onResume can remove and re-post the same pending tick. It stays null
     * until the first code is sent.
     */
    private Runnable countdownRunner;
    /**
     * 60秒倒计时
     */
    private int count = 60;


    /**
     * Nothing extra to set up, since the view binder already attaches the click handlers.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_find_password;
    }


    /**
     * Returning false keeps the inflated register menu from being shown on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    /**
     * The checks run in a fixed order and the first failure shows its message and stops. A bad
     * phone number is reported before any password problem, and the SMS code is checked last.
     */
    @OnClick(R.id.btn_reset)
    void resetPassword() {
        final String uPhone = newPhoneNumber.getText().toString();
        String verifyCode = authCode.getText().toString();
        String pwd = newPassword.getText().toString();
        String cpwd = confirmPassword.getText().toString();

        if (!CustomUtils.isMobileNO(uPhone)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cpwd)) {
            Toast.makeText(getApplicationContext(), "请再次输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CustomUtils.isPwd(pwd)) {
            Toast.makeText(getApplicationContext(), "密码格式不正确！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pwd.equals(cpwd)) {
            Toast.makeText(getApplicationContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isCaptcha(verifyCode)) {
            showToast("验证码错误");
            return;
        }

        showLoading();
        // Final copies let the anonymous callback reuse the phone and password for the follow-up
        // login.
        final String nowPhone = uPhone;
        final String nowPassword = pwd;
        // The loading indicator stays up through both requests. It is hidden in this callback only
        // on failure, otherwise in the login callback.
        ApiClient.getInst().forgetPassword(nowPhone, nowPassword,
                verifyCode, new GsonRespCallback<Void>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        hideLoading();
                        showToast("密码重置失败,请重试~");
                    }

                    @Override
                    public void onResp(BaseResp<Void> voidBaseResp) {
                        // Any reset response leads on to a login, so whether the reset worked is
                        // judged by the login result alone.
                        login(nowPhone, nowPassword);
                    }
                });
    }

    /**
     * Logs in with the new credentials. A successful response replaces this screen with
     * MainActivity, and a failed or missing response is reported as a failed reset.
     */
    private void login(String uPhone, String pwd) {
        ApiClient.getInst().login(uPhone, pwd,
                new GsonRespCallback<UserResp>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        hideLoading();
                        showToast("密码重置失败,请重试~");
                    }

                    @Override
                    public void onResp(BaseResp<UserResp> baseResp) {
                        hideLoading();
                        if (baseResp != null && baseResp.isSuccess()) {
                            showToast("密码重置成功~");
                            goAndFinish(MainActivity.class);
                        } else {
                            showToast("密码重置失败,请重试~");
                        }
                    }
                });

    }

    /**
     * Needs only a valid phone number. The countdown starts only when the server answers with a
     * success response.
     */
    @OnClick(R.id.get_auto_code_btn)
    void getAuthCode() {
        final String phoneNumber = newPhoneNumber.getText().toString();

        if (!CustomUtils.isMobileNO(phoneNumber)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        ApiClient.getInst().captcha(phoneNumber, 2, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                hideLoading();
                showToast("获取验证码失败");
            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {
                hideLoading();
                if (baseResp != null && baseResp.isSuccess()) {
                    showToast("验证码已发送，请注意查收！");
                    countdown();
                }
            }
        });
    }

    /**
     * Locks the button and updates its label once per second. Trace: ticks show 59s down to 0s,
     * the next tick takes count to -1 and unlocks it, so the lock lasts about 61 seconds.
     */
    private void countdown() {

        getAutoCodeBtn.setClickable(false);
        getAutoCodeBtn.setBackgroundColor(getResources().getColor(R.color.input_text_color));

        getAutoCodeBtn.postDelayed(countdownRunner = new Runnable() {
            @Override
            public void run() {
                count--;
                if (count < 0) {
                    // Removes any copy of this tick still queued, for example one posted by
                    // onResume.
                    getAutoCodeBtn.removeCallbacks(this);
                    getAutoCodeBtn.setText("重新获取");
                    getAutoCodeBtn.setClickable(true);
                    getAutoCodeBtn.setBackgroundColor(getResources().getColor(R.color.text_red));
                    // Resetting here makes the next countdown start from 60 again.
                    count = 60;
                } else {
                    getAutoCodeBtn.setText("重新获取(" + count + "s)");
                    getAutoCodeBtn.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Removing the pending tick stops the countdown while the activity is paused. onResume posts
     * it again if the countdown had not finished.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (countdownRunner != null && getAutoCodeBtn != null) {
            getAutoCodeBtn.removeCallbacks(countdownRunner);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unclickable button means the countdown has not finished. Removing before posting
        // keeps only one tick chain running, and count resumes where it paused.
        if (countdownRunner != null && getAutoCodeBtn != null && !getAutoCodeBtn.isClickable()) {
            getAutoCodeBtn.removeCallbacks(countdownRunner);
            getAutoCodeBtn.postDelayed(countdownRunner, 1000);
        }
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    /**
     * Both UserInfoView callbacks are left empty, because this screen handles results in its own
     * request callbacks.
     */
    @Override
    public void render(UserResp userResp) {

    }

    @Override
    public void resultStatus(boolean status) {

    }
}
