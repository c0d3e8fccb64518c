/*
 * Shows one auction stage: its name, times, cover image, host and description, plus a grid of its
 * lots, each of which opens a detail screen when tapped. Setup reads the stage id from the extras,
 * hides the shared toolbar, installs the grid adapter and starts two independent requests. One
 * fetches stage info, which renderInfo paints, and the other fetches the first page of lots.
 * stageInfo stays null until a stage reply is rendered, and both the host tap and the share button
 * check it before use. Every return to the screen after the first re-requests stage info only, and
 * the alarm button posts a reminder request for signed-in users.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.okhttp.Request;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.StageInfoResp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AuctionSessionActivity extends BaseToolbarActivity {

    private int mImageHeight;
    private BasicAdapter<AuctionDetailEntityV2> adapter;
    private StageInfoResp stageInfo;
    /**
     * False until onResume has run once; it keeps the first onResume from calling refresh.
     */
    private boolean isResumed;

    @Bind(R.id.stage_time) TextView stageTime;
    @Bind(R.id.avatar_img) CircleImageView masterCiv;
    @Bind(R.id.master_name) TextView masterName;
    @Bind(R.id.set_alarm) TextView setAlarm;
    @Bind(R.id.stage_name) TextView stageName;
    @Bind(R.id.stage_declare) TextView stageDeclare;
    @Bind(R.id.master_part) RelativeLayout masterPart;
    @Bind(R.id.auction_room_img) ImageView auctionRoomImg;
    @Bind(R.id.load_more_footer_container) RelativeLayout footer;
    @Bind(R.id.auction_session_list) NoScrollGridView auctionSessionList;

    private int stageId;
    /**
     * Start of the requested page of lots. At 0, loadAuctions replaces the list instead of
     * appending to it.
     */
    private int offset = 0;
    /**
     * Page size sent with each lot request.
     */
    private final int MAX = 10;

    @Override protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Bundle.getInt returns 0 when "ID" is absent, and initViewsAndEvents treats 0 as no stage
        // and closes the screen.
        stageId = extras.getInt("ID");
    }

    @Override protected void initViewsAndEvents() {
        if (stageId == 0) {
            finish();
        } else {
            mToolbar.setVisibility(View.GONE);
            ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);
            // The cover gets a minimum height of half the screen width, so a 1080 px wide screen
            // gives it at least 540 px.
            mImageHeight = mScreenWidth / 2;
            auctionRoomImg.setMinimumHeight(mImageHeight);

            adapter = new BasicAdapter<AuctionDetailEntityV2>(this, R.layout.item_session_auction) {
                @Override protected void render(ViewHolder holder, AuctionDetailEntityV2 item, int position) {
                    holder.setImage(R.id.auction_img, R.drawable.img_nopaipin,item.getImg());
                    holder.visible(R.id.bid_count);
                    // The bid count is always made visible and followed by a fixed label.
                    holder.setText(R.id.bid_count, item.getBidcount() + "次出价");
                    holder.setText(R.id.auction_name, item.getName());
                    // A current price of 0 falls back to the initial price, so a lot with no
                    // current price and a starting price of 150 shows "¥150.00".
                    holder.setText(R.id.auction_price, String.format("¥%.2f", item.getCurrentPriceStr() == 0 ? item.getInitPriceStr() : item.getCurrentPriceStr()));
                }
            };
            auctionSessionList.setAdapter(adapter);
            loadPageData(stageId);
            loadAuctions();
        }
    }

    @OnItemClick(R.id.auction_session_list) void itemClick(int position) {
        // The grid forwards only the position, and a null item skips the navigation.
        AuctionDetailEntityV2 item = adapter.getItem(position);

        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_AUCTION_ID", item.getId());
            go(AuctionDetailActivity.class, bundle);
        }
    }

    private void getShareParam(int auctionId) {
        // Requests share data for an auction of type "artwork". A network failure and a reply
        // without data both end in the same error message instead of a board.
        ApiClient.getInst().shareParams(auctionId, "artwork", new GsonRespCallback<ShareParam>() {
            @Override protected void onFail(Request request, IOException e) {
                showError("分享失败");
            }

            @Override public void onResp(BaseResp<ShareParam> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    showShareBoard(baseResp.data);
                } else {
                    showError("分享失败");
                }
            }
        });
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_auction_session;
    }

    @Override protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override protected boolean homeButtonEnabled() {
        return false;
    }

    @Override protected void onResume() {
        super.onResume();

        // Every resume after the first refreshes the stage info, so changes made on other screens
        // show up when the user returns.
        if (isResumed) {
            refresh();
        }
        isResumed = true;
    }

    /**
     * Shows the loading view and re-requests stage info only. The lot grid is not reloaded and
     * offset keeps its value.
     */
    public void refresh() {
        showLoading();
        loadPageData(stageId);
    }

    @OnClick(R.id.avatar_img) public void masterDetail() {
        // stageInfo is null until the first renderInfo, so a tap before load does nothing; a stage
        // with no master hides the avatar.
        if (stageInfo == null)
            return;
        Bundle bundle = new Bundle();
        // Passes the host's user id to the host detail screen under KEY_USER_ID.
        bundle.putInt("KEY_USER_ID", stageInfo.master.getId());
        go(MasterDetailActivityV2.class, bundle);
    }

    @OnClick(R.id.btn_back) void back() {
        finish();
    }

    @OnClick(R.id.btn_share) void shareBtn() {
        // Ignores taps less than 1000 ms apart, and taps before stageInfo is loaded.
        if (stageInfo != null && !UiHelper.isFastClick(1000))
            showShareBoard(stageInfo.share);
    }

    @OnClick(R.id.set_alarm) void alerm() {
        // Nothing happens when no user is signed in. The reminder is a form post carrying act and
        // stageId. Only a reply code of 200 confirms it and relabels the button; any other code
        // shows a retry toast.
        if (App.getCurrentUser(this) != null) {
            RequestEntity requestEntity = new RequestEntity();
            requestEntity.setUrl("http://api.auction.example");
            Map<String, String> map = new HashMap<String, String>();
            map.put("act", "stage_addRemind");
            map.put("stageId", stageId + "");
            requestEntity.setData(map);
            HttpClient.getInst().post(requestEntity, new com.torrivel.lib.http.GsonRespCallback<DataResp>() {

                @Override protected void onFail(okhttp3.Request request, Exception e) {
                }

                @Override public void onResp(DataResp baseResp) {
                    if (baseResp.code != 200) {
                        showToast("提醒设置失败，请稍后再试");
                    } else {
                        showToast("已设置提醒");
                        setAlarm.setText("已提醒");
                    }
                }
            });
        }
    }

    public void showShareBoard(ShareParam data) {

        ShareBoard dialog = new ShareBoard(this, data);
        // Anchors the share board to the bottom of the whole window with no offset.
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    private void loadPageData(int stageId) {
        ApiClient.getInst().stageInfo(stageId, new GsonRespCallback<StageInfoResp>() {
            @Override protected void onFail(Request request, IOException e) {

            }

            // Only a non-null reply that has data and code 200 is rendered. A null reply or
            // missing data shows a toast, while data arriving with another code is dropped without
            // any message.
            @Override public void onResp(BaseResp<StageInfoResp> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    if (baseResp.code == 200) {
                        renderInfo(baseResp.data);
                    }
                } else {
                    showToast("请求失败");
                }
            }
        });
    }

    private void loadAuctions() {
        ApiClient.getInst().stageAuctionList(stageId, offset, MAX, new GsonRespCallback<AuctionDetailEntityV2>() {
            @Override protected void onFail(Request request, IOException e) {

            }

            @Override public void onResp(BaseResp<AuctionDetailEntityV2> baseResp) {
                // Every reply hides the loading view and the footer, including one that fails the
                // checks below.
                hideLoading();

                if (footer != null) footer.setVisibility(View.GONE);
                if (baseResp != null && baseResp.code == 200 && baseResp.datalist != null) {

                    // With offset 0 the new page replaces the old rows; any other offset appends
                    // to them.
                    if (offset == 0) adapter.getDataList().clear();

                    adapter.getDataList().addAll(baseResp.datalist);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void renderInfo(StageInfoResp resp) {
        // A reply can arrive after the screen has begun finishing. Painting is then skipped and
        // stageInfo keeps its old value.
        if (isFinishing()) {
            return;
        }

        this.stageInfo = resp;
        stageName.setText(stageInfo.name);
        // Start and end are shown as the server sends them, joined by a dash after the label.
        stageTime.setText("拍卖时间：" + stageInfo.starttime + " - " + stageInfo.endtime);

        // Without a host the whole host row is hidden. Otherwise the avatar loads with a default
        // head image as its placeholder.
        if (stageInfo.master == null) {
            masterPart.setVisibility(View.GONE);
        } else {
            ImageHelper.loadCircleImage(masterCiv, R.drawable.img_head, stageInfo.master.getLogo());
            masterName.setText(stageInfo.master.getNickname());
        }

        // An empty or missing description hides its view; a non-empty one is shown as is.
        if (StringUtils.isEmpty(stageInfo.desc)) {
            stageDeclare.setVisibility(View.GONE);
        } else {
            stageDeclare.setText(stageInfo.desc);
        }

        // The cover loads with a default art image as its placeholder.
        ImageHelper.loadImage(auctionRoomImg, R.drawable.img_art_default, stageInfo.coverimg);
    }
}
