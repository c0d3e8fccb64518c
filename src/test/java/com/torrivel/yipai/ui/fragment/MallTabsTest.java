/*
 * Drives MainActivity's mall and brand tabs, MallProductDetailActivity, SearchActivity and
 * SearchResultActivity under Robolectric, with data from StubServer tables. Tabs are located by
 * fragment type through tab and find, which search nested child fragment managers. await polls
 * until asynchronous loads land before each assertion. The cart test reads the carts table back
 * through cartLine, and the search test checks the local SearchWordDao history as well as the
 * started results screen.
 */
package com.torrivel.yipai.ui.fragment;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.util.ClickThrottle;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.db.SearchWordDao;
import com.torrivel.yipai.ui.activity.MainActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.SearchActivity;
import com.torrivel.yipai.ui.activity.SearchResultActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The mall and brand tabs of MainActivity, the product page and search, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTabsTest {

    @Before
    public void startServer() throws Exception {
        freshStart();
    }

    /**
     * Same polling as in the other tab tests: up to 500 rounds of 20 ms of main-looper time plus a
     * 10 ms real sleep, returning quietly on timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Fails the test with an AssertionError naming the class when no fragment of that type is
     * found, rather than handing back null.
     */
    private static View tab(MainActivity main, Class<?> type) {
        View shown = find(main.getSupportFragmentManager(), type);
        if (shown == null) {
            throw new AssertionError(type + " not shown");
        }
        return shown;
    }

    /** A tab's own pages are kept by its child fragment manager. */
    private static View find(android.support.v4.app.FragmentManager manager, Class<?> type) {
        // Searches depth first: each fragment is matched against type before its child manager is
        // searched, and only added fragments are descended into. The first match's view is
        // returned.
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
            View shown = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (shown != null) {
                return shown;
            }
        }
        return null;
    }

    /** Mall tab: top categories, the recommended channel and one card per product; a card opens its page. */
    @Test
    public void mallTabShowsCategoriesChannelsAndProducts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_btn_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by fragment type, so the lookup works whether the page sits at the top level or
        // inside another fragment.
        View mall = tab(main, MallIndexFragment.class);
        AdapterView<?> cates = mall.findViewById(R.id.cate_list);
        AdapterView<?> channels = mall.findViewById(R.id.channel_list);
        AdapterView<?> products = mall.findViewById(R.id.product_list);
        // Waits for all three lists together: 2 top categories, 1 recommended channel and 3
        // products.
        await(() -> cates.getCount() == 2 && channels.getCount() == 1 && products.getCount() == 3);
        assertEquals(2, cates.getCount());
        // The channel row is built straight from the adapter, so its text can be read without a
        // layout pass.
        assertEquals("文房雅器", ((TextView) channels.getAdapter().getView(0, null, channels)
                .findViewById(R.id.channel_name)).getText().toString());
        assertEquals(3, products.getCount());
        // Clears earlier started intents, so the next one read is the product page opened by the
        // click.
        shadowOf(main).clearNextStartedActivities();
        // Clicks the image in the third card (position 2). The product there has ID 4, which the
        // started intent must carry under the extra "ID".
        products.getAdapter().getView(2, null, products).findViewById(R.id.product_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MallProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("ID", 0));
    }

    /** Brand tab: the seeded brands, and the masters under 匠人. */
    @Test
    public void brandTabShowsBrandsAndMasters() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_btn_master).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The brand tab holds both BrandHomeFragment and MasterFragment, and each is found by
        // type.
        RecyclerView brands = tab(main, BrandHomeFragment.class).findViewById(R.id.brand_list);
        BaseQuickAdapter<?> shown = (BaseQuickAdapter<?>) brands.getAdapter();
        // Waits for at least 2, then asserts exactly 2, so rows loaded more than once fail the
        // test rather than prolong the wait.
        await(() -> shown.getData().size() >= 2);
        assertEquals(2, shown.getData().size());
        AdapterView<?> list = tab(main, MasterFragment.class).findViewById(R.id.master_list_view);
        // The master list has header views, so counting goes through the wrapped adapter to see
        // only masters.
        Adapter masters = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> masters.getCount() >= 2);
        assertEquals(2, masters.getCount());
    }

    /** A master without a slogan is listed under 匠人 with the others. */
    @Test
    public void masterWithoutSloganIsListed() throws Exception {
        // Removes slogan from the second seeded master before launch, so the list must cope with
        // the missing field.
        StubServer.table("masterList").get(1).getAsJsonObject().remove("slogan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_btn_master).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> list = tab(main, MasterFragment.class).findViewById(R.id.master_list_view);
        Adapter masters = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> masters.getCount() >= 2);
        // Position 1 of the wrapped adapter is that second master, 壶艺李.
        View row = masters.getView(1, null, list);
        assertEquals("壶艺李", ((TextView) row.findViewById(R.id.master_name)).getText().toString());
    }

    /** A product with two sizes: the opened size is picked; "add to cart" puts it in the cart (badge 2 -> 3). */
    @Test
    public void productPageAddsTheChosenSkuToTheCart() throws Exception {
        // Signs in user 1; cartLine looks up lines for this same userId.
        UserResp user = new UserResp();
        user.setId(1);
        user.setToken("seed-token-1");
        user.setPhone("13800000001");
        App.setCurrentUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallProductDetailActivity.class)
                .putExtra("ID", 3);
        // Opens product 3, whose two SKUs must both appear in sku_list.
        MallProductDetailActivity page = Robolectric.buildActivity(MallProductDetailActivity.class, intent).setup().get();
        AdapterView<?> skus = page.findViewById(R.id.sku_list);
        await(() -> skus.getCount() == 2);
        assertEquals(2, skus.getCount());
        assertEquals("¥1280.0", ((TextView) page.findViewById(R.id.product_price)).getText().toString());
        page.findViewById(R.id.buy_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new line is found in the carts table by userId 1 and skuid 3, and it must hold count
        // 1.
        await(() -> cartLine(3) != null);
        assertNotNull(cartLine(3));
        assertEquals(1, cartLine(3).get("count").getAsInt());
        TextView badge = page.findViewById(R.id.cart_count);
        // The badge goes from the 2 lines already in the cart to 3 after the add.
        await(() -> "3".contentEquals(badge.getText()));
        assertEquals("3", badge.getText().toString());
    }

    /**
     * Returns the first carts row with userId 1 and the given skuid, or null while there is none,
     * which lets await poll on it.
     */
    private static JsonObject cartLine(int skuId) {
        for (JsonElement e : StubServer.table("carts")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("userId").getAsInt() == 1 && line.get("skuid").getAsInt() == skuId) {
                return line;
            }
        }
        return null;
    }

    /** A search is kept in the local history and its results tab lists the matching product only. */
    @Test
    public void searchKeepsTheWordAndShowsMatches() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.condition_text)).setText("紫砂");
        search.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one SearchWordDao row must hold the word, so saving it twice also fails.
        assertEquals(1, App.getDaoSession().getSearchWordDao().queryBuilder()
                .where(SearchWordDao.Properties.KeyWord.eq("紫砂")).count());
        // The search tap starts SearchResultActivity. Its intent is reused below to build that
        // activity with the same extras.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());

        // The results open later than the search tap on a device; sooner, UiHelper.isBusy() (a 100 ms
        // window of real time) keeps the results fragment from loading on resume.
        Thread.sleep(150);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        AdapterView<?> grid = results.findViewById(R.id.product_grid);
        // Among the seeded products, only 朱泥紫砂壶 matches 紫砂.
        await(() -> grid.getCount() == 1);
        assertEquals(1, grid.getCount());
        assertEquals("朱泥紫砂壶", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.product_name)).getText().toString());
    }

    /** A new word typed on the results screen brings its products to the goods tab. */
    @Test
    public void resultsTakeANewWord() throws Exception {
        // Starts on the results for 紫砂, with the keyword under the extra SEARCH_KEYWPRD.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("SEARCH_KEYWPRD", "紫砂");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        AdapterView<?> grid = results.findViewById(R.id.product_grid);
        await(() -> grid.getCount() == 1);
        ((EditText) results.findViewById(R.id.condition_text)).setText("平安");
        // ClickThrottle.reset() runs right before the tap, so throttle state from earlier clicks
        // does not hold it back.
        ClickThrottle.reset();
        results.findViewById(R.id.btn_search).performClick();
        // Waits until the first grid row names 和田玉平安扣, the product that matches 平安.
        await(() -> "和田玉平安扣".equals(((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.product_name)).getText().toString()));
        assertEquals("和田玉平安扣", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.product_name)).getText().toString());
    }
}
