/*
 * Screen where the user types an amount and tops up a balance through Alipay or WeChat Pay. The
 * two choice buttons set selectedPay. recharge checks the typed amount, asks ApiClient for payment
 * data for the chosen channel and hands that data to SDKHelper. The result comes back through
 * onEvent, which on success posts refresh events for other screens and closes this one.
 */
package com.torrivel.yipai.ui.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Map;

public class RechargeActivity extends BaseToolbarActivity{

    /**
     * Values of selectedPay; recharge sends any value other than PAY_WITH_ALI down the WeChat
     * branch.
     */
    public static final int PAY_WITH_ALI = 1;
    public static final int PAY_WITH_WECHAT = 2;

    @Bind(R.id.recharge_amount)
    EditText rechargeAmount;
    @Bind(R.id.confirm_recharge)
    TextView confirmRecharge;

    @Bind(R.id.alipay_btn)
    TextView alipayBtn;
    @Bind(R.id.wechat_btn)
    TextView wechatBtn;

    /**
     * Starts on Alipay; until a choice button is tapped, only the layout decides which button
     * looks selected.
     */
    private int selectedPay = PAY_WITH_ALI;

    @Override
    protected void initViewsAndEvents () {
        setCenterTitle("充值");
    }

    @Override
    protected int getContentViewLayoutID () {
        return R.layout.activity_recharge;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recharge, menu);
        // Returning true lets the menu_recharge items show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any pay event hides the loading shown for WeChat. Only SUCCESS closes the screen; any other
     * pay event leaves it open.
     */
    public void onEvent(Events.PayEvent evt){
        hideLoading();
        if (evt == Events.PayEvent.SUCCESS) {
            // Two different RefreshEvent types are posted, one from the app's event package and
            // one from the order module, so subscribers of either type are told to refresh.
            EventBus.getDefault().post(com.torrivel.yipai.event.Events.RefreshEvent.REFRESH);
            EventBus.getDefault().post(com.torrivel.order.event.Events.RefreshEvent.REFRESH);
            finish();
        }
    }

    @OnClick(R.id.alipay_btn)
    void chooseAlipay(){
        // The disabled button marks the current choice and cannot be tapped again; chooseWechatPay
        // mirrors this with the buttons swapped.
        alipayBtn.setEnabled(false);
        wechatBtn.setEnabled(true);
        selectedPay = PAY_WITH_ALI;
    }
    @OnClick(R.id.wechat_btn)
    void chooseWechatPay(){
        alipayBtn.setEnabled(true);
        wechatBtn.setEnabled(false);
        selectedPay = PAY_WITH_WECHAT;
    }

    @OnClick(R.id.confirm_recharge)
    void recharge () {
        // Drops a tap that UiHelper judges too soon after the previous one, in addition to the
        // binder's debouncing.
        if (UiHelper.isFastClick()) return;

        String amount = rechargeAmount.getText().toString();
        if(StringUtils.isEmpty(amount)){
            showToast("请输入充值金额");
            return;
        }
        double rechargeMoney;
        // Double.valueOf accepts input such as "12.5" and yields 12.5; text such as "abc" throws,
        // and the catch shows a message instead of crashing.
        try {
            rechargeMoney = Double.valueOf(amount);
        } catch (NumberFormatException e) {
            showToast("请输入正确的充值金额");
            return;
        }
        // Rejects zero and negative amounts, for example "0" or "-5".
        if(rechargeMoney <= 0){
            showToast("充值不能低于0.01元");
            return;
        }

        if(selectedPay == PAY_WITH_ALI){
            // Alipay branch: the server's data map must hold the pay string under "paydata", which
            // is passed to SDKHelper.alipay; no loading is shown on this path.
            ApiClient.getInst().balanceRecharge("alipay", rechargeMoney, new GsonRespCallback<Map<String, String>>() {
                @Override protected void onFail (Request request, IOException e) {
                    showToast("支付失败");
                }

                @Override public void onResp (BaseResp<Map<String, String>> resp) {
                    if(resp.code != 200){
                        showToast(resp.message);
                        return;
                    }
                    if (resp != null && resp.data != null) {
                        SDKHelper.alipay(RechargeActivity.this, resp.data.get("paydata"));
                    } else {
                        showToast("系统繁忙，请稍后再试");
                    }
                }
            });
        } else {
            // WeChat branch: the server's data is parsed straight into WxPayParams and passed to
            // SDKHelper.wechatPay.
            ApiClient.getInst().balanceRecharge("wxpay", rechargeMoney, new GsonRespCallback<WxPayParams>() {
                @Override protected void onFail (Request request, IOException e) {
                    showToast("支付失败");
                }

                @Override public void onResp (BaseResp<WxPayParams> resp) {
                    if(resp.code != 200){
                        showToast(resp.message);
                        return;
                    }
                    if (resp != null && resp.data != null) {
                        // The loading is shown only for WeChat. It stays up until onEvent receives
                        // a pay event.
                        showLoading("", false);
                        SDKHelper.wechatPay(RechargeActivity.this, resp.data);
                    } else {
                        showToast("系统繁忙，请稍后再试");
                    }
                }
            });
        }
    }

    @Override protected boolean homeButtonEnabled () {
        return false;
    }

    @Override protected boolean displayHomeAsUpEnabled () {
        return false;
    }
}
