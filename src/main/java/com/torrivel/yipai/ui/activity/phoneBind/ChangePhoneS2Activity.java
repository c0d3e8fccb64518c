/*
 * Second step of changing the bound phone: the screen masks the current number, then takes a new
 * number and a verification code. It posts both to the server; on a 200 reply it updates the
 * in-memory user, posts a UserInfoChangeEvent on EventBus and opens ChangePhoneS3Activity. Code
 * requests go through ApiClient, and the change request goes through HttpClient with its own
 * callback type. The request button's countdown shares count and countdownRunner with onDestroy,
 * which cancels any pending tick.
 */
package com.torrivel.yipai.ui.activity.phoneBind;

import android.support.v4.content.ContextCompat;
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

public class ChangePhoneS2Activity extends BaseToolbarActivity {
    @Bind(R.id.phone_text)
    TextView phoneText;
    @Bind(R.id.phone)
    ClearEditText phone;
    @Bind(R.id.auth_code)
    ClearEditText authCode;
    @Bind(R.id.get_auth_code_btn)
    TextView getAuthCodeBtn;
    private UserResp currentUser;
    private Runnable countdownRunner;
    /**
     * Seconds left on the countdown; every tick of countdown reads and lowers it.
     */
    private int count = 60;

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_phone_s2;
    }

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        currentUser = App.getCurrentUser(this);
        // Same masking as step one, so 13800001234 shows as 138****1234; a number shorter than
        // seven characters makes substring throw.
        phoneText.setText("已绑定手机号码：" + currentUser.getPhone().substring(0, 3) + "****" + currentUser.getPhone().substring(7));
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.get_auth_code_btn)
    void getAuthCode() {
        // The code is requested for currentUser's stored phone, not for the number typed into the
        // phone field.
        String phoneNumber = currentUser.getPhone();
        showLoading();
        ApiClient.getInst().captcha(phoneNumber, 3, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                hideLoading();
                showToast("获取验证码失败");
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                hideLoading();
                if (resp != null && resp.code != 200) {
                    showToast(resp.message);
                } else {
                    showToast("验证码已发送，请注意查收！");
                    countdown();
                }
            }
        });
    }

    @OnClick(R.id.bind_confirm)
    void confirm() {
        final String phoneNumber = phone.getText().toString();

        // The new number is checked first; on failure the method returns before the code field is
        // read, and this toast is built directly instead of through showToast.
        if (!CustomUtils.isMobileNO(phoneNumber)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = authCode.getText().toString();
        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (!StringUtils.isCaptcha(code)) {
            showToast("验证码错误");
        } else {
            // Only input that passed both local checks reaches this map: act is mobile_change,
            // phone is the new number and captcha is the typed code.
            RequestEntity entity = new RequestEntity();
            entity.setUrl("http://api.example");
            Map<String, String> data = new HashMap<>();
            data.put("act", "mobile_change");
            data.put("phone", phoneNumber);
            data.put("captcha", code);
            entity.setData(data);

            // Unlike getAuthCode, this request shows no loading indicator, so neither callback
            // hides one.
            HttpClient.getInst().post(entity, new com.torrivel.lib.http.GsonRespCallback<DataResp>() {
                @Override
                protected void onFail(okhttp3.Request request, Exception e) {
                    showToast("修改手机号失败，请检查网络后重试");
                }

                @Override
                public void onResp(DataResp resp) {
                    // Only code 200 changes the phone. currentUser is changed in place before the
                    // event is posted, so receivers of the event see the new number.
                    if (resp.code == 200) {
                        currentUser.setPhone(phoneNumber);
                        EventBus.getDefault().post(new UserInfoChangeEvent(currentUser));
                        goAndFinish(ChangePhoneS3Activity.class);
                    } else {
                        showToast(resp.message);
                    }
                }
            });
        }
    }

    private void countdown() {
        getAuthCodeBtn.setClickable(false);
        getAuthCodeBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_grey_light));
        getAuthCodeBtn.postDelayed(countdownRunner = new Runnable() {
            @Override
            public void run() {
                // Starting from 60, the label runs from 59s down to 0s. The tick that brings count
                // to -1 makes the button clickable again, restores its colour and resets count to
                // 60, about 61 seconds after the send.
                count--;
                if (count < 0) {
                    getAuthCodeBtn.removeCallbacks(this);
                    getAuthCodeBtn.setText("重新获取");
                    getAuthCodeBtn.setClickable(true);
                    getAuthCodeBtn.setBackgroundColor(ContextCompat.getColor(ChangePhoneS2Activity.this, R.color.auth_bg));
                    count = 60;
                } else {
                    getAuthCodeBtn.setText("重新获取(" + count + "s)");
                    getAuthCodeBtn.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending tick keeps the Runnable from updating the button after the screen
        // is destroyed; only the most recently posted Runnable is tracked.
        if (null != countdownRunner && null != getAuthCodeBtn)
            getAuthCodeBtn.removeCallbacks(countdownRunner);
        super.onDestroy();
    }
}
