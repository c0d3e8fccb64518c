/*
 * Runs checkout from the cart against the StubServer's seeded tables. The cart screen totals the
 * checked line and submits to the confirm screen. The confirm screen then either creates the order
 * and opens the pay centre, or refuses with a toast. Assertions rely on the seeded counts, such as
 * five orders before any test adds one.
 */
package com.torrivel.order.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.next;
import static com.torrivel.order.ui.Shop.tap;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrivel.order.R;
import com.torrivel.yipai.ui.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CartConfirmActivityTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /**
     * Waits until the cart shows the 880 total of its checked line, so the submit tap acts on a
     * loaded cart.
     */
    private CartConfirmActivity confirmFromCart() throws Exception {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TextView cartTotal = cart.findViewById(com.torrivel.yipai.R.id.total_price);
        await(() -> "¥880.00".contentEquals(cartTotal.getText()));
        tap(cart.findViewById(com.torrivel.yipai.R.id.submit_btn));
        return next(cart, CartConfirmActivity.class);
    }

    /** The checked line (880) with the best coupon (50 off from 500) makes an 830 order; the line leaves the cart. */
    @Test
    public void cartBecomesAnOrderWithTheCoupon() throws Exception {
        CartConfirmActivity confirm = confirmFromCart();
        TextView total = confirm.findViewById(R.id.total_price);
        // The checked line's 880 minus the 50-off coupon gives 830.
        await(() -> "¥830.00".contentEquals(total.getText()));
        await(() -> "张三".contentEquals(((TextView) confirm.findViewById(R.id.receive_name)).getText()));
        ((CheckBox) confirm.findViewById(R.id.agree_check)).setChecked(true);
        tap(confirm.findViewById(R.id.submit_order));
        Shop.started(confirm, PayCenterActivity.class);

        // Index 5 is the sixth entry, the order added after the five seeded ones.
        JsonObject order = StubServer.table("orders").get(5).getAsJsonObject();
        assertEquals(830.0, order.get("total").getAsDouble(), 0.001);
        assertEquals(1, order.get("couponid").getAsInt());
        assertTrue(StubServer.find(StubServer.table("coupons"), "id", "1").get("used").getAsBoolean());
        assertEquals(1, StubServer.table("carts").size());   // the unchecked line stays
    }

    /** Without an address (nor the agreement) the confirm screen sends nothing. */
    @Test
    public void refusesAnOrderWithoutAddress() throws Exception {
        // Dropping the seeded address leaves the confirm screen with no receiver to send.
        StubServer.table("addresses").remove(0);
        CartConfirmActivity confirm = confirmFromCart();
        tap(confirm.findViewById(R.id.submit_order));
        // The agreement is checked before the address, so the first refusal is the terms toast.
        await(toast("您尚未同意《天工艺品服务条款》"));
        ((CheckBox) confirm.findViewById(R.id.agree_check)).setChecked(true);
        tap(confirm.findViewById(R.id.submit_order));
        await(toast("请选择收货地址！"));
        // The orders table still holds only the five seeded orders.
        assertEquals(5, StubServer.table("orders").size());
    }
}
