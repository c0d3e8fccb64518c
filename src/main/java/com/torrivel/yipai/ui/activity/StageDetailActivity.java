/*
 * Shows one auction stage. It reads a stage id from the extras, requests the stage detail, fills
 * the header (title, master avatar and name, cover image), and hands the stage's auctions to the
 * embedded RoomDetailFragment grouped by status. A successful response is stored in fields that
 * renderInfo, goMaster and the share menu read afterwards. Each return to the activity after its
 * first resume refetches the data, clearing the fragment first.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.resp.StageDetailResp;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.RoomResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.ui.fragment.RoomDetailFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class StageDetailActivity extends BaseToolbarActivity {
    /**
     * Zero means no id was supplied. initViewsAndEvents then closes the activity.
     */
    private int stageId;
    /**
     * roomInfo, shareParam and mMasterInfo stay null until a successful response arrives. A share
     * tap before that passes a null shareParam to the board.
     */
    private RoomResp roomInfo;
    private ShareParam shareParam;
    private UserResp mMasterInfo;
    RoomDetailFragment mDetailFragment;

    @Bind(R.id.stage_time)
    TextView stageTime;
    @Bind(R.id.avatar_img)
    ImageView masterCiv;
    @Bind(R.id.master_name)
    TextView masterName;
    @Bind(R.id.master_tag)
    TextView masterTag;
    @Bind(R.id.set_alarm)
    TextView setAlarm;
    @Bind(R.id.stage_declare)
    TextView stageDeclare;
    @Bind(R.id.master_part)
    RelativeLayout masterPart;
    @Bind(R.id.auction_room_img)
    ImageView auctionRoomImg;
    private int mImageHeight;

    /**
     * False on the first onResume, so the initial load started in initViewsAndEvents is not
     * repeated right away.
     */
    private boolean isResumed;
    /**
     * Compared against the SERIAL and PARALLEL bid types in renderAuctions to decide how bidding
     * auctions are shown.
     */
    private int stageType;


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Bundle.getInt returns 0 when the key is absent, which the stageId check treats as
        // missing.
        stageId = extras.getInt("ID");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_stage_detail;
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
    protected void initViewsAndEvents() {
        if (stageId == 0) {
            finish();
        } else {
            // The cover gets a minimum height of half the screen width; for example, a width of
            // 1080 gives 540.
            mImageHeight = mScreenWidth / 2;
            auctionRoomImg.setMinimumHeight(mImageHeight);
            loadPageData(stageId);
            // renderAuctions and refresh call this fragment without a null check, so the
            // room_auctions fragment must be in the layout.
            mDetailFragment = (RoomDetailFragment) getSupportFragmentManager().findFragmentById(R.id.room_auctions);
        }

    }

    /**
     * The request has three outcomes: a transport failure, a response the server marks
     * unsuccessful, and success. A null response or null data is handled like a transport failure.
     * Only the failure paths hide the loading view here; on success renderAuctions hides it.
     */
    private void loadPageData(int stageId) {
        ApiClient.getInst().stageDetail(stageId, new GsonRespCallback<StageDetailResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                hideLoading();
                showToast("请求失败");
            }

            @Override
            public void onResp(final BaseResp<StageDetailResp> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    if (!baseResp.isSuccess()) {
                        hideLoading();
                        showToast(baseResp.message);
                    } else {
                        // The fields are stored before renderInfo runs because renderInfo and
                        // later menu or click handlers read them.
                        roomInfo = baseResp.data.room;
                        stageType = baseResp.data.type;
                        shareParam = baseResp.data.share;
                        mMasterInfo = baseResp.data.master;
                        renderInfo();
                        renderAuctions(baseResp.data.auctions, baseResp.serverTime);
                    }
                } else {
                    hideLoading();
                    showToast("请求失败");
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public void renderInfo() {
        // The response can arrive after the activity has begun closing, and in that case its views
        // are not updated.
        if (isFinishing()) {
            return;
        }

        setCenterTitle(roomInfo.name);
        roomInfo.getName();
        // A stage without a master hides the whole master section instead of showing placeholders.
        if (mMasterInfo == null) {
            masterPart.setVisibility(View.GONE);
        } else {
            ImageHelper.loadCircleImage(masterCiv, R.drawable.img_head, mMasterInfo.getLogo());
            masterName.setText(mMasterInfo.getNickname());
        }
        ImageHelper.loadImage(auctionRoomImg, R.drawable.img_art_default, roomInfo.getCoverimg());
    }


    @OnClick(R.id.btn_master_detail)
    void goMaster() {
        // A click before the data loads, or on a stage with no master, does nothing.
        if (mMasterInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", mMasterInfo.getId());
        go(MasterDetailActivityV2.class, bundle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A click that comes too soon after the previous one is dropped without reaching super.
        if (CustomUtils.isFastClick()) {
            return false;
        }
        if (item.getItemId() == R.id.action_share) {
            showShareBoard(shareParam);
        }
        // super still runs after the share action, leaving other items such as home-up to the base
        // class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.btm_wrap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first refetches, which picks up auction status changes made while
        // the user was elsewhere.
        if (isResumed) {
            refresh();
        }
        isResumed = true;
    }

    public void renderAuctions(ArrayList<AuctionDetailEntityV2> auctions, Date serverTime) {
        // Loading is hidden before the list check. A null or empty list therefore leaves the
        // fragment as it was; after refresh that means everything stays hidden.
        hideLoading();
        if (auctions != null && auctions.size() != 0) {
            // Each list is sized to the full auction count, since any one group could hold every
            // auction.
            ArrayList<AuctionDetailEntityV2> biddings = new ArrayList<>(auctions.size());
            ArrayList<AuctionDetailEntityV2> prepares = new ArrayList<>(auctions.size());
            ArrayList<AuctionDetailEntityV2> finishes = new ArrayList<>(auctions.size());
            // status BIDDING: bidding, PREPARE: upcoming, anything else: finished
            for (AuctionDetailEntityV2 auction : auctions) {
                // Status is compared as text so numeric and string statuses both match; anything
                // other than BIDDING or PREPARE (including null) goes to finishes.
                if (Constants.AuctionStatus.BIDDING.equals(auction.getStatus() + "")) {
                    // Stage type SERIAL hands each bidding auction to the fragment one at a time
                    // and leaves the biddings list empty; other types collect them for one batched
                    // call.
                    if (stageType == Constants.BidType.SERIAL) {
                        mDetailFragment.showBidding(auction, serverTime);
                    } else {
                        biddings.add(auction);
                    }
                } else if (Constants.AuctionStatus.PREPARE.equals(auction.getStatus() + "")) {
                    prepares.add(auction);
                } else {
                    finishes.add(auction);
                }
            }
            mDetailFragment.showPrepares(prepares);
            mDetailFragment.showFinishes(finishes);
            // Only type PARALLEL renders the collected biddings, so with a type other than SERIAL
            // or PARALLEL bidding auctions are shown nowhere.
            if (stageType == Constants.BidType.PARALLEL) {
                mDetailFragment.showBiddings(biddings, serverTime);
            }

        }

    }

    public void showShareBoard(ShareParam data) {
        ShareBoard shareBoard = new ShareBoard(this, data);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void refresh() {
        // hideAll clears what the fragment shows before the new response fills it again, so
        // auctions from the previous load do not linger next to the new ones.
        showLoading();
        mDetailFragment.hideAll();
        loadPageData(stageId);
    }

    @Override
    protected void onDestroy() {
        // The fragment found in initViewsAndEvents is destroyed by the fragment manager; it stays
        // null when the activity closed early for a missing id.
        super.onDestroy();
    }
}
