/*
 * Binds a phone number to the current user from one form: first request a verification code for
 * the typed number, then submit number, code and password. getAuthCode validates the number, asks
 * ApiClient to send a code and, on the success branch, calls countdown to lock the code button for
 * about a minute. confirm validates all three inputs and posts a mobile_bind request through
 * HttpClient. On code 200 it writes phone and password into the currentUser loaded by
 * initViewsAndEvents, broadcasts a UserInfoChangeEvent and moves on to PhoneBindS2Activity.
 * onDestroy cancels a pending countdown tick.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.UserInfoChangeEvent;
import com.torrivel.yipai.ui.activity.BaseToolbarActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PhoneBindS1Activity extends BaseToolbarActivity {
    @Bind(R.id.phone)
    ClearEditText phone;
    @Bind(R.id.auth_code)
    ClearEditText authCode;
    @Bind(R.id.get_auth_code_btn)
    TextView getAuthCodeBtn;
    @Bind(R.id.password)
    ClearEditText password;

    /**
     * Seconds shown on the code button. Each tick decrements it, and it is put back to 60 once it
     * drops below zero, so the next countdown starts from 60 again.
     */
    private int count = 60;
    /**
     * The tick runnable most recently posted to the button, kept so onDestroy can remove it from
     * the button's queue.
     */
    private Runnable countdownRunner;

    /**
     * Loaded once in initViewsAndEvents; confirm's success callback edits this same object and
     * sends it with the change event.
     */
    private UserResp currentUser;

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        currentUser = App.getCurrentUser(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_phone_bind_s1;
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
     * An invalid number only shows a toast and sends nothing. Otherwise the loading indicator
     * stays up until one callback runs, and countdown starts only in the success branch. A
     * response with another code shows the server's message and leaves the button clickable.
     */
    @OnClick(R.id.get_auth_code_btn)
    void getAuthCode() {
        String mobile = phone.getText().toString();
        if (!CustomUtils.isMobileNO(mobile)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！",
                    Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            ApiClient.getInst().captcha(mobile, 3, new GsonRespCallback<Void>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    hideLoading();
                    showToast("获取验证码失败");
                }

                @Override
                public void onResp(BaseResp<Void> resp) {
                    hideLoading();
                    if (resp == null || resp.code == 200) {
                        showToast("验证码已发送，请注意查收！");
                        countdown();
                    } else {
                        showToast(resp.message);
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: phone, then code (non-empty, then StringUtils.isCaptcha), then
     * password (non-empty, then CustomUtils.isPwd). The first failure returns with one toast. The
     * loading indicator is shown only after every check passes, so a failed check never leaves it
     * up.
     */
    @OnClick(R.id.bind_confirm)
    void confirm() {
        final String mobile = phone.getText().toString();
        if (!CustomUtils.isMobileNO(mobile)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String captcha = authCode.getText().toString();
        if (StringUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        } else if (!StringUtils.isCaptcha(captcha)) {
            showToast("验证码错误");
            return;
        }

        final String pwd = password.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CustomUtils.isPwd(pwd)) {
            Toast.makeText(getApplicationContext(), "密码格式不正确！", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");

        Map<String, String> params = new HashMap<>();
        params.put("act", "mobile_bind");
        params.put("phone", mobile);
        params.put("captcha", captcha);
        params.put("password", pwd);
        entity.setData(params);

        // On a network error onFail hides the loading indicator and shows a message.
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {
                hideLoading();
                showToast("绑定失败");
            }

            @Override
            public void onResp(DataResp resp) {
                hideLoading();
                if (resp.code == 200) {
                    // The local user is changed only after the server reports 200, and the event
                    // carries that same object, so subscribers receive the new phone and password.
                    currentUser.setPhone(mobile);
                    currentUser.setPassword(pwd);
                    EventBus.getDefault().post(new UserInfoChangeEvent(currentUser));
                    goAndFinish(PhoneBindS2Activity.class);
                } else {
                    showToast(resp.message);
                }
            }
        });
    }

    /**
     * Makes the button unclickable and grey, then ticks every 1000 ms on the button's queue. Trace
     * from 60: the first tick, one second later, shows 59s, and the tick reaching 0 shows 0s. The
     * next tick makes count -1, which restores the label, colour and clickability and resets count
     * to 60. The lock therefore lasts about 61 seconds.
     */
    private void countdown() {
        getAuthCodeBtn.setClickable(false);
        getAuthCodeBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_grey_light));

        getAuthCodeBtn.postDelayed(
                countdownRunner = new Runnable() {
                    @Override
                    public void run() {
                        count--;
                        if (count < 0) {
                            getAuthCodeBtn.removeCallbacks(this);
                            getAuthCodeBtn.setText("重新获取");
                            getAuthCodeBtn.setClickable(true);
                            getAuthCodeBtn.setBackgroundColor(ContextCompat.getColor(PhoneBindS1Activity.this, R.color.auth_bg));
                            count = 60;
                        } else {
                            getAuthCodeBtn.setText("重新获取" + "(" + count + "s" + ")");
                            // Each tick re-posts the same runnable for the next second instead of
                            // scheduling every tick up front.
                            getAuthCodeBtn.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Skipped when no countdown ever ran or the field was cleared. Otherwise the pending tick
        // is removed so it cannot touch the button after the activity is gone.
        if (countdownRunner != null && getAuthCodeBtn != null) {
            getAuthCodeBtn.removeCallbacks(countdownRunner);
        }

        super.onDestroy();
    }
}
