/*
 * Shows one auction and lets the current user bid on it. An auction id from the launch extras
 * drives a detail request, and the reply is stored in mAuction. The reply fills the header, the
 * bid list, the countdown and a suggested next bid held in price. The add and reduce buttons move
 * price by the step, and the bid button checks the typed amount before sending it. A finished
 * countdown, a refresh tap or a bid reply each reload the detail through the same request, so
 * every render starts from fresh server data. A tap on a bid row opens one of two profile screens,
 * depending on the role the server reports.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.MultiItemBasicAdapter;
import com.torrivel.library.adapter.MultiItemTypeSupport;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.SquareImageView;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.entity.BiddingV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class BidActivity extends BaseToolbarActivity {
    /**
     * Currency sign that starts every amount shown. bid drops exactly one leading character before
     * parsing, which relies on this prefix being one character long.
     */
    public static final String PREFIX = "￥";
    /**
     * View-type indices returned by the adapter's getItemViewType; they must stay within 0..2
     * because the adapter reports three view types.
     */
    private static final int TYPE_RECEIVED = 0;
    private static final int TYPE_SENT = 1;
    private static final int TYPE_CLOSE = 2;
    @Bind(R.id.auction_img)
    SquareImageView mAuctionImg;
    @Bind(R.id.highest_bidder)
    TextView mHighestBidder;
    @Bind(R.id.auction_name)
    TextView mAuctionName;
    @Bind(R.id.auction_timer)
    CountdownView mAuctionTimer;
    @Bind(R.id.auction_price)
    TextView mAuctionPrice;
    @Bind(R.id.auction_stepPrice)
    TextView mAuctionStepPrice;
    @Bind(R.id.btn_refresh)
    ImageView mBtnRefresh;
    @Bind(R.id.bid_price)
    EditText mBidPrice;
    @Bind(R.id.btn_bid)
    Button mBtnBid;
    @Bind(R.id.bidding_list_view)
    ListView mBiddingListView;
    @Bind(R.id.auction_bid_records)
    TextView tv_bid_records;

    private MultiItemBasicAdapter<BiddingV2> mAdapter;
    private int auctionId;
    private AuctionDetailEntityV2 mAuction;
    /**
     * Smallest bid the screen will suggest or accept next. renderAuction sets it from the server
     * data, add and reduce move it by one step, and a successful check in bid replaces it with the
     * typed amount.
     */
    private double price;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // A missing key makes getInt return 0, which initViewsAndEvents treats as no auction.
        auctionId = extras.getInt("KEY_AUCTION_ID");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bid;
    }

    @Override
    protected void initViewsAndEvents() {
        // With no auction id there is nothing to load, so the screen closes before the adapter is
        // built.
        if (auctionId == 0) {
            finish();
            return;
        }

        // A null item marks the closing row appended by closeAuction. A bid from another user gets
        // the received layout, and a bid from the current user gets the sent layout. getLayoutId
        // and getItemViewType must agree on this split.
        MultiItemTypeSupport<BiddingV2> multiItemTypeSupport = new MultiItemTypeSupport<BiddingV2>() {
            @Override
            public int getLayoutId(int position, BiddingV2 data) {
                if (data == null) {
                    return R.layout.item_bidding_close;
                } else {
                    return data.getUserid() != App.getCurrentUser().getUserid()
                            ? R.layout.item_bidding_received : R.layout.item_bidding_sent;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position, BiddingV2 data) {
                return data == null ? TYPE_CLOSE : data.getUserid()
                        != App.getCurrentUser().getUserid() ? TYPE_RECEIVED : TYPE_SENT;
            }
        };

        mAdapter = new MultiItemBasicAdapter<BiddingV2>(this, multiItemTypeSupport) {
            @Override
            protected void render(ViewHolder holder, BiddingV2 item, int position) {
                int type = getItemViewType(position);
                // Only the closing row takes this branch, and it reads the status from mAuction
                // rather than from the null item.
                if (type == TYPE_CLOSE) {
                    TextView statusV = (TextView) holder.getSubView(R.id.status_text);
                    // Status DEALV2 shows the deal label and status ABORTV2 the abort label. Any
                    // other status leaves the row's text as it is.
                    if (mAuction.getStatus() == Constants.AuctionStatus.DEALV2) {
                        statusV.setText(getString(R.string.auction_status_deal));
                        statusV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jiepai_red_full, 0, 0, 0);
                    } else if (mAuction.getStatus() == Constants.AuctionStatus.ABORTV2) {
                        statusV.setText(getString(R.string.auction_status_abort));
                        statusV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sad_red_full, 0, 0, 0);
                    }
                } else {
                    TextView priceV = (TextView) holder.getSubView(R.id.price_text);
                    TextView statusV = (TextView) holder.getSubView(R.id.status_text);
                    // A received row shows the bidder's name and a grey price. A sent row hides
                    // the name and uses white, since the row is the user's own.
                    if (type == TYPE_RECEIVED) {
                        holder.visible(R.id.name_text);
                        priceV.setTextColor(ContextCompat.getColor(BidActivity.this, R.color.v3_text_grey));
                    } else {
                        holder.gone(R.id.name_text);
                        priceV.setTextColor(ContextCompat.getColor(BidActivity.this, R.color.white));
                    }
                    holder.setText(R.id.name_text, item.getNickname());
                    priceV.setText(Html.fromHtml(String.format("出价 <font color=\"#da5353\">%.2f</font> 元", item.getPrice())));
                    holder.setCircleImage(R.id.avatar_img, R.drawable.img_head, item.getLogo());

                    // The lead flag is set only in renderBids, on a single entry of the list.
                    if (item.isLead()) {
                        statusV.setText("领先");
                        statusV.setBackgroundResource(R.drawable.bg_bidding_status_first);
                    } else {
                        statusV.setText("出局");
                        statusV.setBackgroundResource(R.drawable.bg_bidding_status);
                    }
                }
            }
        };
        mBiddingListView.setAdapter(mAdapter);
        getArtwork();
    }

    private void getArtwork() {
        // Shows the loading indicator, then requests the auction by id. On success it stores the
        // reply and renders with the server's time, so the countdown follows the server clock. A
        // network failure or an unsuccessful reply hides the indicator and shows a toast.
        showLoading();
        ApiClient.getInst().auctionDetail(auctionId, new GsonRespCallback<AuctionDetailEntityV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                hideLoading();
                showToast("加载失败~");
            }

            @Override
            public void onResp(BaseResp<AuctionDetailEntityV2> baseResp) {
                hideLoading();
                if (baseResp != null && baseResp.isSuccess()) {
                    mAuction = baseResp.data;
                    renderAuction(baseResp.serverTime);
                } else {
                    noAuction();
                    showToast("加载失败~");
                }
            }
        });
    }

    @OnTextChanged(R.id.bid_price)
    void onPriceInput(CharSequence text) {
        // Adds the currency sign when text is typed without it and moves the cursor to the end.
        // setText runs this handler again, but the text then starts with the prefix, so it returns
        // without another change.
        if (!TextUtils.isEmpty(text) && !text.toString().startsWith(PREFIX)) {
            mBidPrice.setText(String.format("%s%s", PREFIX, text));
            mBidPrice.setSelection(mBidPrice.getText().length());
        }
    }

    private void renderAuction(Date now) {
        // Only the first picture is loaded; an auction without pictures keeps whatever the image
        // view already shows.
        if (mAuction.getPics() != null && mAuction.getPics().size() > 0) {
            Glide.with(this).load(mAuction.getPics().get(0)).centerCrop()
                    .placeholder(R.drawable.img_nopaipin).into(mAuctionImg);
        }

        setCenterTitle(mAuction.getName());
        mAuctionName.setText(mAuction.getName());
        mAuctionStepPrice.setText(String.format("加幅：%s%.2f", PREFIX, mAuction.getStepPrice()));

        renderBids();

        // With no bids yet on an auction that is not closed, or when status is PREPAREV2, the first
        // valid bid is the start price plus one step. For example, start 100 and step 10 gives 110.
        if (Constants.AuctionStatus.PREPAREV2 == mAuction.getStatus() || (mAuction.getLastBidding() == null
                && Constants.AuctionStatus.DEALV2 != mAuction.getStatus() && Constants.AuctionStatus.ABORTV2 != mAuction.getStatus())) {
            mAuctionPrice.setText(String.format("起拍价：%s%.2f", PREFIX, mAuction.getInitPrice()));
            mAuction.setCurrentPrice(mAuction.getInitPrice());
            price = mAuction.getInitPrice() + mAuction.getStepPrice();
        } else if (Constants.AuctionStatus.BIDDINGV2 == mAuction.getStatus()) {
            BiddingV2 lastBidding = mAuction.getLastBidding();
            double lastPrice = lastBidding.getPrice();
            mAuctionPrice.setText(String.format("当前价：%s%.2f", PREFIX, lastPrice));
            mHighestBidder.setText("竞拍人：" + lastBidding.getNickname());
            mAuction.setCurrentPrice(lastPrice);
            // The next suggested bid is one step above the last price: for example, a last bid of
            // 120 with a step of 10 gives 130.
            price = mAuction.getStepPrice() + lastPrice;
            tv_bid_records.setText(String.format("%d 次出价", mAuction.getBidcount()));
        } else {
            // A closed auction stops here, so it never starts the countdown and never refills the
            // bid field.
            closeAuction();
            return;
        }

        // With no server time in the reply, the device clock is used instead.
        if (now == null) {
            now = new Date();
        }

        // The true close time, when present, takes precedence over the scheduled close time. Both
        // are parsed in the same date-time pattern.
        Date close = mAuction.getTrueCloseTime() == null
                ? DateTimeUtils.parser(mAuction.getCloseTime(), "yyyy-MM-dd HH:mm:ss")
                : DateTimeUtils.parser(mAuction.getTrueCloseTime(), "yyyy-MM-dd HH:mm:ss");

        mAuctionTimer.start(DateTimeUtils.diff(now, close));
        mAuctionTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // When the countdown ends, the auction is reloaded after 2000 ms, and the next
                // render then shows its new state.
                cv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getArtwork();
                    }
                }, 2000);
            }
        });
        // Writing the field runs onPriceInput, but the text already starts with the prefix, so it
        // is left as is. A double such as 130 appears as "￥130.0".
        mBidPrice.setText("￥" + price);
    }

    private void closeAuction() {
        mAuctionTimer.setVisibility(View.GONE);
        // The null entry becomes the closing row at the bottom of the list, where the adapter
        // shows the deal or abort status.
        mAdapter.getDataList().add(null);
        mAdapter.notifyDataSetChanged();
        // An aborted auction, or one that closed without any bids, hides the bid bar and the
        // bidder and shows only the start price.
        if (Constants.AuctionStatus.ABORTV2 == mAuction.getStatus() || (mAuction.getBids() == null || mAuction.getBids().size() == 0)) {
            ButterKnife.findById(this, R.id.bid_bar).setVisibility(View.GONE);
            mAuctionPrice.setText(String.format("起拍价：%s%.2f", PREFIX, mAuction.getInitPrice()));
            mHighestBidder.setVisibility(View.GONE);
        } else if (Constants.AuctionStatus.DEALV2 == mAuction.getStatus()) {
            ButterKnife.findById(this, R.id.bid_bar).setVisibility(View.GONE);
            ArrayList<BiddingV2> bids = mAuction.getBids();
            // renderBids has already reversed this same list in place, so the last element is the
            // entry it marked as the lead.
            BiddingV2 lastBidding = bids.get(bids.size() - 1);
            mAuctionPrice.setText(String.format("成交价：%s%.2f", PREFIX, lastBidding.getPrice()));
            mHighestBidder.setText("竞拍人：" + lastBidding.getNickname());
        }
    }

    private void renderBids() {
        ArrayList<BiddingV2> bids = mAuction.getBids();
        if (bids != null && bids.size() != 0) {
            // The entry at index 0 of the server list is marked as the lead before the list is
            // reversed. It therefore ends up last, and the list scrolls to it. An empty or missing
            // bid list leaves the adapter's rows unchanged.
            bids.get(0).setLead(true);
            mAdapter.getDataList().clear();
            Collections.reverse(bids);
            mAdapter.getDataList().addAll(bids);
            mAdapter.notifyDataSetChanged();
            mBiddingListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    private void noAuction() {

    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @OnItemClick(R.id.bidding_list_view)
    void onItemClick(int position) {
        // Rapid repeated taps are ignored. The closing row's item is null, so tapping it opens
        // nothing.
        if (CustomUtils.isFastClick()) return;
        BiddingV2 item = mAdapter.getItem(position);
        if (item != null) {
            getRole(item.getUserid());
        }
    }

    private void getRole(final int userid) {

        // Asks the server for the user's role. Only a successful reply with data 1 opens the
        // master detail screen; any other reply opens the personal profile.
        ApiClient.getInst().isMaster(userid, new GsonRespCallback<Integer>() {
            @Override
            protected void onFail(Request request, IOException e) {
                showToast(getString(R.string.get_user_info_failed));
            }

            @Override
            public void onResp(BaseResp<Integer> baseResp) {
                if (baseResp.isSuccess() && baseResp.data == 1) {
                    //是大师
                    MasterDetailActivityV2.start(BidActivity.this, userid);
                } else {
                    PersonalProfileActiviry.start(BidActivity.this, userid);
                }
            }
        });
    }


    @OnClick(R.id.btn_refresh)
    void refresh() {
        // Disables the button for 1000 ms so repeated taps cannot send a burst of reload requests.
        mBtnRefresh.setEnabled(false);
        mBtnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnRefresh.setEnabled(true);
            }
        }, 1000);
        getArtwork();
    }

    @OnClick(R.id.btn_reduce)
    void reduce() {
        if (mAuction == null) {
            showToast("当前没有拍卖~");
        } else {
            double newPrice = price - mAuction.getStepPrice();
            // The suggestion never drops below one step above the current price. For example, with
            // a current price of 110 and a step of 10, a price of 130 reduces to 120, and the next
            // tap is refused because 110 is below 120.
            if (newPrice < (mAuction.getCurrentPrice() + mAuction.getStepPrice())) {
                showToast("不能再低了~");
            } else {
                price = newPrice;
                mBidPrice.setText("￥" + price);
            }
        }
    }

    @OnClick(R.id.btn_add)
    void add() {
        if (mAuction == null) {
            showToast("当前没有拍卖~");
            return;
        }
        // There is no upper limit; each tap raises the suggestion by one step.
        price += mAuction.getStepPrice();
        mBidPrice.setText("￥" + price);
    }

    @OnClick(R.id.btn_bid)
    void bid() {
        String text = mBidPrice.getText().toString();
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.bid_price_low));
            mBidPrice.setText("￥" + price);
        } else {
            // the field holds a decimal such as "￥101.0"
            double newPrice;
            try {
                // Drops the one-character prefix, so "￥130.0" parses as 130.0. Text that still
                // fails to parse resets the field to the suggestion.
                newPrice = Double.parseDouble(text.substring(1));
            } catch (NumberFormatException e) {
                showToast(getString(R.string.bid_price_low));
                mBidPrice.setText("￥" + price);
                return;
            }

            // Bids below the current suggestion are refused, and the field resets to the
            // suggestion.
            if (newPrice < price) {
                showToast(getString(R.string.bid_price_low));
                mBidPrice.setText("￥" + price);
            } else if ((Math.rint((newPrice - mAuction.getInitPrice()) * 100) % Math.rint(mAuction.getStepPrice() * 100)) != 0) {
                showToast(getString(R.string.bid_price_unstable));
                mBidPrice.setText("￥" + price);
            } else {
                price = newPrice;
                // The bid button stays disabled until the request returns, which blocks duplicate
                // submissions of the same bid.
                mBtnBid.setEnabled(false);
                showLoading();
                ApiClient.getInst().bid(mAuction.getId(), price, new GsonRespCallback<Void>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        hideLoading();
                        mBtnBid.setEnabled(true);
                        showToast(getString(R.string.bid_fail));
                    }

                    @Override
                    public void onResp(BaseResp<Void> baseResp) {
                        hideLoading();
                        mBtnBid.setEnabled(true);
                        // Shows the server's message and reloads the auction whether the reply
                        // reports success or not.
                        showToast(baseResp.message);
                        getArtwork();
                    }
                });
            }
        }
    }
}
