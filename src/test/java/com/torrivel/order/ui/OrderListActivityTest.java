package com.torrivel.order.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.next;
import static com.torrivel.order.ui.Shop.row;
import static com.torrivel.order.ui.Shop.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivel.address.ui.AddressListActivity;
import com.torrivel.coupon.ui.CouponListActivity;
import com.torrivel.order.R;
import com.torrivel.yipai.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** Opened as the Me tab opens it: the list of a status, the overlay gone once it is there. */
    static OrderListActivity open(String status, int rows) throws Exception {
        Intent intent = new Intent().putExtra("USER_PHONE", "13800000001").putExtra("ORDER_STATUS", status);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        RecyclerView view = list.findViewById(R.id.list_view);
        await(() -> Shop.orders(view) == rows);
        assertEquals(1, ((ViewGroup) list.findViewById(android.R.id.content)).getChildCount());
        return list;
    }

    /** 全部 lists every order, each tab only its state (2 to pay, 1 to deliver, 1 to receive, 1 finished). */
    @Test
    public void tabsFilterByState() throws Exception {
        OrderListActivity list = open("", 5);
        RecyclerView view = list.findViewById(R.id.list_view);
        TabLayout tabs = list.findViewById(R.id.status_tab);
        int[] sizes = {5, 2, 1, 1, 1};
        for (int i = 1; i < 5; i++) {
            tabs.getTabAt(i).select();
            int size = sizes[i];
            await(() -> Shop.orders(view) == size);
        }
    }

    /** A cancelled order leaves the to-pay list, and the server. */
    @Test
    public void cancelRemovesTheUnpaidOrder() throws Exception {
        OrderListActivity list = open("waitforpay", 2);
        RecyclerView view = list.findViewById(R.id.list_view);
        tap(row(view, 0).findViewById(R.id.cancel_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Shop.orders(view) == 1);
        assertNull(StubServer.find(StubServer.table("orders"), "id", "2"));
    }

    /** A row opens the to-pay orders, whose pay button hands the order and the phone to the pay centre. */
    @Test
    public void rowOpensWaitPayAndItsPayButton() throws Exception {
        OrderListActivity list = open("waitforpay", 2);
        tap(row((RecyclerView) list.findViewById(R.id.list_view), 0));
        OrderWaitPayActivity waitPay = next(list, OrderWaitPayActivity.class);
        RecyclerView view = waitPay.findViewById(R.id.list_view);
        await(() -> Shop.orders(view) == 2);
        View first = row(view, 0);
        assertEquals("单号：2", ((TextView) first.findViewById(R.id.order_num)).getText().toString());
        tap(first.findViewById(R.id.action_btn));
        assertEquals("13800000001", Shop.started(waitPay, PayCenterActivity.class).getStringExtra("USER_PHONE"));
    }

    /** The logistics button of a shipped order shows its waybill's tracking. */
    @Test
    public void logisticsOfAShippedOrder() throws Exception {
        OrderListActivity list = open("shipped", 1);
        tap(row((RecyclerView) list.findViewById(R.id.list_view), 0).findViewById(R.id.logistic_btn));
        LogisticsActivity logistics = next(list, LogisticsActivity.class);
        TextView info = logistics.findViewById(R.id.info_text);
        await(() -> info.getText().toString().contains("运单编号: SF1002"));
        assertEquals(1, ((android.widget.ListView) logistics.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) logistics.findViewById(android.R.id.content)).getChildCount());
    }

    /** A waybill the server has no tracking for leaves the tracking screen open and empty. */
    @Test
    public void logisticsOfAnUnknownWaybillStaysEmpty() throws Exception {
        Intent intent = new Intent().putExtra("DATA", "SF9999");
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
        await(() -> ((ViewGroup) logistics.findViewById(android.R.id.content)).getChildCount() == 1);
        assertEquals("", ((TextView) logistics.findViewById(R.id.info_text)).getText().toString());
    }

    /** The Me tab of the main screen opens the order list on 全部, the coupons and the addresses. */
    @Test
    public void meTabOpensOrdersCouponsAndAddresses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(com.torrivel.yipai.R.id.order_all));
        assertEquals("", Shop.started(main, OrderListActivity.class).getStringExtra("ORDER_STATUS"));
        tap(main.findViewById(com.torrivel.yipai.R.id.goto_coupon));
        Shop.started(main, CouponListActivity.class);
        tap(main.findViewById(com.torrivel.yipai.R.id.goto_address));
        Shop.started(main, AddressListActivity.class);
    }
}
