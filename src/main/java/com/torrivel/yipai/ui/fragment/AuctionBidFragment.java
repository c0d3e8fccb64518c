/*
 * Shows the bid history and current price of one auction whose id arrives in the fragment
 * arguments. initViewsAndEvents sets up a three-type list adapter and starts two independent
 * requests, one for the auction detail and one for the bids, which may finish in either order. The
 * detail callback updates the header by status and, for any status other than warm-up or bidding,
 * appends a null closing row. The bids callback replaces the list with the reversed bids, keeps
 * that closing row, and shows the last bid in the header. Tapping a bid asks the server whether
 * the bidder is a master to choose the profile screen.
 */
package com.torrivel.yipai.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.MultiItemBasicAdapter;
import com.torrivel.library.adapter.MultiItemTypeSupport;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.entity.BiddingV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.PersonalProfileActiviry;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;

public class AuctionBidFragment extends BaseFragment {

    /**
     * Currency sign placed before every price in the header texts.
     */
    public static final String PREFIX = "¥";

    /**
     * View type ids for the list adapter; they must stay within 0 to getViewTypeCount() - 1, which
     * is 3 here.
     */
    private static final int TYPE_RECEIVED = 0;
    private static final int TYPE_SENT = 1;
    private static final int TYPE_CLOSE = 2;

    @Bind(R.id.bid_user_avatar)
    CircleImageView bidUserAvatar;
    @Bind(R.id.bid_user_name)
    TextView bidUserName;
    @Bind(R.id.bidding_list_view)
    ListView biddingListView;
    @Bind(R.id.current_price)
    TextView currentPrice;

    /**
     * Its data list holds the bids in display order and may end with one null entry for the
     * closing row.
     */
    private MultiItemBasicAdapter<BiddingV2> mAdapter;

    private int auctionId;
    private AuctionDetailEntityV2 mAuction;
    /**
     * Set only after a successful chat join, so joinChat does nothing more once joined.
     */
    private boolean isJoined;
    /**
     * Set by renderBids to the last entry of the reversed list, which is the bid shown in the
     * header.
     */
    BiddingV2 lastBidding;
    /**
     * Stores the id under "KEY_AUCTION_ID", the key getExtraArgments reads back.
     */
    public static AuctionBidFragment newInstance(int auctionId) {
        AuctionBidFragment fragment = new AuctionBidFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_AUCTION_ID", auctionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getExtraArgments(Bundle arguments) {
        auctionId = arguments.getInt("KEY_AUCTION_ID");
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_auction_bid;
    }

