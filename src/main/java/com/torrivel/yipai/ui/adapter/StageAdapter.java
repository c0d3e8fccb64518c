/*
 * Renders each StageListResp row of a list: title, onlooker count, status label and share button,
 * plus a ViewPager with an optional cover page and a page holding a horizontal RecyclerView of the
 * row's auction items. Tapping the cover, the item-count label or the row itself (through
 * onItemClick) opens AuctionSessionActivity, increments the row's onlooker count locally, redraws
 * the list and posts a page-view request. Tapping an auction item opens its detail screen. The
 * share button fetches share parameters and then shows a bottom share board.
 */
package com.torrivel.yipai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.countdown.CountdownView;
import com.torrivel.ui.recycler.adapter.BaseQuickAdapter;
import com.torrivel.ui.recycler.adapter.BaseViewHolder;
import com.torrivel.ui.recycler.adapter.SpaceItemDecoration;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.StageListResp;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.AuctionSessionActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class StageAdapter extends BasicAdapter<StageListResp> implements AdapterView.OnItemClickListener, CountdownView.OnCountdownEndListener {

    /**
     * When true, a row with a non-empty coverimg gets a cover page ahead of the auction list page;
     * when false, no cover page is shown even if an image exists.
     */
    private boolean showCover;

    /**
     * showCover is fixed for the adapter's lifetime, and every row is inflated from item_stage.
     */
    public StageAdapter(Context context, boolean showCover) {
        super(context, R.layout.item_stage);
        this.showCover = showCover;
    }

    /**
     * Binds one row and sets a new PagerAdapter on every call, so notifyDataSetChanged rebuilds
     * each visible row's pages from the current item.
     */
    @Override
    protected void render(ViewHolder holder, final StageListResp item, final int position) {
        holder.setText(R.id.title_text, item.name);
        // The %d is filled with onlookercount, which the click handlers increment locally before
        // redrawing.
        holder.setText(R.id.count_text, String.format("%d人围观", item.onlookercount));
        TextView subView = (TextView) holder.getSubView(R.id.status_text);
        // Example: showCover true with a non-empty coverimg gives 2 pages (cover at 0, auctions at
        // 1); showCover false, or an empty coverimg, gives 1 page (auctions at 0).
        int pageCount = 1;
        if (showCover) {
            if (StringUtils.isEmpty(item.coverimg)) {
                pageCount = 1;
            } else {
                pageCount = 2;
            }
        }
        ViewPager pager = (ViewPager) holder.getSubView(R.id.stage_pager);
        // Copied to a final local so the anonymous PagerAdapter can read it.
        final int finalPageCount = pageCount;
        pager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return finalPageCount;
            }

            // Each page's key object is its inflated view, so removal and isViewFromObject work on
            // the view directly.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            // Picks the page from pos and finalPageCount; the else branch only runs for a position
            // outside both layouts, and it falls back to PagerAdapter's base method.
            @Override
            public Object instantiateItem(ViewGroup container, final int pos) {
                Object rtn = null;
                if (pos == 0 && finalPageCount == 2) {
                    // Inflated with a null root and attached by container.addView below, so the
                    // same view is returned as the page key.
                    ImageView coverView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_stage_cover, null, false);
                    rtn = coverView;
                    ImageHelper.loadImage(coverView, R.drawable.img_room_default, item.coverimg);
                    coverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the row position captured from render, not the page index, so
                            // the cover opens the same session as tapping the row; onItemClick
                            // does not read the null parent and view.
                            onItemClick(null, null, position, 0l);
                        }
                    });
                    container.addView(coverView);
                } else if ((pos == 1 && finalPageCount == 2) || (pos == 0 && finalPageCount == 1)) {
                    View auctionsView = LayoutInflater.from(context).inflate(R.layout.item_stage_auctions, null, false);
                    RecyclerView auctionsRecycler = (RecyclerView) auctionsView.findViewById(R.id.stage_auction_list);
                    TextView text = (TextView) auctionsView.findViewById(R.id.stage_auction_num);
                    // item.auctions must be non-null here, because its size is read for the label.
                    text.setText(item.auctions.size() + "件拍品 立即参与 >");
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same sequence as onItemClick: drop fast repeated taps, open the
                            // session with the stage id under "ID", then increment the count,
                            // redraw and record the view.
                            if (!UiHelper.isFastClick()) {
                                Intent intent = new Intent(context, AuctionSessionActivity.class);//拍卖会
                                Bundle bundle = new Bundle();
                                bundle.putInt("ID", item.id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                                item.onlookercount++;
                                // Redrawing re-runs render for the visible rows, which shows the
                                // new count.
                                StageAdapter.this.notifyDataSetChanged();
                                addPV(item);
                            }


                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ArrayList<AuctionV2> auctions = item.auctions;
                    auctionsRecycler.setLayoutManager(layoutManager);
                    // The item's list is handed to the quick adapter as is; convert's item
                    // parameter shadows the stage item and is the AuctionV2 being drawn.
                    final BaseQuickAdapter<AuctionV2> adapter = new BaseQuickAdapter<AuctionV2>(context, R.layout.item_home_auction, auctions) {
                        @Override
                        protected void convert(BaseViewHolder helper, AuctionV2 item) {
                            helper.setText(R.id.title_text, item.getName());
                            helper.setCornerImageUrl(R.id.auction_img, 8, R.drawable.img_nopaipin, item.getImg());
                        }
                    };
                    auctionsRecycler.setAdapter(adapter);
                    // Each auctions page builds its own RecyclerView, so this decoration is added
                    // once per view.
                    auctionsRecycler.addItemDecoration(new SpaceItemDecoration(8));
                    adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            // A null item at pos is ignored.
                            AuctionV2 item = adapter.getItem(pos);
                            if (item != null) {
                                Intent intent = new Intent(context, AuctionDetailActivity.class);
                                Bundle bundle = new Bundle();
                                // The auction id is passed under "KEY_AUCTION_ID", the same key
                                // AuctionBidFragment.newInstance uses for its argument.
                                bundle.putInt("KEY_AUCTION_ID", item.getId());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                    container.addView(auctionsView);
                    rtn = auctionsView;
                } else rtn = super.instantiateItem(container, pos);
                return rtn;
            }

        });
        // At most one branch applies. Preparing shows openTime in the given pattern in blue,
        // bidding is shown in red and closed in gray. If none of the three checks holds,
        // stage_status is left unchanged.
        if (item.isPrepare()) {
            holder.setText(R.id.stage_status, DateTimeUtils.convert(item.openTime, "MM月dd日 HH:mm开拍"));
            ((TextView) holder.getSubView(R.id.stage_status)).setTextColor(ContextCompat.getColor(context, R.color.v3_blue));
        } else if (item.isBidding()) {
            holder.setText(R.id.stage_status, "竞拍中");
            ((TextView) holder.getSubView(R.id.stage_status)).setTextColor(ContextCompat.getColor(context, R.color.v3_red));
        } else if (item.isClosed()) {
            holder.setText(R.id.stage_status, "已结束");
            ((TextView) holder.getSubView(R.id.stage_status)).setTextColor(ContextCompat.getColor(context, R.color.gray));
        }
        holder.onClick(R.id.room_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped; the share parameters are requested with the
                // stage id.
                if (!CustomUtils.isFastClick()) {
                    getShareParams(item.id);
                }
            }
        });
    }

    /**
     * Handles a row tap at position. A null item is skipped. Otherwise it opens
     * AuctionSessionActivity with "ID", increments onlookercount so the redraw shows it at once,
     * and calls addPV.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UiHelper.isFastClick()) {
            StageListResp item = getItem(position);
            if (item != null) {
                Intent intent = new Intent(context, AuctionSessionActivity.class);//拍卖会
                Bundle bundle = new Bundle();
                bundle.putInt("ID", item.id);
                intent.putExtras(bundle);
                context.startActivity(intent);

                item.onlookercount++;
                StageAdapter.this.notifyDataSetChanged();
                addPV(item);

            }

        }
    }

    /**
     * Posts form parameters act=room_addCount and stageid (formatted with %d) through HttpClient.
     * The response and failure callbacks are empty, so the result never changes the row.
     */
    private void addPV(StageListResp item) {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://apiv40.app.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "room_addCount");
        params.put("stageid", String.format("%d", item.stageid));
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<List<StageListResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
            }

            @Override
            public void onResp(DataResp<List<StageListResp>> listDataResp) {
            }
        });
    }

    /**
     * Nothing happens when a countdown finishes.
     */
    @Override
    public void onEnd(CountdownView cv) {
    }



    /**
     * Requests share parameters of type "room". Only a response with non-null data opens the
     * board; a failure shows nothing.
     */
    public void getShareParams(int id) {
        ApiClient.getInst().shareParams(id, "room", new com.torrivel.yipai.biz.v2.api.GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(com.squareup.okhttp.Request request, IOException e) {

            }

            @Override
            public void onResp(BaseResp<ShareParam> resp) {
                if (resp.data != null) {
                    showShareBoard(resp.data);
                }
            }
        });
    }

    /**
     * context must be an Activity because of both casts. The board is shown at the bottom of the
     * window's decor view with zero offsets.
     */
    public void showShareBoard(ShareParam data) {
        ShareBoard shareBoard = new ShareBoard((Activity) context,data);
        shareBoard.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
