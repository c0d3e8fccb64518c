package com.torrivel.order.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.next;
import static com.torrivel.order.ui.Shop.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrivel.order.R;
import com.torrivel.order.data.OrderListResp;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayCenterActivityTest {

    private ActivityController<PayCenterActivity> screen;

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** A pay centre left open would still take the next test's pay events. */
    @After
    public void close() {
        if (!screen.get().isDestroyed()) {
            screen.destroy();
        }
    }

    /** The pay centre as the order list's pay button opens it, for seeded order 1 (460, unpaid). */
    private PayCenterActivity open() throws Exception {
        OrderListResp order = new OrderListResp();
        order.orderId = "1";
        Intent intent = new Intent().putExtra("ORDER_INFO", order).putExtra("USER_PHONE", "13800000001");
        screen = Robolectric.buildActivity(PayCenterActivity.class, intent).setup();
        PayCenterActivity pay = screen.get();
        await(() -> "¥460.00".contentEquals(((TextView) pay.findViewById(R.id.order_prod_price)).getText())
                && pay.findViewById(R.id.balance_btn).getVisibility() == View.VISIBLE);
        return pay;
    }

    private static JsonObject order1() {
        return StubServer.find(StubServer.table("orders"), "id", "1");
    }

    /** Balance pay asks for the SMS code; the balance (1200) goes down by 460 and the order waits for delivery. */
    @Test
    public void balancePayWithSmsCode() throws Exception {
        PayCenterActivity pay = open();
        tap(pay.findViewById(R.id.balance_btn));
        tap(pay.findViewById(R.id.buy_btn));
        View popup = shadowOf(pay.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.get_auth_code_btn));
        await(() -> StubServer.find(StubServer.table("captchas"), "phone", "13800000001") != null);
        String code = StubServer.find(StubServer.table("captchas"), "phone", "13800000001").get("code").getAsString();
        ((EditText) popup.findViewById(R.id.auth_code)).setText(code);
        tap(popup.findViewById(R.id.submit_pay));
        next(pay, OrderWaitDeliverActivity.class);
        assertEquals("paid", order1().get("status").getAsString());
        assertEquals(740.0, StubServer.find(StubServer.table("users"), "id", "1").get("balance").getAsDouble(), 0.001);
    }

    /** Too small a balance: the screen offers to top up, nothing is paid; the Alipay and WeChat stand-ins leave it unpaid too, and the wait-pay detail leads back to pay. */
    @Test
    public void tooSmallBalanceAlipayAndWechatLeaveItUnpaid() throws Exception {
        StubServer.find(StubServer.table("users"), "id", "1").addProperty("balance", 100.0);
        PayCenterActivity pay = open();
        tap(pay.findViewById(R.id.balance_btn));
        tap(pay.findViewById(R.id.buy_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的余额不足，请充值后再支付", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        tap(pay.findViewById(R.id.alipay_btn));
        tap(pay.findViewById(R.id.buy_btn));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("waitforpay", order1().get("status").getAsString());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        tap(pay.findViewById(R.id.wechat_btn));
        tap(pay.findViewById(R.id.buy_btn));
        Intent wechat = Shop.started(pay, com.torrivel.yipai.wxapi.WXPayEntryActivity.class);
        assertEquals(true, Robolectric.buildActivity(com.torrivel.yipai.wxapi.WXPayEntryActivity.class, wechat).setup().get().isFinishing());
        assertEquals("waitforpay", order1().get("status").getAsString());

        // Left unpaid, the order's wait-pay detail opens; its pay button brings the order and the phone back to the pay centre.
        screen.destroy();
        WaitPayDetailActivity detail = Shop.next(pay, WaitPayDetailActivity.class);
        await(() -> detail.findViewById(R.id.btn_go_pay).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.btn_go_pay));
        assertEquals("13800000001", Shop.started(detail, PayCenterActivity.class).getStringExtra("USER_PHONE"));
    }
}