    @Override
    protected void initViewsAndEvents() {
        // Layout and type follow the same rule. A null entry is the closing row, and a bid whose
        // userid equals the logged-in user's id is sent. Anything else is received, including
        // every bid when no user is logged in. Example: user 7 viewing a bid by user 7 gets
        // TYPE_SENT and item_bidding_frag_sent.
        MultiItemTypeSupport<BiddingV2> supports = new MultiItemTypeSupport<BiddingV2>() {
            @Override
            public int getLayoutId(int position, BiddingV2 biddingV2) {
                return biddingV2 == null ? R.layout.item_bidding_close : (App.getCurrentUser() != null &&
                        biddingV2.getUserid() == App.getCurrentUser().getUserid() ? R.layout.item_bidding_frag_sent : R.layout.item_bidding_frag_received);
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position, BiddingV2 biddingV2) {
                return biddingV2 == null ? TYPE_CLOSE : (App.getCurrentUser() != null && biddingV2.getUserid() == App.getCurrentUser().getUserid() ? TYPE_SENT : TYPE_RECEIVED);
            }
        };
        mAdapter = new MultiItemBasicAdapter<BiddingV2>(getActivity(), supports) {
            @Override
            protected void render(ViewHolder holder, BiddingV2 item, int position) {
                int type = getItemViewType(position);
                // TYPE_CLOSE is the null entry that closeAuction appends.
                if (type == TYPE_CLOSE) {
                    TextView statusView = (TextView) holder.getSubView(R.id.status_text);
                    // mAuction is already set here, because closeAuction runs only after
                    // getArtwork stores it. Statuses other than deal and abort leave the text
                    // unchanged.
                    if (mAuction.getStatus() == Constants.AuctionStatus.DEALV2) {
                        statusView.setText(getString(R.string.auction_status_deal));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jiepai_red_full, 0, 0, 0);
                    } else if (mAuction.getStatus() == Constants.AuctionStatus.ABORTV2) {
                        statusView.setText(getString(R.string.auction_status_abort));
                        statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sad_red_full, 0, 0, 0);
                    }
                } else {
                    TextView price_text = (TextView) holder.getSubView(R.id.price_text);
                    TextView subView = (TextView) holder.getSubView(R.id.status_text);
                    // Only other users' bids show a nickname; the user's own bids hide the name
                    // view.
                    if (type == TYPE_RECEIVED) {
                        holder.visible(R.id.name_text);
                    } else {
                        holder.gone(R.id.name_text);
                    }
                    holder.setText(R.id.name_text, item.getNickname());
                    // %.2f prints two decimals; for example, a price of 1200.5 becomes
                    // "出价1200.50元".
                    price_text.setText(String.format("出价%.2f元", item.getPriceStr()));
                    holder.setCircleImage(R.id.avatar_img, R.drawable.img_head, item.getLogo());
                }
            }
        };
        biddingListView.setAdapter(mAdapter);
        getArtwork();
        getBidsList();
    }

    private void getBidsList() {
        // The response's datalist goes straight to renderBids, which ignores a null or empty list.
        ApiClient.getInst().biddings(auctionId, new GsonRespCallback<BiddingV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Only an unknown-host failure shows the network error view; other IO failures
                // leave the list as it was.
                if (e instanceof UnknownHostException) {
                    showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<BiddingV2> resp) {
                renderBids(resp.datalist);
            }
        });
    }

    private void getArtwork() {
        ApiClient.getInst().auctionDetailV2(auctionId, new GsonRespCallback<AuctionDetailEntityV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                showToast("加载失败~");
            }

            @Override
            public void onResp(BaseResp<AuctionDetailEntityV2> resp) {
                // On success the new detail replaces mAuction before renderAuction reads it. A
                // null or unsuccessful response only shows a toast and keeps any earlier detail.
                if (resp != null && resp.isSuccess()) {
                    mAuction = resp.data;
                    renderAuction();
                } else {
                    showToast("加载失败~");
                }
            }
        });
    }

    private void renderAuction() {
        // Returns when unbind has cleared the views, since this runs from a network callback.
        if (currentPrice == null || bidUserName == null) return;
        // PREPAREV2 is warm-up, BIDDINGV2 is bidding, and any other status closes the list.
        if (Constants.AuctionStatus.PREPAREV2 == mAuction.getStatus()) {
            currentPrice.setText(String.format("%s%.2f 元", PREFIX, mAuction.getInitPriceStr()));
            bidUserName.setText("正在预热中");
        } else if (Constants.AuctionStatus.BIDDINGV2 == mAuction.getStatus()) {
            // With no bid yet, the initial price is shown; for example, 500 becomes "¥500.00 元".
            // With a last bid, the header is left for renderBids.
            if (mAuction.getLastBidding() == null) {
                currentPrice.setText(String.format("%s%.2f 元", PREFIX, mAuction.getInitPriceStr()));
                bidUserName.setText("暂无出价");
            }
        } else {
            closeAuction();
        }
    }

    /**
     * Reached only through renderAuction, after its view null checks.
     */
    private void closeAuction() {
        // The null entry adds the closing row at the end of the list, once. The detail and bid
        // requests run in parallel; renderBids keeps this row when the bids arrive later.
        if (!mAdapter.getDataList().contains(null)) mAdapter.getDataList().add(null);
        mAdapter.notifyDataSetChanged();
        // For an aborted auction the header shows the start price and the no-bid text.
        if (Constants.AuctionStatus.ABORTV2 == mAuction.getStatus()) {
            currentPrice.setText(String.format("起拍价：%s%.2f  元", PREFIX, mAuction.getInitPriceStr()));
            bidUserName.setText("无人出价，已流拍");
        } else if (Constants.AuctionStatus.DEALV2 == mAuction.getStatus()) {
        }
    }

    private void renderBids(ArrayList<BiddingV2> bids) {
        // An empty response leaves the list untouched, so a closing row added earlier stays.
        if (bids == null || bids.size() == 0) return;
        if (biddingListView == null) return;
        // The first entry received is marked lead. Reversing moves it to the end, so it becomes
        // both the last row and lastBidding. Example: received [300, 200, 100] displays 100, 200,
        // 300, with 300 as lead and as the header price.
        bids.get(0).setLead(true);
        // Checked before clear, so the closing row is re-added after the bids whichever request
        // finished first.
        boolean closed = mAdapter.getDataList().contains(null);
        mAdapter.getDataList().clear();
        // Reverses the response list in place.
        Collections.reverse(bids);
        mAdapter.getDataList().addAll(bids);
        if (closed) mAdapter.getDataList().add(null);
        mAdapter.notifyDataSetChanged();
        // Scrolls to the end of the list: the newest bid, or the closing row after it.
        biddingListView.setSelection(mAdapter.getCount() - 1);
        lastBidding = bids.get(bids.size() - 1);
        double lastPrice = lastBidding.getPriceStr();
        // The avatar loads with img_head as the placeholder.
        Glide.with(getActivity()).load(lastBidding.getLogo()).placeholder(R.drawable.img_head).into(bidUserAvatar);
        currentPrice.setText(String.format("%s%.2f 元", PREFIX, lastPrice));
        bidUserName.setText(lastBidding.getNickname());
    }

    @OnItemClick(R.id.bidding_list_view)
    void onItemClick(int position) {
        // Fast repeated taps are dropped, and the closing row's null item does nothing.
        if (CustomUtils.isFastClick()) {
            return;
        }
        BiddingV2 item = mAdapter.getItem(position);
        if (item != null) {
            getRole(item.getUserid());
        }
    }

    private void getRole(final int userid) {
        // Asks whether userid is a master; the answer picks between two profile screens, and a
        // failure only shows a toast.
        ApiClient.getInst().isMaster(userid, new GsonRespCallback<Integer>() {
            @Override
            protected void onFail(Request request, IOException e) {
                showToast(getString(R.string.get_user_info_failed));
            }

            @Override
            public void onResp(BaseResp<Integer> resp) {
                // A data value of Role.MASTER marks a master; any other value or an unsuccessful
                // response opens the plain profile.
                if (resp.isSuccess() && resp.data == Constants.Role.MASTER) {
                    MasterDetailActivityV2.start(getActivity(), userid);
                } else {
                    PersonalProfileActiviry.start(getActivity(), userid);
                }
            }
        });
    }

    /**
     * Re-runs both requests; closeAuction's contains check and renderBids' carry-over keep a
     * single closing row across refreshes.
     */
    public void refresh() {
        getArtwork();
        getBidsList();
    }

    public void joinChat(int auctionId) {
        // Joins only when not yet joined, a user is logged in and the RongIM client exists; the
        // room id is "sb_" followed by the auction id.
        if (!isJoined && App.getCurrentUser() != null && RongIM.getInstance() != null&&RongIM.getInstance().getRongIMClient()!=null) {
            RongIM.getInstance().getRongIMClient().joinChatRoom("sb_" + auctionId, 50, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    Log.e("joinChat: ", "joinSuccess");
                    isJoined = true;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("joinChat: ", "joinFail");
                    // Leaves isJoined false so that a later call tries again.
                    isJoined = false;
                }
            });
        }
    }


    /**
     * Entering uses the bottom_in animation and leaving uses bottom_out; the attached listeners do
     * nothing.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        if (enter) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return anim;
    }

}
