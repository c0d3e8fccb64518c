/*
 * Shows an auction room in up to four sections: one auction being bid on with its own countdown, a
 * grid of live auctions sharing a second countdown, upcoming auctions and finished ones. Callers
 * push data through the show methods or clear everything with hideAll. Each show method ignores
 * empty input and only makes its section visible when there is something to draw. A countdown end,
 * or the earliest opening time among upcoming items, posts a delayed call to the activity's
 * refresh on one shared Handler. onInvisible cancels the opening-time refresh and onDestroy clears
 * all pending posts. Tapping a grid cell or the live auction's image opens the detail screen by
 * id, and the join button leads to login or to the room's chat.
 */
package com.torrivel.yipai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.rong.ChatActivity;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.LoginActivity;
import com.torrivel.yipai.ui.activity.RoomDetailActivity;

import java.util.ArrayList;
import java.util.Date;

public class RoomDetailFragment extends BaseFragment {
    /**
     * These view fields are filled by the generated binder and set back to null by its unbind.
     */
    @Bind(R.id.auction_bid_timer)
    CountdownView mAuctionBidTimer;
    @Bind(R.id.auction_bids_timer)
    CountdownView mAuctionBidsTimer;
    @Bind(R.id.auction_name)
    TextView mAuctionName;
    @Bind(R.id.auction_price)
    TextView mAuctionPrice;
    @Bind(R.id.auction_bid_count)
    TextView mAuctionBidCount;
    @Bind(R.id.auction_img)
    ImageView biddingImg;

    @Bind(R.id.room_auctions_prepare)
    GridView prepareGridView;
    @Bind(R.id.room_auctions_finish)
    GridView finishGridView;
    @Bind(R.id.room_auctions_bidding)
    GridView bidddingGridView;

    /**
     * Created in initViewsAndEvents; the show methods replace their lists in place and showAuction
     * reads items from them by position.
     */
    private BasicAdapter<AuctionDetailEntityV2> prepareAdapter;
    private BasicAdapter<AuctionDetailEntityV2> finishAdapter;
    private BasicAdapter<AuctionDetailEntityV2> bidddingAdapter;

    /**
     * Built with no arguments, so it posts to the looper of the thread that ran
     * initViewsAndEvents; every refresh in this fragment goes through it.
     */
    private Handler handler;
    /**
     * One reusable runnable, so showPrepares and onInvisible can remove the pending opening-time
     * refresh by identity.
     */
    private Runnable countdownRunner;

    private static final int MAX = 3;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_new_room_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Handler and runner must exist before showPrepares, onInvisible or onDestroy use them.
        handler = new Handler();
        countdownRunner = new Runnable() {
            @Override
            public void run() {
                ((RoomDetailActivity) getActivity()).refresh();
            }
        };

