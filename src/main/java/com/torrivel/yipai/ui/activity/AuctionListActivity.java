/*
 * Lists the auctions of the type passed in the TYPE extra and lets the user share the list or open
 * an auction or its owner. getAuctions loads the group, stores the server time with the
 * elapsed-realtime moment it arrived, sets the title and replaces the adapter data. Rows render by
 * auction status; bidding rows count down from the stored server time. When any countdown ends the
 * whole list is reloaded, which restarts the countdowns from a fresh server time. The share menu
 * item fetches share parameters and shows a ShareBoard at the bottom of the window.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.library.widgets.pla.PLALoadMoreListView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.AuctionGroup;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import java.io.IOException;
import java.util.Date;

public class AuctionListActivity extends BaseToolbarActivity implements CountdownView.OnCountdownIntervalListener, CountdownView.OnCountdownEndListener {
    @Bind(R.id.auction_list)
    PLALoadMoreListView mAuctionList;

    private int mType;

    /**
     * Server clock from the last response that carried data; it is null until such a response
     * arrives and is kept when a later response has no data.
     */
    private Date serverTime;

    /**
     * The elapsed realtime when serverTime was received.
     */
    private long serverTimeReceivedAt;

    private BasicAdapter<AuctionV2> auctionAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);

        // Bundle.getInt gives 0 when the key is absent; extras must not be null here.
        mType = extras.getInt("TYPE");
    }

    @Override
    protected void initViewsAndEvents() {
        auctionAdapter = new BasicAdapter<AuctionV2>(this, R.layout.item_auction) {
            @Override
            protected void render(ViewHolder holder, final AuctionV2 item, final int position) {
                // The first picture is used only when the list is not empty and its first entry is
                // not empty; otherwise the placeholder drawable is shown.
                if (item.getPics().size() > 0 && !StringUtils.isEmpty(item.getPics().get(0))) {
                    holder.setImage(R.id.auction_v2_middle_img,
                            R.drawable.img_nopaipin,
                            item.getPics().get(0));
                } else {
                    holder.setImageResources(R.id.auction_v2_middle_img,
                            R.drawable.img_nopaipin);
                }
                holder.setText(R.id.auction_v2_title, item.getName());
                // Status PREPAREV2 shows the open time, start price and step price. Status
                // BIDDINGV2 shows a countdown to the true close time, the current price and the bid
                // count. Any other status hides both time views and clears the price texts.
                if (Constants.AuctionStatus.PREPAREV2 == item.getStatus()) {
                    holder.getSubView(R.id.auction_v2_time).setVisibility(View.VISIBLE);
                    holder.getSubView(R.id.auction_v2_timeDown).setVisibility(View.GONE);

                    holder.setText(R.id.auction_v2_time, DateTimeUtils.convert(item.getOpenTime(),
                            "MM月dd日 HH:mm开拍"));
                    holder.setText(R.id.auction_v2_price,
                            String.format("¥%.2f", item.getInitPrice()));
                    holder.setText(R.id.auction_v2_price_status, "起拍价");
                    holder.setText(R.id.auction_v2_right_part,
                            String.format("¥%.2f", item.getStepPrice()));
                    holder.setText(R.id.auction_v2_right_status, "加幅价");
                } else if (Constants.AuctionStatus.BIDDINGV2 == item.getStatus()) {
                    holder.getSubView(R.id.auction_v2_time).setVisibility(View.GONE);
                    holder.getSubView(R.id.auction_v2_timeDown).setVisibility(View.VISIBLE);
                    // Example: if diff returns 300000 and this row renders 20000 after the
                    // response arrived, the countdown starts at 280000.
                    CountdownView countdownView = (CountdownView) holder.getSubView(R.id.middle_time_count_down);
                    // The remaining time is the close time minus the server time, not the device
                    // time, less the time elapsed since the response.
                    countdownView.start(DateTimeUtils.diff(serverTime, item.getTrueCloseTime())
                            - (SystemClock.elapsedRealtime() - serverTimeReceivedAt));
                    // Both listeners point at the activity, so the countdown in any row reaches
                    // onEnd.
                    countdownView.setOnCountdownIntervalListener(1000, AuctionListActivity.this);
                    countdownView.setOnCountdownEndListener(AuctionListActivity.this);

                    holder.setText(R.id.auction_v2_price,
                            String.format("¥%.2f", item.getCurrentPrice()));
                    holder.setText(R.id.auction_v2_price_status, "当前价");
                    holder.setText(R.id.auction_v2_right_part, String.valueOf(item.getBidCount()));
                    holder.setText(R.id.auction_v2_right_status, "次出价");
                } else {
                    holder.getSubView(R.id.auction_v2_time).setVisibility(View.GONE);
                    holder.getSubView(R.id.auction_v2_timeDown).setVisibility(View.GONE);
                    holder.setText(R.id.auction_v2_price, "");
                    holder.setText(R.id.auction_v2_price_status, "");
                    holder.setText(R.id.auction_v2_right_part, "");
                    holder.setText(R.id.auction_v2_right_status, "");
                }

                // item.getUserId() must not be null; an empty logo falls back to the default head
                // drawable.
                if (!StringUtils.isEmpty(item.getUserId().getLogo())) {
                    holder.setCircleImage(R.id.auction_v2_master_avatar, R.drawable.img_head,
                            item.getUserId().getLogo());
                } else {
                    holder.setImageResources(R.id.auction_v2_master_avatar, R.drawable.img_head);
                }
                holder.setText(R.id.auction_v2_master_name, item.getUserId().getNickname());

                // The listener captures this render's position, which is looked up again in the
                // adapter when tapped.
                holder.getSubView(R.id.auction_v2_2_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoAuctionDetail(position);
                    }
                });

                // Captures this item, so the owner's id is read from the rendered item at click
                // time.
                holder.getSubView(R.id.auction_v2_master_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMasterDetail(item.getUserId().getUserid());
                    }
                });
            }
        };

        mAuctionList.setAdapter(auctionAdapter);

        // Starts the first load; rows appear only after the response arrives.
        getAuctions();
    }

    /**
     * Reads the item at position from the current adapter data, which a reload may have replaced
     * since the row rendered.
     */
    void gotoAuctionDetail(int position) {
        AuctionV2 clickAuction = auctionAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUCTION_ID", clickAuction.getId());
        go(AuctionDetailActivity.class, bundle);
    }

    /**
     * 跳转到师傅详情
     */
    void gotoMasterDetail(int userId) {
        // Sends the id under KEY_USER_ID to MasterDetailActivityV2.
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", userId);
        go(MasterDetailActivityV2.class, bundle);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auction_list;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    /**
     * Ticks are ignored; only a countdown reaching zero triggers any work.
     */
    @Override
    public void onInterval(CountdownView cv, long remainTime) {

    }

    /**
     * Reloads the full list with the loading view shown; several countdowns ending together send
     * one request each.
     */
    @Override
    public void onEnd(CountdownView cv) {
        getAuctions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the share item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_0yuan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the share item whether or not the request succeeds; other items return
        // the superclass result.
        boolean valid = true;
        if (item.getItemId() == R.id.yuan0_share) {
            // When CustomUtils.isFastClick() returns true, the tap is reported as unhandled and no
            // request is sent.
            if (CustomUtils.isFastClick()) {
                return false;
            }

            showLoading();
            ApiClient.getInst().shareParams(1, "zero", new GsonRespCallback<ShareParam>(){
                @Override
                protected void onFail(Request request, IOException e) {
                    hideLoading();
                    showToast("分享失败");
                }

                @Override
                public void onResp(BaseResp<ShareParam> resp) {
                    // The loading view is hidden on every path. The fail and empty paths also
                    // show a toast.
                    hideLoading();
                    if (resp != null && resp.data != null) {
                        ShareBoard pwWindow = new ShareBoard(AuctionListActivity.this, resp.data);
                        // The board is anchored to the window's decor view at the bottom edge,
                        // with no offset.
                        pwWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        showToast("分享失败");
                    }
                }
            });
        } else {
            valid = super.onOptionsItemSelected(item);
        }
        return valid;
    }

    /**
     * Shows the loading view; each callback path hides it before doing anything else.
     */
    private void getAuctions() {
        showLoading();
        ApiClient.getInst().getAuctoinsByType(mType, new GsonRespCallback<AuctionGroup>() {
            @Override
            protected void onFail(Request request, IOException e) {
                hideLoading();
                showToast("加载数据失败");
            }

            @Override
            public void onResp(BaseResp<AuctionGroup> resp) {
                hideLoading();
                if (resp == null) {
                    showToast("加载失败");
                    return;
                }

                // A response without data or datalist keeps the current list, title and server
                // time and shows no toast.
                if (resp.data == null || resp.data.datalist == null) {
                    return;
                }

                // The server time is stored before the data changes, so rows redrawn by
                // notifyDataSetChanged count down from the new base.
                serverTime = resp.serverTime;
                serverTimeReceivedAt = SystemClock.elapsedRealtime();

                setCenterTitle(StringUtils.avoidNull(resp.data.title));
                // Each load replaces the whole list rather than appending to it.
                auctionAdapter.getDataList().clear();
                auctionAdapter.getDataList().addAll(resp.data.datalist);
                auctionAdapter.notifyDataSetChanged();
            }
        });
    }
}
