/*
 * Shows the user's available and total balance and links to the detail, recharge, withdraw and
 * deposit screens. getBalance loads the figures once the views are ready and again on every
 * RefreshEvent. Its callback writes the figures into keyongMoney and zongMoney only while those
 * fields are still bound.
 */
package com.torrivel.yipai.ui.activity;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BalanceResp;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.event.Events;

import java.io.IOException;

public class EarningActivity extends BaseToolbarActivity {

    /**
     * Each click handler only opens another activity through go, and the binder calls these
     * handlers through debounced listeners.
     */
    @OnClick(R.id.shouru_detail)
    void shouruDetail() {
        go(EarningDetailActivity.class);
    }

    @NonNull
    @Bind(R.id.keyong_money)
    TextView keyongMoney;
    @NonNull
    @Bind(R.id.zong_money)
    TextView zongMoney;

    @OnClick(R.id.recharge_view)
    void goRechargeView() {
        go(RechargeActivity.class);
    }

    @OnClick(R.id.withdraw_view)
    void goWithdrawView() {
        go(WithdrawActivity.class);
    }

    @OnClick(R.id.deposit_btn)
    void deposit_btnPage() {
        go(DepositDetailActivity.class);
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
    protected void initViewsAndEvents() {
        setCenterTitle("我的收入");
        getBalance();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_earning;
    }

    /**
     * By EventBus naming convention, onEvent runs on the posting thread, and every RefreshEvent
     * reloads the balance.
     */
    public void onEvent(Events.RefreshEvent refreshEvent) {
        getBalance();
    }

    private void getBalance() {
        ApiClient.getInst().balanceInfo(new GsonRespCallback<BalanceResp>() {
            @Override
            public void onResp(BaseResp<BalanceResp> resp) {
                if (resp.code != 200) {
                    showToast(resp.message);
                } else {
                    // resp.code is read above, so only the data null check here has any effect.
                    if (resp != null && resp.data != null) {
                        // The binder sets these fields to null in unbind, so a response that
                        // arrives after the views are released is dropped.
                        if (keyongMoney != null && zongMoney != null) {
                            keyongMoney.setText(resp.data.getAvailableBalanceStr());
                            zongMoney.setText(resp.data.getTotalBalanceStr());
                        }
                    } else {
                        showToast("系统繁忙，请稍后再试");
                    }
                }

            }

            @Override
            protected void onFail(Request request, IOException e) {

            }
        });
    }
}
