/*
 * Hosts a group chat room for an auction, with a panel above a ChatFragment that shows the current
 * lot, its countdown, price and highest bidder. The intent URI built by start picks the room and
 * whether the panel is used. Group rooms then join the server room and, outside chat-only mode,
 * fetch room info that renderInfo turns into panel state. Bus events for the same room keep the
 * panel current: OpenEvent refetches, BidEvent raises the price, DelayEvent restarts the countdown
 * and CloseEvent hides the panel. The auction, lastBidding and mInfo fields hold the rendered lot
 * and are reset together by restore.
 */
package com.torrivel.yipai.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.entity.BiddingV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.RoomInfoResp;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.BaseToolbarActivity;
import com.torrivel.yipai.ui.activity.BiddingRecordActivity;
import com.torrivel.yipai.ui.activity.RoomDetailActivity;
import com.torrivel.yipai.ui.activity.RoomMemberActivity;

import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends BaseToolbarActivity {

    @Bind(R.id.auction_info) RelativeLayout auctionInfoWrap;
    @Bind(R.id.auction_name) TextView auctionName;
    @Bind(R.id.auction_timer) CountdownView auctionTimer;
    @Bind(R.id.auction_price) TextView auctionPrice;
    @Bind(R.id.auction_stepPrice) TextView stepPrice;
    @Bind(R.id.highest_bidder) TextView highestBidder;
    @Bind(R.id.auction_img) ImageView auctionImg;
    @Bind(R.id.auction_index) TextView auctionIndex;
    @Bind(R.id.auction_bid_records) TextView tv_bid_records;
    @Bind(R.id.auction_wrap) LinearLayout auction_wrap;

    public static void start(Context context, String targetId, String title, String mode) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("mode", mode)
                .build();
        context.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    @Override
    protected void initViewsAndEvents() {
        // Hides the panel before the intent is read; mFragment is still null at this point, so
        // noAuction skips the keyboard call.
        noAuction();
        getIntentData();
        // Bid events that arrive before this flag is set are ignored by the BidEvent handler.
        isPrepared = true;
    }

    /**
     * A network error and a response that is not successful are handled alike: the loading
     * indicator is hidden, a toast is shown and the activity finishes.
     */
    private void joinRoom() {
        showLoading();
        ApiClient.getInst().joinRoom(mTargetId, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                hideLoading();
                showToast("加入拍场失败");
                finish();
            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {
                hideLoading();
                if(!baseResp.isSuccess()){
                    showToast("加入拍场失败");
                    finish();
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_rong;
    }

    private Conversation.ConversationType mConversationType;
    private ChatFragment mFragment;
    private String mTitle;
    private int mTargetId;
    private BiddingV2 lastBidding;
    private AuctionDetailEntityV2 auction;
    private RoomInfoResp mInfo;
    /**
     * Set once setup has run; the BidEvent handler checks it before touching the panel.
     */
    private boolean isPrepared;
    /**
     * True only for group conversations; it decides whether the options menu is inflated.
     */
    private boolean isBidPage;

    /**
     * Mode values read from the URI. Chat hides the auction panel and the bid view, while any
     * other non-empty value loads the lot.
     */
    public static final String MODE_ALL = "all";
    public static final String MODE_CHAT = "chat";

    private void getIntentData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without a targetId there is no room to open, so the activity finishes.
        if (uri == null || uri.getQueryParameter("targetId") == null) {
            finish();
        } else {
            mTitle = uri.getQueryParameter("title");
            String mode = uri.getQueryParameter("mode");
            setCenterTitle(mTitle == null ? "" : mTitle);
            // 得到会话类型，比如群组
            mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment()
                    .toUpperCase(Locale.getDefault()));
            mFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
            // The type comes from the upper-cased last path segment, so start's "group" segment
            // yields GROUP and takes this branch. In this branch the targetId must parse as an
            // int.
            if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                isBidPage = true;
                mTargetId = Integer.parseInt(uri.getQueryParameter("targetId"));
                // A missing or empty mode falls back to chat, so the panel stays hidden unless a
                // mode such as all is given.
                if(StringUtils.isEmpty(mode)){
                    mode = MODE_CHAT;
                }
                if(MODE_CHAT.equalsIgnoreCase(mode)){
                    auction_wrap.setVisibility(View.GONE);
                }else{
                    getArtwork();
                }
                // The fragment receives the room id in both modes, and chat mode also hides its
                // bid view.
                enterFragment(mConversationType, mTargetId + "", mode);
                joinRoom();
            }else{
                isBidPage = false;
                auction_wrap.setVisibility(View.GONE);
                mFragment.hideBidView();
            }
        }
    }

    private void enterFragment(Conversation.ConversationType conversationType, String targetId, String mode) {
        mFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("yipai://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        mFragment.setUri(uri);
        mFragment.setRoomId(mTargetId);
        if(MODE_CHAT.equalsIgnoreCase(mode)){
            mFragment.hideBidView();
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu for non-group conversations.
        if(!isBidPage){
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_detail) {
            if(isFinishing()){
                return true;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_ROOM_ID", mTargetId);
            // The room name comes from the loaded room info when present, with an empty name
            // becoming "". Otherwise it comes from the URI title, and if neither exists the key is
            // left out.
            if(mInfo != null){
                bundle.putString("ROOM_NAME", StringUtils.isEmpty(mInfo.roomname) ? "" : mInfo.roomname);
            }else if(mTitle != null){
                bundle.putString("ROOM_NAME", mTitle);
            }
            go(RoomMemberActivity.class, bundle);
            return true;
        } else if (id == R.id.action_auction) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.auction_bid_records)
    void goRecords(){
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUCTION_ID", auction.getId());
        go(BiddingRecordActivity.class, bundle);
    }

    @OnClick(R.id.auction_index_wrap)
    void goToRoomAuction(){
        RoomDetailActivity.start(this, mTargetId, 1, 1);
    }

    @OnClick(R.id.auction_img)
    void onAuctionClick(){
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUCTION_ID", auction.getId());
        go(AuctionDetailActivity.class, bundle);
    }

    /**
     * Room ids are compared as strings, so room 42 matches only "42", and a null room id never
     * matches. An opening lot triggers a fresh room-info fetch.
     */
    public void onEventMainThread(RongEvent.OpenEvent e){
        if(("" + mTargetId).equals(e.getRoomId())) {
            getArtwork();
        }
    }

    public void onEventMainThread(RongEvent.BidEvent e) {
        if(("" + mTargetId).equals(e.getRoomId())) {
            // Bids are dropped until initViewsAndEvents has finished.
            if(!isPrepared || auction == null){
                return;
            }
            int price = e.getPrice();
            // Only a strictly higher price is applied, so repeated or lower out-of-order bids do
            // not roll the panel back. The first bid after a render with no last bidding is always
            // taken.
            if(lastBidding == null || price > lastBidding.getPrice()){
                lastBidding = new BiddingV2();
                lastBidding.setPrice(price);
                auctionPrice.setText("当前价：¥" + price);
                highestBidder.setText("竞拍人：" + e.getNickname());
                // An auction was rendered here, since bids without one are dropped above.
                auction.setCurrentPrice(price);
                auction.setBidcount(auction.getBidcount() + 1);
                tv_bid_records.setText(Html.fromHtml(String.format("<font color=\"#595757\">%d 次出价 </font><font color=\"#3e92c8\">出价记录</font>", auction.getBidcount())));
                tv_bid_records.setVisibility(View.VISIBLE);
                // The fragment is offered the next valid bid. For example, a bid of 500 with a
                // step of 50 gives 550. The cast drops any fraction, so a step of 50.5 also gives
                // 550.
                price = (int) (price + auction.getStepPrice());
                mFragment.setShownPrice(price);
            }
        }
    }

    public void onEventMainThread(RongEvent.CloseEvent e){
        if(("" + mTargetId).equals(e.getRoomId())) {
            noAuction();
        }
    }

    public void onEventMainThread(RongEvent.DelayEvent e) {
        if(("" + mTargetId).equals(e.getRoomId())) {
            // The event carries seconds, which are multiplied by 1000 before the countdown is
            // restarted.
            auctionTimer.start(e.getSeconds() * 1000);
        }
    }

    /**
     * Fetch failures are ignored and leave the panel as it is. A response with data first clears
     * the old lot through restore and then renders the new one.
     */
    private void getArtwork() {
        ApiClient.getInst().roomInfo(mTargetId, new GsonRespCallback<RoomInfoResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<RoomInfoResp> baseResp) {
                if(baseResp != null && baseResp.data != null){
                    // Clearing lastBidding matters because BidEvent only accepts prices above it.
                    // A high price kept from the previous lot would block bids on the new one.
                    restore();
                    renderInfo(baseResp.data, baseResp.serverTime);
                }
            }
        });
    }

    public void restore() {
        auction = null;
        lastBidding = null;
        mInfo = null;
    }

    public void renderInfo(RoomInfoResp roomInfoResp, Date serverTime) {
        // Skips view updates once the activity is finishing, since a network response can still
        // arrive after that.
        if (isFinishing()) {
            return;
        }
        if (roomInfoResp == null) {
            noAuction();
        } else {
            mInfo = roomInfoResp;
            setCenterTitle(StringUtils.isEmpty(roomInfoResp.roomname) ? "拍场" : roomInfoResp.roomname);

            // Only BIDDINGV2 or PREPAREV2 shows the panel; any other status or a missing auction
            // hides it.
            if (roomInfoResp.auction == null || (roomInfoResp.auction.getStatus() != Constants.AuctionStatus.BIDDINGV2 && roomInfoResp.auction.getStatus() != Constants.AuctionStatus.PREPAREV2)) {
                noAuction();
            } else {
                auction = roomInfoResp.auction;
                mFragment.setAuction(auction);
                auctionIndex.setText(String.format("当前拍品(%s)", auction.getScale()));
                List<String> pics = auction.getPics();
                if (pics != null && pics.size() > 0) {
                    String url = auction.getPics().get(0);
                    Glide.with(this)
                            .load(url)
                            .centerCrop()
                            .placeholder(R.drawable.img_nopaipin)
                            .into(auctionImg);
                }
                auctionName.setText(auction.getName());
                stepPrice.setText(String.format("加幅：¥%f", auction.getStepPrice()));
                // Without a server time the device clock is used, so the countdown then depends on
                // the phone's time.
                if (serverTime == null) {
                    serverTime = new Date();
                }
                long close;
                // The true close time, when set, takes precedence over the scheduled close time.
                // Both are parsed as yyyy-MM-dd HH:mm:ss.
                if (auction.getTrueCloseTime() == null) {
                    close = DateTimeUtils.diff(serverTime, DateTimeUtils.parser(auction.getCloseTime(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    close = DateTimeUtils.diff(serverTime, DateTimeUtils.parser(auction.getTrueCloseTime(), "yyyy-MM-dd HH:mm:ss"));
                }
                auctionTimer.start(close);
                double forShowPrice = 0;
                // PREPAREV2: no bids yet; BIDDINGV2: bidding in progress
                if (Constants.AuctionStatus.PREPAREV2 == auction.getStatus() || auction.getLastBidding() == null) {
                    auctionPrice.setText("起拍价：¥" + auction.getInitPrice());
                    highestBidder.setText("竞拍人：无");
                    tv_bid_records.setVisibility(View.GONE);
                    // A lot with no last bidding is shown at its starting price even while bidding
                    // is open. For example, a start price of 1000 with a step of 100 offers the
                    // fragment 1100.
                    forShowPrice = auction.getInitPrice() + auction.getStepPrice();
                    auction.setCurrentPrice(auction.getInitPrice());
                } else if (Constants.AuctionStatus.BIDDINGV2 == auction.getStatus()) {
                    tv_bid_records.setVisibility(View.VISIBLE);
                    // The stored last bidding becomes lastBidding, so later BidEvents must beat
                    // its price.
                    lastBidding = auction.getLastBidding();
                    auctionPrice.setText("当前价：¥" + lastBidding.getPrice());
                    highestBidder.setText("竞拍人：" + lastBidding.getNickname());
                    tv_bid_records.setText(Html.fromHtml(String.format("<font color=\"#595757\">%d 次出价 </font><font color=\"#3e92c8\">出价记录</font>", auction.getBidcount())));
                    forShowPrice = lastBidding.getPrice() + auction.getStepPrice();
                    auction.setCurrentPrice(lastBidding.getPrice());
                }
                mFragment.setShownPrice(forShowPrice);
                auctionInfoWrap.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the panel and shows the lot index as none. It also hides the fragment's soft input,
     * but only once the fragment has been looked up.
     */
    public void noAuction() {
        auctionInfoWrap.setVisibility(View.GONE);
        auctionIndex.setText("当前拍品(无)");
        if(mFragment != null){
            mFragment.hideSoftInput();
        }
    }
}
