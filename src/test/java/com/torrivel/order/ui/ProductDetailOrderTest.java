/*
 * Covers product pages and their path into ordering against StubServer. The collectible and mall
 * product pages show the maker, while favouriting and buying create server records. The photo
 * viewer's save reports its real outcome, and unknown or sold-out products cannot be ordered.
 * Tests that open pay pages destroy them at the end so later tests do not receive their pay
 * events. The sold-out tests change seeded stock in place.
 */
package com.torrivel.order.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrivel.order.data.OrderListResp;
import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.activity.CommonPhotoViewActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.ProductDetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailOrderTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** A collected product's page shows its maker, keeps the favourite, and buys one into the pay page. */
    @Test
    public void productPageFavoursAndOrders() throws Exception {
        // Product 1 is seeded with a maker, so its maker block is visible.
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("ID", 1)).setup().get();
        await(() -> "青花缠枝莲纹瓶".contentEquals(((TextView) page.findViewById(R.id.prod_name)).getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.master_info_wrap).getVisibility());
        assertEquals("玉匠老周", ((TextView) page.findViewById(R.id.master_name)).getText().toString());

        tap(page.findViewById(R.id.btn_not_collect));
        await(() -> page.findViewById(R.id.btn_has_collect).getVisibility() == View.VISIBLE);
        // The favourite is stored with type 3.
        assertNotNull(StubServer.find(StubServer.table("favorites"), "type", "3"));

        tap(page.findViewById(R.id.btn_order));
        // Robolectric only records the started intent, so it is replayed into a real
        // OrderPayActivity to see the pay page load.
        ActivityController<OrderPayActivity> pay = Robolectric.buildActivity(OrderPayActivity.class, Shop.started(page, OrderPayActivity.class)).setup();
        await(() -> "¥880.00".contentEquals(((TextView) pay.get().findViewById(R.id.prod_price)).getText()));
        // Index 5 is the order this purchase created, after the five seeded ones.
        assertEquals("waitforpay", StubServer.table("orders").get(5).getAsJsonObject().get("status").getAsString());
        pay.destroy();   // no pay events for it in later tests
    }

    /** The mall's product page shows its maker, whose logo opens the maker's page. */
    @Test
    public void mallProductPageShowsItsMaker() throws Exception {
        MallProductDetailActivity page = Robolectric.buildActivity(MallProductDetailActivity.class, new Intent().putExtra("ID", 1)).setup().get();
        await(() -> "玉匠老周".contentEquals(((TextView) page.findViewById(R.id.master_name)).getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.master_part).getVisibility());
        tap(page.findViewById(R.id.master_logo));
        assertEquals(1, Shop.started(page, MasterDetailActivityV2.class).getIntExtra("KEY_USER_ID", 0));
    }

    /** The photo viewer's save tells that a picture was saved only once it is: one the server has no longer fails. */
    @Test
    public void photoSaveTellsItsOutcome() throws Exception {
        // Each pair holds a picture URL and the toast expected after saving it; the stub server
        // has no image at the second URL.
        for (String[] picture : new String[][] {{"http://api.example/img/u1.png", "保存成功"}, {"http://api.example/img/gone", "保存失败"}}) {
            Intent intent = new Intent().putStringArrayListExtra("IMAGE_URL_LIST", new java.util.ArrayList<>(java.util.Arrays.asList(picture[0])));
            CommonPhotoViewActivity viewer = Robolectric.buildActivity(CommonPhotoViewActivity.class, intent).setup().get();
            // Resetting toasts keeps the previous round's toast from satisfying the await below.
            ShadowToast.reset();
            // Idling lets the viewer lay out and start loading before it is touched.
            shadowOf(Looper.getMainLooper()).idle();
            long now = SystemClock.uptimeMillis();
            // A down event held for a second with no up counts as a long press, which opens the
            // save popup.
            photoView(viewer.getWindow().getDecorView()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tap(shadowOf(viewer.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_photo));
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(picture[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first search for the first PhotoView in the tree, returning null when there is none.
     */
    private static View photoView(View view) {
        if (view instanceof uk.co.senab.photoview.PhotoView) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = photoView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A product the server doesn't know closes its page with a message, instead of a blank page; taps on it do nothing. */
    @Test
    public void unknownMallProductClosesItsPage() throws Exception {
        MallProductDetailActivity page = Robolectric.buildActivity(MallProductDetailActivity.class, new Intent().putExtra("ID", 99)).setup().get();
        // The server does not know id 99, so the page finishes itself.
        await(page::isFinishing);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // Every control of the finished page is tapped; none of them may start another screen.
        for (int id : new int[] {R.id.price_part, R.id.buyNum_add_btn, R.id.buy_btn, R.id.service_phone, R.id.master_logo}) {
            tap(page.findViewById(id));
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Alipay leaves the order unpaid: the pay page's loading cover goes again, so the page still takes taps. */
    @Test
    public void payPageIsUncoveredAfterAlipay() throws Exception {
        OrderListResp order = new OrderListResp();
        order.orderId = "1";
        // Seeded order 1 costs 460 and is unpaid.
        ActivityController<OrderPayActivity> pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("ORDER_INFO", order).putExtra("USER_PHONE", "13800000001")).setup();
        ViewGroup content = pay.get().findViewById(android.R.id.content);
        await(() -> "¥460.00".contentEquals(((TextView) pay.get().findViewById(R.id.prod_price)).getText())
                && pay.get().findViewById(R.id.alipay_btn).getVisibility() == View.VISIBLE);
        tap(pay.get().findViewById(R.id.alipay_btn));
        tap(pay.get().findViewById(R.id.btn_go_pay));
        // A single child under content means the loading cover added for the payment has been
        // taken off again.
        await(() -> content.getChildCount() == 1);
        assertEquals("waitforpay", StubServer.find(StubServer.table("orders"), "id", "1").get("status").getAsString());
        pay.destroy();
    }

    /** A sold-out size is not ordered, though the size the page opened with is in stock. */
    @Test
    public void soldOutSizeIsNotOrdered() throws Exception {
        StubServer.find(StubServer.table("skus"), "id", "3").addProperty("stock", 0);
        MallProductDetailActivity page = Robolectric.buildActivity(MallProductDetailActivity.class, new Intent().putExtra("ID", 1)).setup().get();
        AdapterView<?> skus = page.findViewById(R.id.sku_list);
        await(() -> skus.getCount() == 2);
        // Selects position 1, id 3, which is the size that was just emptied.
        skus.performItemClick(null, 1, 3);
        // The order attempt through the price part is refused with the sold-out toast and starts
        // nothing.
        tap(page.findViewById(R.id.price_part));
        assertEquals("此商品已售罄", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A sold-out product can't be ordered, even after the favourite's toast. */
    @Test
    public void soldOutProductStaysUnorderable() throws Exception {
        // Sku 2 belongs to product 2, which the page opens with.
        StubServer.find(StubServer.table("skus"), "id", "2").addProperty("stock", 0);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("ID", 2)).setup().get();
        await(() -> "和田玉平安扣".contentEquals(((TextView) page.findViewById(R.id.prod_name)).getText()));
        assertFalse(page.findViewById(R.id.btn_order).isEnabled());

        // Favouriting redraws the buttons, but the order button must stay disabled.
        tap(page.findViewById(R.id.btn_not_collect));
        await(() -> page.findViewById(R.id.btn_has_collect).getVisibility() == View.VISIBLE);
        assertFalse(page.findViewById(R.id.btn_order).isEnabled());
    }
}
