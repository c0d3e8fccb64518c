/*
 * Shows the deposit owed on one auction and lets the user pay it by Alipay, WeChat or account
 * balance. getDepositInfo fetches the deposit, and render stores it in depositInfoResp and fills
 * the views. onClick then reads that data: the three method buttons set selectedPay and disable
 * the chosen button, and submit dispatches on selectedPay. The WeChat and Alipay flows hand
 * server-issued parameters to SDKHelper, and the activity finishes when a PayEvent SUCCESS
 * arrives. The balance flow opens PayPopWindow, which requests an SMS code and sends it with the
 * payment request.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.DepositInfoResp;
import com.torrivel.yipai.event.MaskMgrEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Map;

/**
 * BaseToolbarActivity calls the overridden hooks: getBundleExtras supplies the auction id,
 * initViewsAndEvents starts loading, and getContentViewLayoutID names the layout.
 */
public class DonateDepositActivity extends BaseToolbarActivity {

    /**
     * These strings are sent as the pay-method argument of depositPay and are also compared in
     * onClick to choose a flow.
     */
    public static final String PAY_WITH_ALI = "alipay";
    public static final String PAY_WITH_WECHAT = "wxpay";
    public static final String PAY_WITH_BALANCE = "balance";

    @Bind(R.id.auction_img)
    ImageView auctionImg;
    @Bind(R.id.deposit_title)
    TextView depositTitle;
    @Bind(R.id.deposit_count)
    TextView depositCount;

    @Bind(R.id.deposit_reason)
    TextView depositReason;

    @Bind(R.id.alipay_btn)
    TextView alipayBtn;
    @Bind(R.id.wechat_btn)
    TextView wechatBtn;
    @Bind(R.id.balance_btn)
    TextView balanceBtn;

    /**
     * One handler serves four buttons. Picking a method disables its button and enables the other
     * two, so the disabled button marks the current choice. For example, tapping wechat_btn leaves
     * only wechatBtn disabled and sets selectedPay to wxpay.
     */
    @OnClick({R.id.alipay_btn, R.id.wechat_btn, R.id.balance_btn, R.id.donate_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alipay_btn:
                alipayBtn.setEnabled(false);
                wechatBtn.setEnabled(true);
                balanceBtn.setEnabled(true);
                selectedPay = PAY_WITH_ALI;
                break;

            case R.id.wechat_btn:
                alipayBtn.setEnabled(true);
                wechatBtn.setEnabled(false);
                balanceBtn.setEnabled(true);
                selectedPay = PAY_WITH_WECHAT;
                break;

            case R.id.balance_btn:
                // The balance must be strictly greater than the deposit, so a balance equal to the
                // deposit is refused. This must match the test in render(). Ignored if tapped
                // before getDepositInfo has returned data.
                if (depositInfoResp == null) {
                    break;
                }
                if (depositInfoResp.balance > depositInfoResp.deposit) {
                    alipayBtn.setEnabled(true);
                    wechatBtn.setEnabled(true);
                    balanceBtn.setEnabled(false);
                    selectedPay = PAY_WITH_BALANCE;
                } else {
                    showToast("您的余额不足");
                }

                break;

            case R.id.donate_submit:
                // Submitting before the deposit has loaded retries the fetch instead of paying,
                // because every payment path reads depositInfoResp.
                if (depositInfoResp == null) {
                    getDepositInfo();
                    break;
                }
                // ACTION_SHOW is posted before every payment path. The popup's dismiss() posts
                // ACTION_HIDE.
                EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_SHOW));

