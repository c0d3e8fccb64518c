/*
 * Removes the phone binding of the current user after a code check. initViewsAndEvents loads the
 * user and shows the stored phone masked. getAuthCode requests a code for that stored number, not
 * for typed input, and starts countdown on the success branch. unbindConfirm requires a Wxopenid
 * and a valid typed code, then posts a mobile_unbind request. On code 200 it clears the phone on
 * the shared user object, broadcasts a UserInfoChangeEvent and moves on to PhoneUnbindS2Activity.
 * onDestroy cancels a pending countdown tick.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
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

public class PhoneUnbindS1Activity extends BaseToolbarActivity {
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.auth_code)
    ClearEditText authCode;
    @Bind(R.id.get_auth_code_btn)
    TextView getAuthCodeBtn;

    private UserResp currentUser;

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        currentUser = App.getCurrentUser(this);

        // Same masking as the bound-phone screen: 12345678901 shows as 123****8901. The stored
        // phone must be non-null and at least 7 characters.
        phone.setText("已绑定手机号码：" + currentUser.getPhone().substring(0, 3) + "****" + currentUser.getPhone().substring(7));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_phone_unbind_s1;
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
     * No number check happens here because the number comes from the stored user. The loading
     * indicator stays up until one callback runs, and a non-200 response shows the server's
     * message while leaving the button usable.
     */
    @OnClick(R.id.get_auth_code_btn)
    void getAuthCode() {
        String mobile = currentUser.getPhone();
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

    /**
     * The Wxopenid check comes before any input check, so a user without one is stopped even with
     * a code filled in, because at least one of phone and WeChat must stay bound. The code must
     * then be non-empty and pass StringUtils.isCaptcha before loading starts.
     */
    @OnClick(R.id.unbind_confirm)
    void unbindConfirm() {
        if (StringUtils.isEmpty(currentUser.getWxopenid())) {
            showToast("手机号和微信至少要绑定一个");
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

        showLoading();
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");

        // Unlike binding, no password is sent, and the phone comes from the stored user rather
        // than from input.
        Map<String, String> params = new HashMap<>();
        params.put("act", "mobile_unbind");
        params.put("phone", currentUser.getPhone());
        params.put("captcha", captcha);
        entity.setData(params);

        // onFail hides the loading indicator and reports the network error.
        HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp>() {
            @Override
            protected void onFail(okhttp3.Request request, Exception e) {
                hideLoading();
                showToast("解绑失败");
            }

            @Override
            public void onResp(DataResp resp) {
                hideLoading();
                if (resp.code == 200) {
                    // The phone is cleared on the shared user object before the event is posted,
                    // so subscribers see a user with no phone.
                    currentUser.setPhone(null);
                    EventBus.getDefault().post(new UserInfoChangeEvent(currentUser));
                    goAndFinish(PhoneUnbindS2Activity.class);
                } else {
                    showToast(resp.message);
                }
            }
        });
    }

    /**
     * Countdown state used as on the bind screen: count runs from 60 to 0 on the button label and
     * resets to 60 when it goes below zero.
     */
    private int count = 60;
    private Runnable countdownRunner;

    /**
     * Disables and greys the button and ticks once a second via postDelayed. The tick that takes
     * count to -1 restores the label, colour and clickability about 61 seconds after the start.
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
                            getAuthCodeBtn.setBackgroundColor(ContextCompat.getColor(PhoneUnbindS1Activity.this, R.color.auth_bg));
                            count = 60;
                        } else {
                            getAuthCodeBtn.setText("重新获取" + "(" + count + "s" + ")");
                            getAuthCodeBtn.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending tick so it cannot touch the button after destruction. This is skipped
        // when no countdown started or the field is already null.
        if (countdownRunner != null && getAuthCodeBtn != null) {
            getAuthCodeBtn.removeCallbacks(countdownRunner);
        }

        super.onDestroy();
    }
}
