/*
 * Collects an account number and an amount for a balance withdrawal, lets the user pick Alipay or
 * WeChat, then opens a full-screen popup that checks an SMS code before submitting. withdraw
 * validates the input and builds WithdrawPopWindow with the account and the parsed amount. The
 * popup requests a code for the current user's phone, runs a resend countdown, and on submit sends
 * the activity's selectedPay as "alipay" or "wxpay". On success it posts a refresh event,
 * dismisses itself and finishes the activity.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.event.MaskMgrEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class WithdrawActivity extends BaseToolbarActivity {

    public static final int PAY_WITH_ALI = 1;
    public static final int PAY_WITH_WECHAT = 2;

    /**
     * Defaults to Alipay when no button was pressed; read only when the popup submits.
     */
    private int selectedPay = PAY_WITH_ALI;

    @Bind(R.id.withdraw_account_number)
    EditText withdrawAccountNumber;

    @Bind(R.id.withdraw_amount)
    EditText withdrawAmount;

    @Bind(R.id.alipay_btn)
    TextView alipayBtn;

    @Bind(R.id.wechat_btn)
    TextView wechatBtn;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("提现");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_withdraw;
    }

    @OnClick(R.id.alipay_btn)
    void chooseAlipay() {
        // Disabling the chosen button and enabling the other makes the pair act as a single choice
        // that can be switched back.
        alipayBtn.setEnabled(false);
        wechatBtn.setEnabled(true);
        selectedPay = PAY_WITH_ALI;
    }

    @OnClick(R.id.wechat_btn)
    void chooseWechatPay() {
        alipayBtn.setEnabled(true);
        wechatBtn.setEnabled(false);
        selectedPay = PAY_WITH_WECHAT;
    }

    @OnClick(R.id.confirm_withdraw)
    void withdraw() {
        String cardnum = withdrawAccountNumber.getText().toString();
        String amount = withdrawAmount.getText().toString();

        // Both fields must be non-empty before the amount is parsed.
        if(StringUtils.isEmpty(cardnum) || StringUtils.isEmpty(amount)) {
            showToast("请填写账号和提现金额");
            return;
        }

        // Double.valueOf throws on input it cannot parse, such as ".", "-" or a lone sign; such
        // input is reported to the user instead.
        double money;
        try {
            money = Double.valueOf(amount);
        } catch (NumberFormatException e) {
            showToast("请输入正确的提现金额");
            return;
        }
        // Amounts below the 0.01 minimum are rejected.
        if(money < 0.01) {
            showToast("提现金额不得少于0.01元");
            return;
        }

        // Shown centred over the activity's content view; the popup fills the screen itself.
        WithdrawPopWindow popupWindow = new WithdrawPopWindow(this, cardnum, money);
        popupWindow.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_withdraw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.integral_rule) {
            // Repeated fast taps are consumed without opening another page.
            if(UiHelper.isFastClick()) return true;
            String url = "http://m2.docs.example/?#!/doc/withdraw";
            // Opens the withdrawal rules page in WebActivity, then the call still falls through to
            // super.
            WebActivity.startWithUrl(this,"提现说明", url);
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * An inner class, so it uses the activity's showLoading, showToast and selectedPay directly.
     */
    class WithdrawPopWindow extends PopupWindow implements View.OnClickListener {
        TextView authPhone;
        ClearEditText authCodeText;
        TextView authCodeBtn;

        ImageButton closeBtn;

        TextView submitBtn;

        private View contentView;
        /**
         * Seconds left before the code can be requested again; reset to 60 when the countdown
         * ends.
         */
        private int count = 60;

        /**
         * Read once when the popup is built, and used both for display and for the captcha
         * request.
         */
        private String phone = App.getCurrentUser().getPhone();

        String cardnum;
        double money;
        /**
         * Kept so dismiss can remove a pending tick.
         */
        private Runnable countdownRunner;

        public WithdrawPopWindow(Context context, String cardnum, double money) {
            super(context);
            this.cardnum = cardnum;
            this.money = money;

            init();
        }

        private void init() {
            contentView = LayoutInflater.from(WithdrawActivity.this).inflate(R.layout.withdraw_verify_pop, null);
            setContentView(contentView);
            // A translucent black ARGB backdrop over the whole screen; setFocusable lets the code
            // field inside the popup receive keyboard input.
            setBackgroundDrawable(new ColorDrawable(0x70000000));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setTouchable(true);

            authPhone = (TextView) contentView.findViewById(R.id.auth_phone);
            authPhone.setText("验证手机号码为：" + phone);

            authCodeText = (ClearEditText) contentView.findViewById(R.id.auth_code);

            authCodeBtn = (TextView) contentView.findViewById(R.id.get_auth_code_btn);
            authCodeBtn.setOnClickListener(this);

            submitBtn = (TextView) contentView.findViewById(R.id.submit_pay);
            submitBtn.setOnClickListener(this);

            closeBtn = (ImageButton) contentView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.get_auth_code_btn) {
                getAuthCode();

            } else if (i == R.id.submit_pay) {
                withdraw();

            } else if (i == R.id.close_btn) {
                dismiss();

            }
        }

        void getAuthCode() {
            showLoading();
            // Requests a code for the stored phone; loading is hidden on both the failure and
            // response paths.
            ApiClient.getInst().captcha(phone, 3, new GsonRespCallback<Void>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    hideLoading();
                    showToast("获取验证码失败");
                }

                @Override
                public void onResp(BaseResp<Void> baseResp) {
                    hideLoading();

                    // A null response falls to the else branch and is treated as sent, starting
                    // the countdown; a code other than 200 shows the server message.
                    if(baseResp != null && baseResp.code != 200) {
                        showToast(baseResp.message);

                    } else {
                        showToast("验证码已发送，请注意查收！");
                        countdown();

                    }
                }
            });
        }

        private void countdown() {
            // The button is made unclickable at once; the first tick runs after one second.
            authCodeBtn.setClickable(false);
            authCodeBtn.setBackgroundResource(R.drawable.verification_btn_unclickable);
            authCodeBtn.postDelayed(countdownRunner = new Runnable() {
                @Override
                public void run() {
                    // Starting at 60, ticks show 59s down to 0s, and the next tick takes count to
                    // -1, restores the button and resets count to 60, so the lock lasts about 61
                    // seconds.
                    count--;
                    if (count < 0) {
                        authCodeBtn.removeCallbacks(this);
                        authCodeBtn.setText("重新获取");
                        authCodeBtn.setClickable(true);
                        authCodeBtn.setBackgroundResource(R.drawable.verification_btn_clickable);
                        count = 60;

                    } else {
                        authCodeBtn.setText("重新获取(" + count + "s)");
                        authCodeBtn.postDelayed(this, 1000);

                    }
                }
            }, 1000);
        }

        void withdraw() {
            String authCode = authCodeText.getText().toString();
            // StringUtils.isCaptcha decides whether a non-empty code has a valid format.
            if (com.torrivel.library.utils.StringUtils.isEmpty(authCode)) {
                showToast("请输入验证码");

            } else if (!com.torrivel.library.utils.StringUtils.isCaptcha(authCode)) {
                showToast("验证码错误");

            } else {

                String payType = "";
                if(selectedPay == PAY_WITH_ALI) {//alipay
                    payType = "alipay";
                } else {//wechat
                    payType = "wxpay";
                }

                // Disabled while the request runs to stop a second submit; it is enabled again on
                // failure or a non-200 code.
                submitBtn.setEnabled(false);
                ApiClient.getInst().balanceWithdrawal(payType, cardnum, money, authCode, new GsonRespCallback<Void>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        submitBtn.setEnabled(true);
                        showToast("提现失败");
                    }

                    @Override
                    public void onResp(BaseResp<Void> baseResp) {
                        if (baseResp.code != 200){
                            submitBtn.setEnabled(true);
                            showToast(baseResp.message);

                        } else {
                            showToast("提现成功");
                            // Lets subscribers reload after the balance has changed.
                            EventBus.getDefault().post(Events.RefreshEvent.REFRESH);

                            // Dismissing before finish runs the overridden dismiss, so the
                            // mask-hide event is posted and the countdown is removed.
                            dismiss();
                            WithdrawActivity.this.finish();
                        }
                    }
                });


            }
        }


        @Override
        public void dismiss() {
            // Posts MaskMgrEvent(ACTION_HIDE) on every dismiss, including close and success, and
            // stops any pending countdown tick so it does not run after the popup is gone.
            EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_HIDE));
            if(countdownRunner != null && authCodeBtn != null) {
                authCodeBtn.removeCallbacks(countdownRunner);
            }
            super.dismiss();
        }
    }
}
