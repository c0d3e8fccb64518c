/*
 * Runs the chat screen of one room, which also shows that room's current auction and lets the user
 * bid on it. A ChatPresenter created in initViewsAndEvents loads room data, messages and auctions.
 * It reports back through the ChatView methods render, addHistory, setAuction and the send and bid
 * results. Live messages arrive through the onEvent handlers, which update the auction card and
 * bid box before appending the message to the list. The bottom bar switches between a chat bar and
 * a bid bar, whose price box is stepped by the auction's step price and checked before a bid is
 * sent.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.torrivel.library.base.BaseToolbarActivity;
import com.torrivel.library.picker.ImageItem;
import com.torrivel.library.pullable.PullableLayout;
import com.torrivel.library.pullable.PullableListView;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.Bidding;
import com.torrivel.yipai.biz.entity.Room;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.event.ChatMsgClearEvent;
import com.torrivel.yipai.im.entity.BidBody;
import com.torrivel.yipai.im.entity.ChatContent;
import com.torrivel.yipai.im.entity.DelayBody;
import com.torrivel.yipai.im.entity.OpenBody;
import com.torrivel.yipai.im.event.LoginEvent;
import com.torrivel.yipai.im.pocket.ChatPocket;
import com.torrivel.yipai.presenter.ChatPresenter;
import com.torrivel.yipai.ui.activity.picker.MultiSelectPhotoGridActivity;
import com.torrivel.yipai.ui.adapter.ChatAdapter;
import com.torrivel.yipai.view.ChatView;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseToolbarActivity implements PullableLayout.OnPullListener, ChatView {
    /**
     * Values for current_state: setAuction sets STATE_CHAT while an auction is in preparation and
     * STATE_BID while it is bidding.
     */
    private static final int STATE_CHAT = 1;
    private static final int STATE_BID = 2;
    @Bind(R.id.tv_bid)
    TextView tv_bid;
    @Bind(R.id.btn_cancel)
    ImageButton btn_cancel;
    @Bind(R.id.edit_msg)
    EditText editMsg;
    @Bind(R.id.btn_chat)
    Button btnChat;
    @Bind(R.id.auction_img)
    ImageView auctionImg;
    @Bind(R.id.auction_status)
    TextView auctionStatus;
    @Bind(R.id.auction_name)
    TextView auctionName;
    @Bind(R.id.auction_price)
    TextView auctionPrice;
    @Bind(R.id.auction_stepPrice)
    TextView stepPrice;
    @Bind(R.id.highest_bidder)
    TextView highestBidder;
    @Bind(R.id.auction_timer)
    CountdownView auctionTimer;
    @Bind(R.id.list_view_msg)
    PullableListView listViewMsg;
    @Bind(R.id.pullable_layout)
    PullableLayout pullableLayout;
    @Bind(R.id.auction_wrap)
    RelativeLayout auctionWrap;
    @Bind(R.id.chat_bar)
    LinearLayout chatBar;
    @Bind(R.id.btn_bid)
    Button btnBid;
    @Bind(R.id.bid_bar)
    LinearLayout bidBar;
    @Bind(R.id.btn_reduce)
    ImageView btnReduce;
    @Bind(R.id.bid_price)
    EditText bidPrice;
    @Bind(R.id.btn_add)
    ImageView btnAdd;
    @Bind(R.id.btm_bar)
    LinearLayout btmBar;
    @Bind(R.id.btn_pic)
    ImageButton btnPic;

    /**
     * Created in initViewsAndEvents and released in onDestroy.
     */
    ChatPresenter presenter;
    /**
     * Read from the launching extras; its id filters incoming chat events, and it is passed on to
     * the detail screens.
     */
    Room room;
    private ChatAdapter chatAdapter;
    private User currentUser;
    private Auction auction;
    /**
     * Last bid listed on the auction when it was loaded in bidding state; onReduce uses its price
     * as a floor.
     */
    private Bidding lastBidding;
    /**
     * Highest price received from live bid events since the auction was last loaded, or null.
     */
    private Integer liveBidPrice = null;
    /**
     * Price that onAdd and onReduce step from; this class keeps it equal to the number it writes
     * into bidPrice, but typing in the box does not change it.
     */
    private int currentPrice = 0;
    private int current_state = STATE_CHAT;
    /**
     * True between a pull-down and the next render or addHistory call, which close the pull
     * indicator.
     */
    private boolean isPullLoading = false;


    @Override
    protected void getBundleExtras(Bundle extras) {
        room = (Room) extras.getSerializable("ROOM_INFO");
    }

    @Override
    protected void initViewsAndEvents() {
        currentUser = App.getCurrentUser(this);

        // Only pulling down is enabled, and it loads older messages through prePage.
        listViewMsg.setCanPullUp(false);
        // The presenter must exist before the load calls below, and noAuction then hides the
        // auction card until setAuction shows one.
        presenter = new ChatPresenter(this, room, this);

        presenter.loadMaster();
        presenter.loadAuctions();

        presenter.loadFromDB();
        presenter.loadOffline();
        presenter.addRoom();
        noAuction();
        pullableLayout.setOnPullListener(this);
        // The adapter is created after the loads start; render and addHistory return without
        // effect while it is still null.
        chatAdapter = new ChatAdapter(this);
        listViewMsg.setAdapter(chatAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat;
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
    public void onPullDown(PullableLayout pullableLayout) {
        isPullLoading = true;
        // The result comes back through addHistory or render, either of which clears
        // isPullLoading.
        presenter.prePage();
    }

    @Override
    public void onPullUp(PullableLayout pullableLayout) {
        //加载更多暂时没卵用
    }

    @Override
    public void render(List<ChatPocket> messages) {
        // The pull indicator is closed even when the result is empty, so a pull that finds nothing
        // does not stay open.
        if (isPullLoading) {
            pullableLayout.pullDownFinish(0);
            isPullLoading = false;
        }
        if (messages == null || messages.size() == 0 || chatAdapter == null || listViewMsg == null) return;
        // Replaces the whole list and jumps to the newest message at the end.
        chatAdapter.getDataList().clear();
        chatAdapter.getDataList().addAll(messages);
        chatAdapter.notifyDataSetChanged();
        listViewMsg.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    public void addHistory(ArrayList<ChatPocket> pockets) {
        if (isPullLoading) {
            pullableLayout.pullDownFinish(0);
            isPullLoading = false;
        }

        if (pockets == null || pockets.size() == 0 || chatAdapter == null || listViewMsg == null) return;
        // Prepends older messages and keeps the previous first message in view: with 20 shown and
        // 10 added, the count becomes 30 and the selection is 30 - 20 = 10, the old first item's
        // new index.
        int size = chatAdapter.getCount();
        chatAdapter.getDataList().addAll(0, pockets);
        chatAdapter.notifyDataSetChanged();
        listViewMsg.setSelection(chatAdapter.getCount() - size);
    }

    @Override
    public void setRoomTitle(String roomName) {
        setTitle(roomName);
        // The title is also stored on room, so the detail screens opened from the menu receive it.
        room.setTitle(roomName);
    }

    @Override
    public void noAuction() {
        auctionWrap.setVisibility(View.GONE);
        showChatBar();
    }


    @Override
    public void setAuction(Auction _auction) {
        this.auction = _auction;
        // The live bid floor from an earlier load must not apply to this auction.
        liveBidPrice = null;

        Glide.with(this)
                .load(_auction.getPics().get(0))
                .centerCrop()
                .placeholder(R.drawable.img_default)
                .into(auctionImg);

        auctionName.setText(_auction.getName());
        stepPrice.setText(String.format("加幅：￥%d", _auction.getStepPrice()));
        // The status picks the bar and the timer: prepare counts down to the opening time, and
        // bidding counts down to the real close time or, when that is null, to the scheduled close
        // time. Any other status leaves both unchanged.
        if ("prepare".equals(_auction.getStatus())) {
            current_state = STATE_CHAT;
            showChatBar();

            auctionStatus.setText("准备中");
            auctionTimer.start(DateTimeUtils.diff(_auction.getOpenTime()));
        } else if ("bidding".equals(_auction.getStatus())) {
            current_state = STATE_BID;
            showBidBar();

            auctionStatus.setText("拍卖中");
            auctionTimer.start(DateTimeUtils.diff(_auction.getTrueCloseTime() == null ? _auction.getCloseTime() : _auction.getTrueCloseTime()));
        }

        // In bidding state with bids, the box is primed one step above the last bid, so a last bid
        // of 500 with step 50 gives 550. In prepare state or with no bids, it starts at the
        // initial price.
        if (!"prepare".equals(_auction.getStatus()) && _auction.getBids() != null && _auction.getBids().length != 0) {
            if ("bidding".equals(_auction.getStatus()) && _auction.getBids() != null && _auction.getBids().length > 0) {
                lastBidding = _auction.getBids()[_auction.getBids().length - 1];
                auctionPrice.setText("最高竞价：￥" + lastBidding.getPrice());

                highestBidder.setText("竞价人：" + lastBidding.getNickname());
                currentPrice = lastBidding.getPrice() + _auction.getStepPrice();
                bidPrice.setText(String.valueOf(currentPrice));
                bidPrice.setSelection(bidPrice.getText().length());
            }
        } else {
            auctionPrice.setText("起拍价：￥" + _auction.getInitPrice());
            highestBidder.setText("竞价人：初始价");
            bidPrice.setText(String.valueOf(_auction.getInitPrice()));
            bidPrice.setSelection(bidPrice.getText().length());
            currentPrice = _auction.getInitPrice();
        }
        // This is the only place the card is made visible, so auction is set whenever
        // onAuctionClick can run.
        auctionWrap.setVisibility(View.VISIBLE);
    }


    public void onEvent(LoginEvent event) {
        if (event.success) {
            // After a successful login, messages missed while offline are fetched again.
            presenter.loadOffline();
        }
    }

    @OnTextChanged(value = R.id.edit_msg, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onMsgChanged(CharSequence value) {

        // An empty box shows the picture button and a non-empty one shows the send button, so
        // exactly one of the two is visible.
        if (TextUtils.isEmpty(value)) {
            btnPic.setVisibility(View.VISIBLE);
            btnChat.setVisibility(View.GONE);
        } else {
            btnPic.setVisibility(View.GONE);
            btnChat.setVisibility(View.VISIBLE);
        }

    }

    @OnTextChanged(value = R.id.bid_price, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onBidPriceChanged(CharSequence value) {
        // Keeps the box from staying empty; writing "0" fires this callback once more with a
        // non-empty value, which ends the chain.
        if (TextUtils.isEmpty(value)) {
            bidPrice.setText("0");
        }
    }

    @Override
    public void onBidFail(String msg) {
        // Both outcomes re-enable the bid button so the user can bid again.
        btnBid.setEnabled(true);
        showToast(msg);
    }

    @Override
    public void onBidSuccess() {
        btnBid.setEnabled(true);
    }

    @Override
    public void onSendMsgFail(String msg) {
        btnChat.setEnabled(true);
        showToast(msg);
    }

    @Override
    public void onSendMsgSuccess(String msg) {

    }

    @OnClick(R.id.tv_bid)
    void showBidBar() {
        // tv_bid and btn_cancel swap visibility together with the bars, so each bar offers the way
        // back to the other.
        tv_bid.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.VISIBLE);
        bidBar.setVisibility(View.VISIBLE);
        chatBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_cancel)
    void showChatBar() {
        tv_bid.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.GONE);
        bidBar.setVisibility(View.GONE);
        chatBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true asks the base activity to bind the event bus, which the onEvent handlers
        // below rely on.
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_detail) {
            // Both menu items pass room under ROOM_INFO, the same key getBundleExtras reads.
            Bundle bundle = new Bundle();
            bundle.putSerializable("ROOM_INFO", room);
            go(RoomDetailActivity.class, bundle);
            return true;
        } else if (id == R.id.action_auction) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ROOM_INFO", room);
            go(RoomAuctionActivity.class, bundle);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.auction_wrap)
    void onAuctionClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_AUCTION_INFO", auction);
        go(AuctionDetailActivity.class, bundle);
    }

    @OnClick(R.id.btn_add)
    void onAdd() {
        if (auction == null) {
            showToast("当前无拍卖~");
            return;
        }

        // Steps from currentPrice rather than from the typed text: 550 with step 50 becomes 600.
        currentPrice += auction.getStepPrice();
        bidPrice.setText(String.valueOf(currentPrice));
        bidPrice.setSelection(bidPrice.getText().length());
    }

    @OnClick(R.id.btn_reduce)
    void onReduce() {
        if (auction == null) {
            showToast("当前无拍卖~");
            return;
        }
        try {
            // The floors are the initial price before any loaded bid, then the last loaded bid,
            // and also the latest live bid. A press is refused once the price is at or below a
            // floor: with a last bid of 500 and step 50, 550 goes down to 500 and the next press
            // is refused.
            if (lastBidding == null && currentPrice <= auction.getInitPrice()) {
                showToast("不能再低了");
                return;
            } else if ((lastBidding != null && currentPrice <= lastBidding.getPrice())
                    || (liveBidPrice != null && currentPrice <= liveBidPrice)) {
                showToast("不能再低了");
                return;
            }
            currentPrice -= auction.getStepPrice();
            bidPrice.setText(String.valueOf(currentPrice));
            bidPrice.setSelection(bidPrice.getText().length());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.btn_bid)
    void onBidClick(Button btnBid) {
        if (auction == null) {
            showToast("当前没有拍卖~");
            return;
        }
        if ("prepare".equals(auction.getStatus())) {
            showToast("拍卖还未开始~");
            return;
        }
        String strPrice = bidPrice.getText().toString();
        // Text longer than eight characters is rejected before parsing.
        if (strPrice.length() > 8) {
            showToast("出价过高！请重新输入！");
            return;
        }

        try {
            int price = Integer.parseInt(strPrice);
            if (price > 100000000) {
                showToast("出价过高！请重新输入！");
                return;
            }
            // Bids must lie on the step grid that starts at the initial price: with initial 100
            // and step 50, 250 leaves 0 and passes, while 260 leaves 10 and is refused.
            if ((price - auction.getInitPrice()) % auction.getStepPrice() != 0) {
                showToast("出价要符合加幅~");
                return;
            }
            presenter.sendBid(price);
        } catch (NumberFormatException e) {
            // Text that is not a whole number ends here without sending anything.
            e.printStackTrace();
            showToast("出价不合法~");
        }
    }

    @OnClick(R.id.btn_chat)
    void onChatClick(Button btnChat) {

        // The box is cleared before the empty check, so it is reset whether or not anything is
        // sent.
        String msg = editMsg.getText().toString();
        editMsg.setText("");
        if (StringUtils.isEmpty(msg)) return;
        presenter.sendMsg(msg);
    }

    @OnClick(R.id.btn_pic)
    void openAlbum() {
        // CODE_ALBUM is the request code matched in onActivityResult.
        goForResult(MultiSelectPhotoGridActivity.class, Constants.RequestCode.CODE_ALBUM);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loading indicator is shown before the extras are checked, so a result with neither
        // key leaves it showing.
        if (requestCode == Constants.RequestCode.CODE_ALBUM && resultCode == RESULT_OK) {
            showLoading();
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("IMAGES")) {
                ArrayList<ImageItem> images = b.getParcelableArrayList("IMAGES");
                presenter.uploadImages(images);
            } else if (b != null && b.containsKey("IMAGE_PATH")) {
                String path = b.getString("IMAGE_PATH");
                presenter.uploadImage(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showChatMsg(ChatPocket msg) {
        // Appends at the end and scrolls to the new message.
        chatAdapter.getDataList().add(msg);
        chatAdapter.notifyDataSetChanged();
        listViewMsg.setSelection(chatAdapter.getCount() - 1);
    }

    public void onEvent(ChatPocket pocket) {
        // Events for other rooms are ignored; each accepted event is applied to the auction card
        // and then appended to the chat list.
        if (!room.get_id().equals(pocket.getRoomid())) return;
        ChatContent msgContent = pocket.getContent();
        // An open event reloads auctions only when its artwork id matches the shown auction's id,
        // compared ignoring case.
        if (msgContent.isOpen()) {
            ChatContent<OpenBody> content = pocket.getContent();
            OpenBody body = content.getBody();
            String artworkId = body.getArtworkId();
            if (artworkId != null && auction != null && artworkId.equalsIgnoreCase(auction.get_id())) {
                presenter.loadAuctions();
            }
        } else if (msgContent.isBid()) {
            ChatContent<BidBody> bidContent = pocket.getContent();
            int price = bidContent.getBody().getPrice();
            // Each live bid raises the floor used by onReduce and, once an auction is loaded,
            // primes the box one step higher: a bid of 600 with step 50 shows 650.
            liveBidPrice = price;
            auctionPrice.setText("最高竞价：￥" + price);
            highestBidder.setText("竞价人：" + bidContent.getExtra().getNickname());
            // The bid box is only updated once setAuction has provided an auction.
            if (auction != null) {
                price += auction.getStepPrice();
                bidPrice.setText(String.valueOf(price));
                bidPrice.setSelection(bidPrice.getText().length());
                currentPrice = price;
            }
        } else if (msgContent.isDelay()) {
            ChatContent<DelayBody> delayContent = pocket.getContent();
            int time = delayContent.getBody().getTime();
            // The delay time is multiplied by 1000 before being passed to the timer, so 30 becomes
            // 30000.
            auctionTimer.start(time * 1000);
        } else if (msgContent.isClose()) {
            // The card stays hidden until the reloaded auctions reach setAuction again.
            auctionWrap.setVisibility(View.GONE);
            presenter.loadAuctions();
        }

        showChatMsg(pocket);
    }

    // Clears the shown chat messages
    public void onEvent(ChatMsgClearEvent event) {
        if (event == null || chatAdapter == null) return;
        // Only the adapter's list is emptied; a later render replaces it again.
        chatAdapter.getDataList().clear();
        chatAdapter.notifyDataSetChanged();
    }
}
