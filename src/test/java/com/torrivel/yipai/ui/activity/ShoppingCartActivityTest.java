/*
 * Tests the shopping cart screen under Robolectric after signing in through Shop. The test waits
 * for the total to show the seeded amount, reads the first product line of the first shop row,
 * taps its "+" button and waits for the raised total. waitFor does the polling: it advances the
 * main looper and sleeps until the text matches or the tries run out.
 */
package com.torrivel.yipai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivel.order.ui.Shop;
import com.torrivel.yipai.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** Seeded cart: 880 x1 checked, 260 x2 unchecked; "+" on the first line doubles the total. */
    @Test
    public void plusRaisesTheCountAndTheTotal() throws Exception {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        TextView total = cart.findViewById(R.id.total_price);
        waitFor(total, "¥880.00");
        // Runs another 100 ms of main-looper time after the total appears, so work already posted
        // to the main thread runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The list is nested: the cart list holds one row per shop, and each shop row has its own
        // product_list. Index 0 at both levels is the checked 880 line.
        ViewGroup shopRow = (ViewGroup) ((ViewGroup) cart.findViewById(R.id.cart_list)).getChildAt(0);
        ViewGroup line = (ViewGroup) ((ViewGroup) shopRow.findViewById(R.id.product_list)).getChildAt(0);
        assertEquals("1", ((TextView) line.findViewById(R.id.product_num)).getText().toString());
        line.findViewById(R.id.btn_plus).performClick();

        // Two of the 880 line make 1760.00. The unchecked 260 x2 line adds nothing to the total.
        waitFor(total, "¥1760.00");
    }

    static void waitFor(TextView view, String text) throws InterruptedException {
        // Tries at most 500 times. Each round advances 20 ms of looper time and sleeps 10 ms of
        // real time, so a missing text gives up after about 5 s of wall time.
        for (int i = 0; i < 500 && !text.contentEquals(view.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Still asserts after the loop, so a timeout fails with the expected and actual texts
        // instead of passing silently.
        assertEquals(text, view.getText().toString());
    }
}
