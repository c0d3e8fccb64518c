package com.torrivel.yipai.ui.activity;

import static com.torrivel.yipai.ui.activity.LoginActivityTest.click;
import static com.torrivel.yipai.ui.activity.LoginActivityTest.freshStart;
import static com.torrivel.yipai.ui.fragment.AuctionTabsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.order.ui.Shop;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.rong.RongActionClient;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The lot screen against the server stand-in: live bids and the hammer through the lot's chat room, reminders, favourites. */
@RunWith(RobolectricTestRunner.class)
public class AuctionDetailActivityTest {

    @Before
    public void startServer() throws Exception {
        freshStart();
    }

    /** User 1 as the login leaves them: current user, connected to Rong with the server's token. */
    static void signIn() {
        UserResp user = new UserResp();
        user.setId(1);
        user.setUserid(1);
        user.setToken("seed-token-1");
        user.setNickname("藏友甲");
        App.setCurrentUser(user);
        RongActionClient.connect("rong-token-1");
    }

    static AuctionDetailActivity open(int lot) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class)
                .putExtra("KEY_AUCTION_ID", lot);
        return Robolectric.buildActivity(AuctionDetailActivity.class, intent).setup().get();
    }

    /** Another user bids on lot 1 from their own phone: the request carries their token. */
    static void bidFrom(String token, String price) {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.auction-app.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "bids_addByDeposit");
        data.put("aid", "1");
        data.put("price", price);
        entity.setData(data);
        UserResp me = App.getCurrentUser();
        UserResp other = new UserResp();
        other.setToken(token);
        App.setCurrentUser(other);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp>() {
            @Override
            public void onResp(DataResp resp) {
            }

            @Override
            protected void onFail(Request request, Exception e) {
            }
        });
        App.setCurrentUser(me);
    }

    static String text(android.app.Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Another user's bid reaches the open lot through its room; when the close time passes the deal closes it. */
    @Test
    public void liveBidAndDealReachTheOpenLot() throws Exception {
        signIn();
        AuctionDetailActivity detail = open(1);
        await(() -> text(detail, R.id.bid_price).equals("¥1100.00"));

        bidFrom("seed-token-2", "1300");
        await(() -> text(detail, R.id.bid_price).equals("¥1400.00") && text(detail, R.id.current_price).equals("¥1300.00 元"));
        assertEquals("¥1400.00", text(detail, R.id.bid_price));
        assertEquals("藏友乙", text(detail, R.id.bid_user_name));
        assertEquals("¥1300.00 元", text(detail, R.id.current_price));

        String past = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000));
        StubServer.find(StubServer.table("auctions"), "id", "1").addProperty("trueCloseTime", past);
        await(() -> detail.findViewById(R.id.set_alarm).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.set_alarm).getVisibility());
        assertEquals("¥1300.00", text(detail, R.id.bid_price));
        assertEquals(3, StubServer.find(StubServer.table("auctions"), "id", "1").get("status").getAsInt());
    }
    /** The lot's reminder and favourite go on and off, and a new visit shows what the server kept for the user. */
    @Test
    public void remindAndFavouriteGoOnAndOff() throws Exception {
        signIn();
        AuctionDetailActivity detail = open(1);
        await(() -> text(detail, R.id.bid_price).equals("¥1100.00"));
        detail.onClick(detail.findViewById(R.id.set_alarm));
        await(() -> text(detail, R.id.set_alarm).equals("取消\n提醒"));
        detail.collect();
        await(() -> detail.findViewById(R.id.btn_collected).getVisibility() == View.VISIBLE);

        AuctionDetailActivity again = open(1);
        await(() -> text(again, R.id.set_alarm).equals("取消\n提醒")
                && again.findViewById(R.id.btn_collected).getVisibility() == View.VISIBLE);
        assertEquals("取消\n提醒", text(again, R.id.set_alarm));
        assertEquals(View.GONE, again.findViewById(R.id.btn_collect).getVisibility());

        again.onClick(again.findViewById(R.id.set_alarm));
        await(() -> text(again, R.id.set_alarm).equals("设置\n提醒"));
        again.cancelCollect();
        await(() -> again.findViewById(R.id.btn_collect).getVisibility() == View.VISIBLE);
        assertEquals(0, StubServer.table("reminds").size());
        assertEquals(0, lotFavourites());
    }

    /** The favourite lots (type 2) the stand-in keeps, of any user. */
    private static int lotFavourites() {
        int n = 0;
        for (JsonElement f : StubServer.table("favorites")) {
            n += f.getAsJsonObject().get("type").getAsInt() == 2 ? 1 : 0;
        }
        return n;
    }

    /** A guest who taps favourite or reminder is sent to login, and nothing is kept. */
    @Test
    public void guestIsSentToLogin() throws Exception {
        AuctionDetailActivity detail = open(1);
        await(() -> text(detail, R.id.bid_price).equals("¥1100.00"));
        detail.collect();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, lotFavourites());

        detail.onClick(detail.findViewById(R.id.set_alarm));
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, StubServer.table("reminds").size());
    }

    /** The session's reminder is set for the user, and the button says so. */
    @Test
    public void sessionReminder() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionSessionActivity.class).putExtra("ID", 1);
        AuctionSessionActivity session = Robolectric.buildActivity(AuctionSessionActivity.class, intent).setup().get();
        session.alerm();
        TextView alarm = session.findViewById(R.id.set_alarm);
        await(() -> alarm.getText().toString().equals("已提醒"));
        assertEquals("已提醒", alarm.getText().toString());
        assertEquals("已设置提醒", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.table("stageReminds").size());
    }
    /** Share and the master's picture do nothing while the session's info has not come (here it is refused). */
    @Test
    public void sessionTapsBeforeItsInfoDoNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionSessionActivity.class).putExtra("ID", 99);
        AuctionSessionActivity session = Robolectric.buildActivity(AuctionSessionActivity.class, intent).setup().get();
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        session.shareBtn();
        session.masterDetail();
        assertNull(shadowOf(session).getNextStartedActivity());
    }

    /** Each lot of the session shows its own count of bids. */
    @Test
    public void sessionShowsEachLotsBidCount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuctionSessionActivity.class).putExtra("ID", 1);
        AuctionSessionActivity session = Robolectric.buildActivity(AuctionSessionActivity.class, intent).setup().get();
        android.widget.GridView lots = session.findViewById(R.id.auction_session_list);
        await(() -> lots.getCount() == 3);
        String[] counts = new String[3];
        for (int i = 0; i < 3; i++) {
            counts[i] = ((TextView) lots.getAdapter().getView(i, null, lots).findViewById(R.id.bid_count)).getText().toString();
        }
        assertEquals("[1次出价, 0次出价, 1次出价]", java.util.Arrays.toString(counts));
    }

    /** Paying lot 2's deposit from the balance with a wrong SMS code is refused: nothing taken, no deposit kept. */
    @Test
    public void depositBalancePayRefusesAWrongCode() throws Exception {
        signIn();
        App.getCurrentUser().setPhone("13800000001");
        AuctionDetailActivity detail = open(2);
        await(() -> detail.findViewById(R.id.btn_donate).getVisibility() == View.VISIBLE);
        Shop.tap(detail.findViewById(R.id.btn_donate));
        DonateDepositActivity deposit = Shop.next(detail, DonateDepositActivity.class);
        await(() -> text(deposit, R.id.balance_btn).contains("1200"));
        Shop.tap(deposit.findViewById(R.id.balance_btn));
        Shop.tap(deposit.findViewById(R.id.donate_submit));
        View popup = shadowOf(deposit.getApplication()).getLatestPopupWindow().getContentView();
        Shop.tap(popup.findViewById(R.id.get_auth_code_btn));
        await(() -> "验证码已发送，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.find(StubServer.table("captchas"), "phone", "13800000001").addProperty("code", "423604");
        ((TextView) popup.findViewById(R.id.auth_code)).setText("423605");
        Shop.tap(popup.findViewById(R.id.submit_pay));
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1200.0, StubServer.find(StubServer.table("users"), "id", "1").get("balance").getAsDouble(), 0);
        assertEquals(0, StubServer.table("deposits").size());
    }

    /** A lot that closes with no bid is aborted: the abort message shows it unsold. */
    @Test
    public void lotWithoutBidsClosesUnsold() throws Exception {
        signIn();
        AuctionDetailActivity detail = open(2);
        await(() -> text(detail, R.id.bid_price).equals("¥550.00"));
        String past = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000));
        StubServer.find(StubServer.table("auctions"), "id", "2").addProperty("trueCloseTime", past);
        await(() -> text(detail, R.id.bid_user_name).equals("无人出价，已流拍")
                && detail.findViewById(R.id.set_alarm).getVisibility() == View.GONE);
        assertEquals("无人出价，已流拍", text(detail, R.id.bid_user_name));
        assertEquals(View.GONE, detail.findViewById(R.id.set_alarm).getVisibility());
        assertEquals(4, StubServer.find(StubServer.table("auctions"), "id", "2").get("status").getAsInt());
    }
    /** A lot in warm-up shows its start price; when its open time passes the open message turns it to bidding. */
    @Test
    public void warmUpLotOpensThroughItsRoom() throws Exception {
        signIn();
        com.google.gson.JsonObject lot = StubServer.find(StubServer.table("auctions"), "id", "1");
        lot.addProperty("status", 2);
        lot.addProperty("openTime", "2036-01-01 10:00:00");
        AuctionDetailActivity detail = open(1);
        await(() -> text(detail, R.id.bid_price).equals("¥800.00"));
        assertEquals("¥800.00", text(detail, R.id.bid_price));
        lot.addProperty("openTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000)));
        await(() -> text(detail, R.id.bid_price).equals("¥1100.00"));
        assertEquals("¥1100.00", text(detail, R.id.bid_price));
        assertEquals(1, lot.get("status").getAsInt());
    }

    /** The lot's client (ApiClient) answers one call at a time, in the order asked: a refresh of the bid part asks the lot, then its bids. */
    private static Dispatcher oneAtATime() throws Exception {
        Field client = ApiClient.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(ApiClient.getInst())).getDispatcher();
        calls.setMaxRequests(1);
        return calls;
    }

    /** A lot closing with a bid keeps the deal row at the end of its bid list when the bids answer comes after the lot's. */
    @Test
    public void dealRowShowsWhenTheBidsAnswerComesLast() throws Exception {
        Dispatcher calls = oneAtATime();
        try {
            signIn();
            AuctionDetailActivity detail = open(1);
            await(() -> text(detail, R.id.current_price).equals("¥1000.00 元"));
            click(detail, R.id.bid_history);
            String past = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000));
            StubServer.find(StubServer.table("auctions"), "id", "1").addProperty("trueCloseTime", past);
            await(() -> detail.findViewById(R.id.set_alarm).getVisibility() == View.GONE
                    && calls.getRunningCallCount() + calls.getQueuedCallCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
            ListView bids = detail.findViewById(R.id.bidding_list_view);
            assertEquals(2, bids.getAdapter().getCount());
            assertEquals("已成交", ((TextView) Shop.row(bids, 1).findViewById(R.id.status_text)).getText().toString());
        } finally {
            calls.setMaxRequests(64);
        }
    }

    /** A room bid that raises the proposal while the confirm pop-up is open: the bid sent is the pop-up's price. */
    @Test
    public void bidSendsThePopUpsPrice() throws Exception {
        signIn();
        AuctionDetailActivity detail = open(1);
        await(() -> text(detail, R.id.bid_price).equals("¥1100.00"));
        click(detail, R.id.btn_bid);
        View popUp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("出价 ¥1100.0", ((TextView) popUp.findViewById(R.id.bid_price)).getText().toString());
        bidFrom("seed-token-2", "1100");
        await(() -> text(detail, R.id.bid_price).equals("¥1200.00"));
        popUp.findViewById(R.id.bid_now).performClick();
        await(() -> "出价不能低于¥1200.00".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("出价不能低于¥1200.00", ShadowToast.getTextOfLatestToast());
        assertEquals(1100.0, StubServer.find(StubServer.table("auctions"), "id", "1").get("currentPrice").getAsDouble(), 0);
    }

    /** Another user's bid below the user's raised proposal still shows its price and leader; the proposal stays. */
    @Test
    public void lowerRoomBidUpdatesPriceAndLeader() throws Exception {
        signIn();
        AuctionDetailActivity detail = open(1);
        await(() -> text(detail, R.id.bid_price).equals("¥1100.00"));
        click(detail, R.id.btn_bid);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bid_now).performClick();
        await(() -> "success".equals(ShadowToast.getTextOfLatestToast()) && text(detail, R.id.bid_user_name).equals("藏友甲"));
        click(detail, R.id.btn_add);
        String proposal = text(detail, R.id.bid_price);
        bidFrom("seed-token-2", "1200");
        await(() -> text(detail, R.id.current_price).equals("¥1200.00 元"));
        assertEquals("¥1200.00 元", text(detail, R.id.current_price));
        assertEquals("藏友乙", text(detail, R.id.bid_user_name));
        assertEquals(proposal, text(detail, R.id.bid_price));
    }

    /** The price buttons of a lot that could not be read change nothing and don't crash. */
    @Test
    public void priceTapsOnALotThatCouldNotBeReadDoNothing() throws Exception {
        AuctionDetailActivity detail = open(99);
        String shown = text(detail, R.id.bid_price);
        detail.onClick(detail.findViewById(R.id.btn_add));
        detail.onClick(detail.findViewById(R.id.btn_reduce));
        assertEquals(shown, text(detail, R.id.bid_price));
    }

    /** Submitting a deposit whose lot could not be read does not crash: the lot is asked for again. */
    @Test
    public void depositSubmitBeforeItsLotIsReadAsksAgain() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonateDepositActivity.class).putExtra("KEY_AUCTION_ID", 99);
        DonateDepositActivity deposit = Robolectric.buildActivity(DonateDepositActivity.class, intent).setup().get();
        await(() -> ShadowToast.shownToastCount() == 1);
        Shop.tap(deposit.findViewById(R.id.donate_submit));
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("拍品不存在", ShadowToast.getTextOfLatestToast());
    }
}
