/*
 * Drives MainActivity's home and auction tabs and AuctionDetailActivity under Robolectric, with
 * data read from StubServer tables that some tests edit before building the activity. Loads finish
 * asynchronously, so each test calls await with a condition and then asserts the same condition,
 * because await gives up without failing. The bid helper calls the activity's onClick itself and
 * then confirms in the popup, and the bid test checks both the screen and the auctions table row.
 */
package com.torrivel.yipai.ui.fragment;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The home and auction tabs of MainActivity and bidding on an auction, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuctionTabsTest {

    /**
     * Runs freshStart before every test; the table edits and App.setCurrentUser calls below come
     * after it, at the start of each test.
     */
    @Before
    public void startServer() throws Exception {
        freshStart();
    }

    /**
     * Polls up to 500 rounds. Each round runs 20 ms of main-looper time, so posted and delayed UI
     * work fires, then sleeps 10 ms of real time so work on other threads can post its results.
     * That caps a wait at about 10 s of looper time, and on timeout it returns quietly, which is
     * why every call is followed by an assertion.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The home tab lists the four seeded feed blocks. */
    @Test
    public void homeTabShowsTheFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.home_list_view);
        // Waits for the four seeded feed blocks to reach the adapter; if the wait times out, the
        // assertion reports it as a count mismatch.
        await(() -> feed.getAdapter().getCount() == 4);
        assertEquals(4, feed.getAdapter().getCount());
    }

    /** Paged from 10 to 12 rows, the feed shows once when the user leaves the home tab and comes back. */
    @Test
    public void homeFeedShowsOnceAfterPagingAndComingBack() throws Exception {
        // Grows the seeded four-row homeFeed table to 12 by appending copies of rows 0,1,2,3,0,1,…
        // (i % 4). deepCopy keeps each added row a separate JSON object.
        JsonArray rows = StubServer.table("homeFeed");
        for (int i = 0; i < 8; i++) {
            rows.add(rows.get(i % 4).deepCopy());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.home_list_view);
        await(() -> feed.getAdapter().getCount() == 10);
        // Climbs the parent chain to the first ScrollView, whose scroll position is what this test
        // drives.
        View scroll = feed;
        while (!(scroll instanceof ScrollView)) {
            scroll = (View) scroll.getParent();
        }
        // Scrolling to the full height of the ScrollView's child reaches the bottom and loads the
        // next page: the remaining 2 rows, 12 in all.
        scroll.scrollTo(0, ((ScrollView) scroll).getChildAt(0).getHeight());
        await(() -> feed.getAdapter().getCount() == 12);
        // Back to the top, away to the mall tab, then home again. The expected 10 is the first
        // page shown once, so any count above 10 means paged or repeated rows survived the return.
        scroll.scrollTo(0, 0);
        main.findViewById(R.id.radio_btn_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.radio_btn_home).performClick();
        await(() -> feed.getAdapter().getCount() == 10);
        assertEquals(10, feed.getAdapter().getCount());
    }

    /** A carousel block that came with no entries is listed, with blank titles. */
    @Test
    public void emptyCarouselIsListed() throws Exception {
        // Builds a fifth feed block of type preference, style 2, with an empty datalist, placed
        // after the four seeded rows.
        JsonObject carousel = new JsonObject();
        carousel.addProperty("type", "preference");
        carousel.addProperty("style", 2);
        carousel.addProperty("groupTitle", "轮播");
        carousel.add("datalist", new JsonArray());
        StubServer.table("homeFeed").add(carousel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.home_list_view);
        await(() -> feed.getAdapter().getCount() == 5);
        // Position 4 is the added block. The row is built straight from the adapter, so no layout
        // pass is needed to read it.
        View row = feed.getAdapter().getView(4, null, feed);
        assertEquals("轮播", ((TextView) row.findViewById(R.id.carousel_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.carousel_item_title)).getText().toString());
    }

    /** The home search hint goes on turning to a hot word after the user has been on another tab. */
    @Test
    public void homeSearchHintRotatesAfterComingBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView hint = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment4) {
                hint = f.getView().findViewById(R.id.search_hotkey);
            }
        }
        List<String> words = Arrays.asList("和田玉", "紫砂壶");
        // hint is reassigned inside the loop, so the lambda needs this effectively final copy.
        TextView shown = hint;
        await(() -> words.contains(shown.getText().toString()));
        main.findViewById(R.id.radio_btn_mall).performClick();
        // Eleven seconds of main-looper time pass while home is away, so any delayed callbacks due
        // in that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        main.findViewById(R.id.radio_btn_home).performClick();
        // Clearing the text means only a rotation made after the return can pass the final check,
        // not the word shown before leaving.
        hint.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(words.contains(hint.getText().toString()));
    }

    /** The home page's advert for the page "mall" brings the mall tab. */
    @Test
    public void mallAdvertBringsTheMallTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View advert = main.findViewById(R.id.second_adv);
        // Clicking before a listener is attached would do nothing, so the test waits until the
        // advert has one.
        await(advert::hasOnClickListeners);
        advert.performClick();
        ViewPager pages = main.findViewById(R.id.page_container);
        await(() -> pages.getCurrentItem() == MainActivity.MALL_POS);
        assertEquals(MainActivity.MALL_POS, pages.getCurrentItem());
    }

    /** The auction tab lists every auction (category -2); the 玉器 chip narrows it to that category. */
    @Test
    public void auctionTabListsAndFiltersByCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView auctions = main.findViewById(R.id.auction_list);
        RecyclerView cates = main.findViewById(R.id.auction_cate_list);
        // Waits for both loads: 3 auctions in the unfiltered list and 2 category chips, where
        // getChildCount counts only chips the RecyclerView has laid out.
        await(() -> auctions.getAdapter().getCount() == 3 && cates.getChildCount() == 2);
        assertEquals(3, auctions.getAdapter().getCount());
        TextView jade = cates.getChildAt(0).findViewById(R.id.cate_name);
        assertEquals("#玉器#", jade.getText().toString());
        // Tapping the first chip, #玉器#, reloads the list for that category, which holds 2 of the 3
        // auctions.
        cates.getChildAt(0).performClick();
        await(() -> auctions.getAdapter().getCount() == 2);
        assertEquals(2, auctions.getAdapter().getCount());
    }

    /** A bid of price + step raises the price; a bid the server finds too low is refused with its message. */
    @Test
    public void bidRaisesThePriceAndTooLowIsRefused() throws Exception {
        // Signs in user 1 with its seed token. The nickname is what the bidder row must show after
        // the bid.
        UserResp user = new UserResp();
        user.setId(1);
        user.setUserid(1);
        user.setToken("seed-token-1");
        user.setNickname("藏友甲");
        App.setCurrentUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class)
                .putExtra("KEY_AUCTION_ID", 1);
        AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class, intent).setup().get();
        TextView proposal = detail.findViewById(R.id.bid_price);
        // The proposal starts at price + step, ¥1100.00, shown with two decimals.
        await(() -> proposal.getText().toString().equals("¥1100.00"));
        assertEquals("¥1100.00", proposal.getText().toString());

        bid(detail);
        TextView price = detail.findViewById(R.id.current_price);
        await(() -> price.getText().toString().contains("1100.00"));
        // The bid is checked on the server side as well: auction 1's currentPrice in the auctions
        // table, compared exactly (delta 0).
        assertEquals(1100.0, StubServer.find(StubServer.table("auctions"), "id", "1").get("currentPrice").getAsDouble(), 0);
        assertEquals("藏友甲", ((TextView) detail.findViewById(R.id.bid_user_name)).getText().toString());

        // The page still holds the old price, so one step down (1100) passes the app's own check.
        detail.onClick(detail.findViewById(R.id.btn_reduce));
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal below puts the minimum at 1200 after the 1100 bid, which makes the step 100.
        // So the reduce tap takes the proposal one step down to 1100.
        assertEquals("¥1100.00", proposal.getText().toString());
        bid(detail);
        await(() -> "出价不能低于¥1200.00".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("出价不能低于¥1200.00", ShadowToast.getTextOfLatestToast());
        assertEquals(1100.0, StubServer.find(StubServer.table("auctions"), "id", "1").get("currentPrice").getAsDouble(), 0);
    }

    /** Calls the buttons' handler itself: ButterKnife's one-click-per-frame guard is shared by every test. */
    private static void bid(AuctionDetailActivity detail) {
        // Opens the bid popup and idles so it is shown, then taps bid_now on the latest popup. The
        // last idle lets the work queued by that tap run.
        detail.onClick(detail.findViewById(R.id.btn_bid));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bid_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