        prepareAdapter = new BasicAdapter<AuctionDetailEntityV2>(getContext(), R.layout.item_room_prepare) {
            @Override
            protected void render(ViewHolder holder, AuctionDetailEntityV2 ad, int p) {
                //时间
                holder.setText(R.id.auction_timer, DateTimeUtils.convert(ad.getOpenTime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm开拍"));
                //标题
                holder.setText(R.id.auction_name, ad.getName());
                //底价
                holder.setText(R.id.auction_price, String.format("¥%.2f", ad.getInitPrice()));
                //加价幅度
                holder.setText(R.id.auction_stepPrice, String.format("¥%.2f", ad.getStepPrice()));
                holder.setImage(R.id.auction_img, R.drawable.img_nopaipin, ad.getImg());
            }
        };
        prepareGridView.setAdapter(prepareAdapter);

        finishAdapter = new BasicAdapter<AuctionDetailEntityV2>(getContext(), R.layout.item_room_finish) {
            @Override
            protected void render(ViewHolder holder, AuctionDetailEntityV2 ad, int p) {
                ad.getPics();

                //图片
                holder.setImage(R.id.auction_img, R.drawable.img_nopaipin, ad.getImg());
                holder.setText(R.id.auction_name, ad.getName());
                // Status is compared as text, so this works whether getStatus returns a number or
                // a string. DEAL shows as sold and ABORT as unsold. Any other value leaves a
                // recycled cell showing its previous content.
                if (Constants.AuctionStatus.DEAL.equals("" + ad.getStatus())) {
                    holder.setText(R.id.auction_status, "已结拍");
                    //成交价
                    holder.setText(R.id.auction_price, String.format("¥%.2f", ad.getLastBidding() == null ? 0.00 : ad.getLastBidding().getPrice()));
                    holder.visible(R.id.auction_price);
                    holder.setText(R.id.auction_price_status, "成交价");
                    //出价次数
                    holder.setText(R.id.auction_stepPrice, ad.getBidcount() + "");
                    holder.setText(R.id.auction_stepPrice_label, "次出价");

                    holder.visible(R.id.auction_price);
                    holder.visible(R.id.auction_price_status);
                    holder.visible(R.id.auction_stepPrice);
                    holder.visible(R.id.auction_stepPrice_label);
                } else if (Constants.AuctionStatus.ABORT.equals("" + ad.getStatus())) {
                    holder.setText(R.id.auction_status, "已流拍");
                    //流拍
                    holder.gone(R.id.auction_price);
                    // With the price hidden, the status label itself carries the zero-bid text.
                    holder.setText(R.id.auction_price_status, "0次出价");
                    holder.gone(R.id.auction_stepPrice);
                    holder.gone(R.id.auction_stepPrice_label);
                }
            }
        };
        finishGridView.setAdapter(finishAdapter);

        bidddingAdapter = new BasicAdapter<AuctionDetailEntityV2>(getContext(), R.layout.item_room_finish) {
            @Override
            protected void render(ViewHolder holder, AuctionDetailEntityV2 ad, int p) {
                ad.getPics();

                //图片
                holder.setImage(R.id.auction_img, R.drawable.img_nopaipin, ad.getImg());
                holder.setText(R.id.auction_name, ad.getName());
                holder.gone(R.id.auction_status);
                //当前价
                holder.setText(R.id.auction_price, String.format("¥%.2f", ad.getLastBidding() == null ? ad.getInitPrice() : ad.getLastBidding().getPrice()));
                holder.setText(R.id.auction_price_status, "当前价");
                //出价次数
                holder.setText(R.id.auction_stepPrice, ad.getBidcount() + "");
                holder.setText(R.id.auction_stepPrice_label, "次出价");
            }
        };
        bidddingGridView.setAdapter(bidddingAdapter);
    }

    @OnItemClick(R.id.room_auctions_prepare)
    void onPrepareItemClick(int position) {
        // All three item handlers share showAuction and differ only in which adapter they pass.
        showAuction(position, prepareAdapter);
    }

    @OnItemClick(R.id.room_auctions_finish)
    void onFinishItemClick(int position) {
        showAuction(position, finishAdapter);
    }

    @OnItemClick(R.id.room_auctions_bidding)
    void onBiddingItemClick(int position) {
        showAuction(position, bidddingAdapter);
    }


    private void showAuction(int position, BasicAdapter<AuctionDetailEntityV2> adapter) {
        // A detached fragment has no host to start the detail screen from, so the tap is ignored.
        if (isDetached()) {
            return;
        }
        // Positions at or beyond the current list size are ignored.
        if (position < adapter.getDataList().size()) {
            AuctionDetailEntityV2 ad = adapter.getItem(position);
            if (ad != null) {
                Bundle bnd = new Bundle();
                // The detail screen receives the auction id under KEY_AUCTION_ID; a null item
                // opens nothing.
                bnd.putInt("KEY_AUCTION_ID", ad.getId());
                go(AuctionDetailActivity.class, bnd);
            }
        }
    }

    /**
     * The latest auction passed to showBidding; the image listener and gotoAuction read it when
     * clicked, so they act on the newest auction.
     */
    private AuctionDetailEntityV2 biddingAuction;

    public void showBidding(final AuctionDetailEntityV2 auction, Date serverTime) {
        // Unlike the other show methods, this one also skips work while the fragment is hidden.
        if (isHidden()) {
            return;
        }
        if (isDetached()) {
            return;
        }

        if (auction == null) {
            return;
        }
        biddingAuction = auction;
        // Looked up through rootView on each call instead of a bound field.
        View v = ButterKnife.findById(rootView, R.id.bidding_wrap);
        v.setVisibility(View.VISIBLE);
        mAuctionName.setText(StringUtils.avoidNull(auction.getName()));
        auction.getPics();
        ImageHelper.loadImage(biddingImg, R.drawable.img_nopaipin, auction.getImg());
        // Replaced on each call; it reads biddingAuction at click time, not the auction passed
        // here.
        biddingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bnd = new Bundle();
                bnd.putInt("KEY_AUCTION_ID", biddingAuction.getId());
                go(AuctionDetailActivity.class, bnd);
            }
        });

        // With no last bid the count reads zero and the starting price is shown; otherwise the
        // stored bid count and the last bid price.
        if (auction.getLastBidding() == null) {
            mAuctionBidCount.setText("0 ");
            mAuctionPrice.setText(String.format("¥%.2f", auction.getInitPrice()));
        } else {
            mAuctionBidCount.setText(String.format("%d ", auction.getBidcount()));
            mAuctionPrice.setText(String.format("¥%.2f", auction.getLastBidding().getPrice()));
        }


        // The close time text must match this pattern to be parsed.
        Date closeTime = DateTimeUtils.parser(biddingAuction.getTrueCloseTime(), "yyyy-MM-dd HH:mm:ss");

        // A null serverTime falls back to the device clock. For example, server time 10:00:00
        // against close 10:05:00 gives a positive span, while a close time already past gives a
        // negative span that is clamped to 1.
        long during = DateTimeUtils.diff(serverTime == null ? new Date() : serverTime, closeTime);
        if (during < 0) {
            during = 1l;
        }
        mAuctionBidTimer.start(during);
        // Each call replaces the end listener, so only the latest countdown triggers a refresh.
        mAuctionBidTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // The activity is fetched when the countdown ends; null means the fragment has no
                // host by then.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (activity instanceof RoomDetailActivity) {
                    if (isDetached()) {
                        return;
                    }
                    // Refresh runs 2000 ms after the countdown ends. onInvisible does not remove
                    // this anonymous runnable; only onDestroy clears it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((RoomDetailActivity) activity).refresh();
                        }
                    }, 2000);
                }

            }
        });
    }

    /**
     * The live grid shares one timer, driven only by the first item's close time.
     */
    public void showBiddings(ArrayList<AuctionDetailEntityV2> biddings, Date serverTime) {
        if (isDetached()) {
            return;
        }
        if (biddings == null || biddings.size() == 0) {
            return;
        }

        View v = ButterKnife.findById(rootView, R.id.biddings_wrap);
        v.setVisibility(View.VISIBLE);
        // The adapter's own list is emptied and refilled in place, then notifyDataSetChanged
        // redraws the grid.
        bidddingAdapter.getDataList().clear();
        bidddingAdapter.getDataList().addAll(biddings);
        bidddingAdapter.notifyDataSetChanged();

        Date closeTime = DateTimeUtils.parser(biddings.get(0).getTrueCloseTime(), "yyyy-MM-dd HH:mm:ss");

        long during = DateTimeUtils.diff(serverTime == null ? new Date() : serverTime, closeTime);
        if (during < 0) {
            during = 1l;
        }
        mAuctionBidsTimer.start(during);
        mAuctionBidsTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (activity instanceof RoomDetailActivity) {
                    if (isDetached()) {
                        return;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((RoomDetailActivity) activity).refresh();
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (mAuctionBidTimer != null && countdownRunner != null) {
            handler.removeCallbacks(countdownRunner);
            mAuctionBidTimer.removeCallbacks(countdownRunner);
        }

        if (mAuctionBidsTimer != null && countdownRunner != null) {
            handler.removeCallbacks(countdownRunner);
            mAuctionBidsTimer.removeCallbacks(countdownRunner);
        }
    }

    @Override
    public void onPause() {
        // Only delegates to the base class.
        super.onPause();
    }

    public void showPrepares(ArrayList<AuctionDetailEntityV2> prepares) {
        if (isDetached()) {
            return;
        }
        if (prepares == null || prepares.size() == 0) {
            return;
        }

        View v = ButterKnife.findById(rootView, R.id.prepare_wrap);
        v.setVisibility(View.VISIBLE);
        // refresh shortly after the earliest upcoming auction opens
        long minDiff = 0;
        for (AuctionDetailEntityV2 a : prepares) {
            long diff = DateTimeUtils.diff(DateTimeUtils.parser(a.getOpenTime(), "yyyy-MM-dd HH:mm:ss"));
            if (minDiff == 0) {
                minDiff = diff;
            } else {
                if (diff < minDiff) {
                    minDiff = diff;
                }
            }
        }

        // Each call replaces any earlier pending runner, so repeated calls schedule only one
        // refresh.
        handler.removeCallbacks(countdownRunner);
        // postDelayed reads the delay as milliseconds, and a negative delay from an open time
        // already past counts as no delay.
        handler.postDelayed(countdownRunner, minDiff + 2000);
        // The list is replaced after the refresh is scheduled; the order does not change what is
        // shown.
        prepareAdapter.getDataList().clear();
        prepareAdapter.getDataList().addAll(prepares);
        prepareAdapter.notifyDataSetChanged();
    }

    public void showFinishes(ArrayList<AuctionDetailEntityV2> finishes) {
        if (isDetached()) {
            return;
        }
        if (finishes == null || finishes.size() == 0) {
            return;
        }
        // Unlike the other sections, finished auctions schedule no refresh.
        View v = ButterKnife.findById(rootView, R.id.finish_wrap);
        v.setVisibility(View.VISIBLE);
        finishAdapter.getDataList().clear();
        finishAdapter.getDataList().addAll(finishes);
        finishAdapter.notifyDataSetChanged();
    }

    public void hideAll() {
        // Hides all four sections and empties the three lists; the show methods make a section
        // visible again when they get data.
        View v = ButterKnife.findById(rootView, R.id.finish_wrap);
        v.setVisibility(View.GONE);
        v = ButterKnife.findById(rootView, R.id.prepare_wrap);
        v.setVisibility(View.GONE);
        v = ButterKnife.findById(rootView, R.id.bidding_wrap);
        v.setVisibility(View.GONE);
        v = ButterKnife.findById(rootView, R.id.biddings_wrap);
        v.setVisibility(View.GONE);
        finishAdapter.getDataList().clear();
        prepareAdapter.getDataList().clear();
        bidddingAdapter.getDataList().clear();

    }


    @OnClick(R.id.join_auction_button)
    public void gotoAuction() {
        // No auction shown yet, or one with id 0, makes the button do nothing.
        if (biddingAuction==null||biddingAuction.getId()==0){
            return;
        }
        // A signed-out user is sent to login for a result with KEY_LOGOUT set to 1, and chat is
        // not opened.
        if (App.getCurrentUser() == null) {
            Bundle b = new Bundle();
            b.putInt("KEY_LOGOUT", 1);
            // KEY_LOGOUT is passed to LoginActivity.
            goForResult(LoginActivity.class, b, Constants.RequestCode.CODE_LOGIN);
            return;
        }
        // Opens ChatActivity with the room id converted to text.
        ChatActivity.start(getActivity(), biddingAuction.getRoomId() + "", "", "all");
    }

    /**
     * All pending refreshes are removed before destruction, so none can call refresh on a
     * finished activity.
     */
    @Override
    public void onDestroy() {
        // handler and countdownRunner are set together in initViewsAndEvents, so a non-null runner
        // means handler is non-null too; passing null clears every runnable and message on it,
        // including end-listener refreshes.
        if (countdownRunner != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

    }
}
