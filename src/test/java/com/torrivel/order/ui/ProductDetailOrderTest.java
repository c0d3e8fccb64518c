package com.torrivel.order.ui;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.await;
import static com.torrivel.order.ui.Shop.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("ID", 1)).setup().get();
        await(() -> "青花缠枝莲纹瓶".contentEquals(((TextView) page.findViewById(R.id.prod_name)).getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.master_info_wrap).getVisibility());
        assertEquals("玉匠老周", ((TextView) page.findViewById(R.id.master_name)).getText().toString());

        tap(page.findViewById(R.id.btn_not_collect));
        await(() -> page.findViewById(R.id.btn_has_collect).getVisibility() == View.VISIBLE);
        assertNotNull(StubServer.find(StubServer.table("favorites"), "type", "3"));

        tap(page.findViewById(R.id.btn_order));
        ActivityController<OrderPayActivity> pay = Robolectric.buildActivity(OrderPayActivity.class, Shop.started(page, OrderPayActivity.class)).setup();
        await(() -> "¥880.00".contentEquals(((TextView) pay.get().findViewById(R.id.prod_price)).getText()));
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
}