                // selectedPay only ever holds one of the three constants, so the else branch is
                // the balance flow.
                if (selectedPay.equals(PAY_WITH_WECHAT)) {
                    wxPay();
                } else if (selectedPay.equals(PAY_WITH_ALI)) {
                    aliPay();
                } else {
                    // A new popup is built on every balance submit, so its resend countdown starts
                    // fresh at 60. It is anchored to btm_bar at the bottom edge.
                    popWindow = new PayPopWindow(this);
                    popWindow.showAtLocation((View) this.findViewById(R.id.btm_bar),
                            Gravity.BOTTOM, 0, 0);
                    //余额支付
                }
                break;
        }
    }


    @Bind(R.id.donate_count)
    TextView donateCount;


    /**
     * Holds the most recent balance popup; it is only assigned in onClick and is replaced on each
     * submit.
     */
    private PayPopWindow popWindow;

    /**
     * Null until render runs. onClick, the pay methods and PayPopWindow read type, targetid,
     * deposit and balance from it.
     */
    private DepositInfoResp depositInfoResp;
    /**
     * Starts as alipay, so submit uses Alipay when no method button has been tapped.
     */
    private String selectedPay = PAY_WITH_ALI;
    /**
     * When the extra holds -1, getBundleExtras finishes the activity. When the extra is missing,
     * the field keeps -1 and the fetch still runs with it.
     */
    private int auctionId = -1;


    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("KEY_AUCTION_ID")) {
            auctionId = extras.getInt("KEY_AUCTION_ID");
            if (auctionId == -1) {
                finish();
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("交纳保证金");
        // Loads the deposit as soon as the views exist; render fills them when the response
        // arrives.
        getDepositInfo();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_donate_deposit;
    }

    /**
     * Only the WeChat flow shows the loading dialog before the SDK call, so this hides it for
     * every result. Only SUCCESS completes the donation.
     */
    public void onEventMainThread(Events.PayEvent payEvent) {
        hideLoading();
        // Any other PayEvent value leaves the activity open, so the user can pick a method and
        // submit again.
        if (payEvent == Events.PayEvent.SUCCESS) {
            EventBus.getDefault().post(com.torrivel.yipai.event.Events.DonateEvent.COMPLETE);
            finish();
        }
    }

    /**
     * On network failure an error is shown, and depositInfoResp stays null until a later request
     * succeeds.
     */
    private void getDepositInfo() {
        ApiClient.getInst().depositInfo(auctionId, new GsonRespCallback<DepositInfoResp>() {
            @Override
            public void onResp(BaseResp<DepositInfoResp> resp) {
                // A non-200 code shows the server message and leaves depositInfoResp as it was;
                // only code 200 reaches render.
                if (resp.code != 200) {
                    showToast(resp.message);
                } else {
                    render(resp.data);
                }
            }

            @Override
            protected void onFail(Request request, IOException e) {
                showNetError();
            }
        });
    }

    private void render(DepositInfoResp resp) {
        // The data is stored before any view is filled, and the payment paths read this same
        // object.
        depositInfoResp = resp;
        ImageHelper.loadRoundCornerImage(auctionImg, 10, R.drawable.img_nopaipin, resp.cover);
        depositTitle.setText(resp.name);

        // Only the amount is colored: the label is appended plain, and the red span covers the
        // whole of costAccount before it is appended. A deposit of 500 shows the label followed by
        // a red ¥500.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("交纳金额：");
        SpannableString costAccount = new SpannableString("\u00A5" + resp.deposit);
        costAccount.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.v3_red)),
                0, costAccount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(costAccount);

        depositCount.setText(builder);

        depositReason.setText("交纳项目：" + resp.depositName);

        donateCount.setText("合计：\u00A5" + resp.deposit);

        SpannableStringBuilder balanceSpan = new SpannableStringBuilder();
        balanceSpan.append("余额支付");
        SpannableString balanceAccount;
        // When the balance does not exceed the deposit, the amount is left out and the grey
        // parenthesis holds a shortfall notice instead.
        if (resp.balance > resp.deposit) {
            balanceAccount = new SpannableString("（\u00A5" + resp.balance + "）");
        } else {
            balanceAccount = new SpannableString("（余额不足）");
        }
        // The grey span is set on the parenthetical alone, so the preceding label keeps the
        // default color.
        balanceAccount.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.grey_9fa0a0)),
                0, balanceAccount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceSpan.append(balanceAccount);
        balanceBtn.setText(balanceSpan);

    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    private void wxPay() {

        // The code argument is empty here; only PayPopWindow.pay sends a real SMS code.
        ApiClient.getInst().depositPay(depositInfoResp.type, depositInfoResp.targetid,
                (int) depositInfoResp.deposit, selectedPay, "",
                new GsonRespCallback<WxPayParams>() {
                    @Override
                    public void onResp(BaseResp<WxPayParams> resp) {

                        if (resp.code != 200) {
                            showToast(resp.message);
                        } else {
                            // Reached only with code 200; a reply with no data shows a busy
                            // message instead of starting the SDK.
                            if (resp == null || resp.data == null) {
                                showToast("系统繁忙，请稍后再试");
                            } else {
                                // The loading dialog is non-cancelable and is cleared by the
                                // PayEvent.
                                showLoading("", false);
                                SDKHelper.wechatPay(DonateDepositActivity.this, resp.data);
                            }
                        }
                    }

                    @Override
                    protected void onFail(Request request, IOException e) {

                        showToast("支付失败");
                    }
                });
    }

    private void aliPay() {

        // Same request as wxPay, but the reply is read as a string map rather than WxPayParams.
        ApiClient.getInst().depositPay(depositInfoResp.type, depositInfoResp.targetid,
                (int) depositInfoResp.deposit, selectedPay, "",
                new GsonRespCallback<Map<String, String>>() {
                    @Override
                    public void onResp(BaseResp<Map<String, String>> resp) {

                        if (resp.code != 200) {
                            showToast(resp.message);
                        } else {
                            if (resp == null || resp.data == null) {
                                showToast("系统繁忙，请稍后再试");
                            } else {
                                // Only the paydata entry is passed to the Alipay SDK; if that key
                                // is absent, Map.get yields null and null is passed.
                                SDKHelper.alipay(DonateDepositActivity.this, resp.data.get("paydata"));
                            }
                        }

                    }

                    @Override
                    protected void onFail(Request request, IOException e) {

                        showToast("支付失败");
                    }
                });

    }

    /**
     * An inner class, so it can read depositInfoResp and selectedPay and call the activity's toast
     * and loading helpers. It is built only after depositInfoResp is known to be non-null.
     */
    class PayPopWindow extends PopupWindow implements View.OnClickListener {

        TextView payCountText;
        TextView payPhone;
        ClearEditText authCodeText;
        TextView authCodeBtn;
        TextView submitBtn;
        ImageButton closeBtn;


        private View contentView;
        /**
         * Seconds left in the resend countdown. Each tick lowers it by one, and it is set back to
         * 60 once it drops below zero.
         */
        private int count = 60;
        /**
         * Read once when the popup is built; both the displayed number and the captcha request use
         * this value.
         */
        private String phone = App.getCurrentUser().getPhone();
        /**
         * Kept so that dismiss can remove a pending tick from authCodeBtn.
         */
        private Runnable countdownRunner;

        public PayPopWindow(Context context) {
            super(context);
            init();
        }

        private void init() {
            // Inflated with no parent, so the root's own layout params are not applied; the window
            // is sized to match the parent below.
            contentView = LayoutInflater.from(DonateDepositActivity.this)
                    .inflate(R.layout.pay_verify_pop, null);
            setContentView(contentView);
            setBackgroundDrawable(new ColorDrawable(1879048192));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable, so the popup takes key input for the code field.
            setFocusable(true);
            setTouchable(true);

            payCountText = (TextView) contentView.findViewById(R.id.pay_count);
            payCountText.setText("付款金额：\u00A5" + depositInfoResp.deposit);
            payPhone = (TextView) contentView.findViewById(R.id.pay_phone);
            payPhone.setText("手机号：" + phone);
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
            int id = v.getId();
            if (id == R.id.get_auth_code_btn) {
                getAuthCode();

            } else if (id == R.id.submit_pay) {
                pay();

            } else if (id == R.id.close_btn) {
                dismiss();

            }
        }

        /**
         * Removes any pending countdown tick so it does not fire after close, and posts ACTION_HIDE
         * to pair with the ACTION_SHOW posted on submit.
         */
        @Override
        public void dismiss() {
            EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_HIDE));
            if (countdownRunner != null && authCodeBtn != null) {
                authCodeBtn.removeCallbacks(countdownRunner);
            }
            super.dismiss();
        }

        void pay() {
            String code = authCodeText.getText().toString();
            // An empty code and a code that fails StringUtils.isCaptcha each stop with a toast,
            // and no request is sent.
            if (StringUtils.isEmpty(code)) {
                showToast("请输入验证码");
            } else if (!StringUtils.isCaptcha(code)) {
                showToast("验证码错误");
            } else {

                // The same depositPay call as the SDK flows, but with the typed code. On success
                // it posts COMPLETE, then dismiss posts ACTION_HIDE and removes any pending tick
                // before the activity finishes.
                ApiClient.getInst().depositPay(depositInfoResp.type, depositInfoResp.targetid,
                        (int) depositInfoResp.deposit, selectedPay, code,
                        new GsonRespCallback<Void>() {
                            @Override
                            public void onResp(BaseResp<Void> resp) {
                                if (resp.code != 200) {
                                    // On failure the popup stays open, so the user can correct the
                                    // code and submit again.
                                    showToast(resp.message);
                                } else {
                                    EventBus.getDefault().post(com.torrivel.yipai.event.Events.DonateEvent.COMPLETE);
                                    PayPopWindow.this.dismiss();
                                    DonateDepositActivity.this.finish();
                                }
                            }

                            @Override
                            protected void onFail(Request request, IOException e) {
                                showNetError();
                            }
                        });
            }
        }

        void getAuthCode() {
            // Loading is shown before the request and hidden in both callbacks.
            DonateDepositActivity.this.showLoading();
            ApiClient.getInst().captcha(phone, 3, new GsonRespCallback<Void>() {
                @Override
                public void onResp(BaseResp<Void> resp) {
                    hideLoading();
                    // A null resp falls through to the else branch, which announces the code and
                    // starts the countdown.
                    if (resp != null && resp.code != 200) {
                        showToast(resp.message);
                    } else {
                        showToast("验证码已发送，请注意查收！");
                        countdown();
                    }
                }

                @Override
                protected void onFail(Request request, IOException e) {
                    hideLoading();
                    showToast("获取验证码失败");
                }
            });
        }

        /**
         * Makes the button unclickable and ticks once a second. With count at 60, the first tick
         * after one second shows 59s and later ticks count down to 0s. The next tick takes count
         * to -1, which restores the button and resets count. The button is therefore locked for
         * about 61 seconds.
         */
        private void countdown() {
            authCodeBtn.setClickable(false);
            authCodeBtn.setBackgroundResource(R.drawable.verification_btn_unclickable);
            authCodeBtn.postDelayed(
                    countdownRunner = new Runnable() {
                        @Override
                        public void run() {
                            count--;
                            if (count < 0) {
                                authCodeBtn.removeCallbacks(this);
                                authCodeBtn.setText("重新获取");
                                authCodeBtn.setClickable(true);
                                authCodeBtn.setBackgroundResource(R.drawable.verification_btn_clickable);
                                // Reset so a later countdown in this popup starts from 60 again.
                                count = 60;
                            } else {
                                authCodeBtn.setText("重新获取(" + count + "s)");
                                authCodeBtn.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
        }
    }


}
