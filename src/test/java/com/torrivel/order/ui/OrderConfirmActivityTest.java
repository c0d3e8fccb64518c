/*
 * Opens the buy-now confirm screen for two of sku 1, waits for the price and the default address
 * to load, and checks that submit adds one unpaid order and starts the pay centre. waitFor polls
 * the main looper until a text view shows the expected text.
 */
package com.torrivel.order.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrivel.order.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** Buy two of sku 1 (880) now: default address shown, submit creates an unpaid order and opens the pay page. */
    @Test
    public void submitCreatesTheOrder() throws Exception {
        Intent intent = new Intent().putExtra("PRODUCT_SKU_ID", 1).putExtra("PRODUCT_NUM", 2).putExtra("USER_PHONE", "13800000001");
        OrderConfirmActivity page = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        // Two of sku 1 at 880 each gives 1760.
        waitFor((TextView) page.findViewById(R.id.total_price), "¥1760.00");
        waitFor((TextView) page.findViewById(R.id.receive_name), "张三");
        JsonArray orders = StubServer.table("orders");
        int before = orders.size();

        page.findViewById(R.id.submit_order).performClick();
        Intent next = null;
        // Up to 500 rounds, each advancing the looper 20 ms and sleeping 10 ms of real time so
        // background requests can post their results back.
        for (int i = 0; i < 500 && (next = shadowOf(page).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(PayCenterActivity.class.getName(), next.getComponent().getClassName());

        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(before).getAsJsonObject();
        // Removing the new order restores the seeded count for other tests.
        orders.remove(before);
        assertEquals("waitforpay", order.get("status").getAsString());
        assertEquals(2, order.get("num").getAsInt());
        assertEquals(1, order.get("addr_id").getAsInt());
    }

    /**
     * Gives up after 500 rounds, then asserts so that a mismatch reports the text actually shown.
     */
    static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.contentEquals(view.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(text, view.getText().toString());
    }
}
