/*
 * Checks the per-status order screens that open from a row of the order list. fromList opens the
 * list for a status, taps its first row and waits for the next screen's rows. The tests then act
 * on those rows and read the outcome back from the StubServer orders table, where seeded order 4
 * is paid and order 5 is shipped.
 */
package com.torrivel.order.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.next;
import static com.torrivel.order.ui.Shop.row;
import static com.torrivel.order.ui.Shop.tap;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivel.order.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusScreensTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** The screen that a row of the order list's tab opens, with its rows loaded and no overlay left. */
    private static <T extends Activity> T fromList(String status, Class<T> type, int rows) throws Exception {
        // open returns only once the list's rows are loaded and its overlay is gone, so the tap
        // lands on a real row.
        OrderListActivity list = OrderListActivityTest.open(status, rows);
        tap(row((RecyclerView) list.findViewById(R.id.list_view), 0));
        T screen = next(list, type);
        RecyclerView view = screen.findViewById(R.id.list_view);
        await(() -> Shop.orders(view) == rows);
        // A single child under content means the loading overlay placed over the layout has been
        // removed.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        return screen;
    }

    private static String status(String id) {
        // Reads the status stored on the server rather than what the screen shows.
        return StubServer.find(StubServer.table("orders"), "id", id).get("status").getAsString();
    }

    /** A paid order waits for delivery: its package can remind the seller, its row opens the detail. */
    @Test
    public void waitDeliverRemindsAndOpensTheDetail() throws Exception {
        OrderWaitDeliverActivity screen = fromList("paid", OrderWaitDeliverActivity.class, 1);
        RecyclerView view = screen.findViewById(R.id.list_view);
        ViewGroup packages = row(view, 0).findViewById(R.id.order_items);
        tap(packages.getChildAt(0).findViewById(R.id.remind_btn));
        await(toast("提醒成功"));
        // A reminder is recorded on the order itself as a reminded property.
        assertTrue(StubServer.find(StubServer.table("orders"), "id", "4").has("reminded"));

        tap(row(view, 0));
        OrderDetailActivity detail = next(screen, OrderDetailActivity.class);
        await(() -> "张三".contentEquals(((TextView) detail.findViewById(R.id.name_text)).getText()));
        // The detail shows the 880 price of the paid order.
        assertEquals("¥880.00", ((TextView) detail.findViewById(R.id.order_prod_price)).getText().toString());
    }

    /** Confirming receipt moves the shipped order to the finished ones. */
    @Test
    public void confirmReceiptFinishesTheOrder() throws Exception {
        OrderWaitReceiveActivity screen = fromList("shipped", OrderWaitReceiveActivity.class, 1);
        RecyclerView view = screen.findViewById(R.id.list_view);
        tap(row(view, 0).findViewById(R.id.action_btn));
        // The confirmed order leaves the to-receive list.
        await(() -> Shop.orders(view) == 0);
        assertEquals("complete", status("5"));
        // The finished list now holds two rows: the order that was already complete plus order 5.
        fromList("complete", OrderFinishActivity.class, 2);
    }
}
