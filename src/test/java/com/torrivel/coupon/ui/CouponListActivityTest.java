/*
 * Opens the coupon list for a signed-in user against StubServer's three coupons. It checks the
 * layout, the first row's amount and the expired mark on the third row. It then deletes the first
 * coupon through its swipe menu and confirm dialog, and expects both the list and the server's
 * coupons table to shrink.
 */
package com.torrivel.coupon.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.row;
import static com.torrivel.order.ui.Shop.tap;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivel.coupon.R;
import com.torrivel.order.ui.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** As the Me tab opens it: all three coupons, the expired one greyed; the delete of a row's swipe menu removes it. */
    @Test
    public void listsAndDeletesCoupons() throws Exception {
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ListView list = coupons.findViewById(R.id.coupon_list_view);
        await(() -> list.getAdapter().getCount() == 3);
        // The content frame holds exactly one child view.
        assertEquals(1, ((ViewGroup) coupons.findViewById(android.R.id.content)).getChildCount());
        ViewGroup first = (ViewGroup) row(list, 0);
        // The amount is shown with the ¥ sign and two decimals.
        assertEquals("¥50.00", ((TextView) first.findViewById(R.id.amount_text)).getText().toString());
        // Row 2 is the expired coupon, so its timeout badge is visible.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.bj_timeout).getVisibility());

        // The first child of the swipe menu is the delete action, and it asks for confirmation
        // first.
        tap(((ViewGroup) first.getChildAt(1)).getChildAt(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(toast("删除成功"));
        // Right after the toast the adapter holds 2 rows, so the removed row is gone without
        // reopening the screen.
        assertEquals(2, list.getAdapter().getCount());
        // Coupon "1" is the one shown in row 0, and the server no longer has it.
        assertNull(StubServer.find(StubServer.table("coupons"), "id", "1"));
    }
}
