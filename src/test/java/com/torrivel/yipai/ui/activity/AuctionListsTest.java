/*
 * Robolectric tests that drive two list screens against StubServer, which freshStart restarts
 * before each test. The first test puts a user in App, opens MainActivity, taps the my-bidding
 * entry and builds MyBiddingActivity from the intent that tap started. The second builds
 * AuctionListActivity directly with a TYPE extra. Rows fill in only after the server's answers
 * arrive, so both tests poll with await before they check the text and visibility of row views.
 * The lot test also checks the intent that a row tap starts.
 */
package com.torrivel.yipai.ui.activity;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static com.torrivel.yipai.ui.fragment.AuctionTabsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The auction lists against the server stand-in: my bids, the lots of one type. */
@RunWith(RobolectricTestRunner.class)
public class AuctionListsTest {

    @Before
    public void startServer() throws Exception {
        freshStart();
    }

    /** User 2's bids, from the me tab: leading on the running lot, won the dealt one; the newest bid first. */
    @Test
    public void myBidsShowEachLotWithItsResult() throws Exception {
        // The user is set in App directly instead of going through the login screen; both id and
        // userid are 2, with that user's token.
        UserResp user = new UserResp();
        user.setId(2);
        user.setUserid(2);
        user.setToken("seed-token-2");
        App.setCurrentUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup before the tap, so the me-tab entry is ready to click.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops activities started during setup, so getNextStartedActivity below returns only the
        // one the my-bidding tap started.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.goto_my_bidding).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The bids screen is built from the captured intent, so any extras the tap put on it reach
        // the activity.
        MyBiddingActivity bids = Robolectric.buildActivity(MyBiddingActivity.class, opened).setup().get();
        PLALoadMoreListView list = bids.findViewById(R.id.list_view_bid_auctions);
        // Waits for at least two rows and for the second row to have its price view; await fails
        // the test if this doesn't happen within 500 tries.
        await(() -> list.getChildCount() >= 2 && list.getChildAt(1).findViewById(R.id.bid_price) != null);
        // Row 0 is the finished lot: its name, the won badge and the closed label are checked.
        View dealt = list.getChildAt(0);
        assertEquals("翡翠手镯", ((TextView) dealt.findViewById(R.id.bid_auction_name)).getText().toString());
        assertEquals(View.VISIBLE, dealt.findViewById(R.id.status_biding_success).getVisibility());
        assertEquals("已结束", ((TextView) dealt.findViewById(R.id.close_time)).getText().toString());
        // Row 1 is the running lot where user 2 leads: the price shows two decimals and the
        // leading badge is visible.
        View running = list.getChildAt(1);
        assertEquals("¥1000.00", ((TextView) running.findViewById(R.id.bid_price)).getText().toString());
        assertEquals(View.VISIBLE, running.findViewById(R.id.status_biding_first).getVisibility());
    }
    /** The lots of the type a banner names ("AuctionsWithParam"), under the server's title; a lot opens its screen. */
    @Test
    public void lotsOfOneTypeOpenTheLot() throws Exception {
        // TYPE 0 picks the lot type; the list's adapter is a HeaderViewListAdapter, so counts go
        // through getWrappedAdapter and leave out header and footer views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionListActivity.class).putExtra("TYPE", 0);
        AuctionListActivity lots = Robolectric.buildActivity(AuctionListActivity.class, intent).setup().get();
        ListView list = lots.findViewById(R.id.auction_list);
        // Needs both three lots in the data and at least one laid-out row, because getChildAt
        // returns only laid-out rows.
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3 && list.getChildCount() > 0);
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("和田玉籽料挂件", ((TextView) first.findViewById(R.id.auction_v2_title)).getText().toString());
        assertEquals("¥1000.00", ((TextView) first.findViewById(R.id.auction_v2_price)).getText().toString());
        // The detail view's tap starts AuctionDetailActivity with the lot id under KEY_AUCTION_ID;
        // a missing extra would read as the default 0, not 1.
        first.findViewById(R.id.auction_v2_2_detail).performClick();
        Intent next = shadowOf(lots).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("KEY_AUCTION_ID", 0));
    }
}
