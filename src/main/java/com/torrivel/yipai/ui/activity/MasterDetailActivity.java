/*
 * Shows one master's profile page. It works out the user id from the launch extras or a link and
 * asks MasterDetailPresenter for the profile. From that it fills the header, counters, medals and
 * intro, and only then asks for the first page of artworks. The presenter answers through the
 * MasterDetailV2View and SimplePagedView callbacks; renderMaster, firstPage, share and the follow
 * callbacks check isFinishing before touching views. Scrolling near the bottom requests further
 * pages and shows a footer that nextPage or noMore hides. Share data is fetched separately at
 * start and gates the intro page, and onEvent methods handle EventBus follow, mask and loading
 * events.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.library.pullzoom.PullToZoomScrollViewEx;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollGridView;
import com.torrivel.library.widgets.progress.CircularProgressBar;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.ui.util.UiHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.MasterArtworkV2;
import com.torrivel.yipai.biz.entity.MasterDetailV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.FensChangedEvent;
import com.torrivel.yipai.event.FollowEvent;
import com.torrivel.yipai.event.LoadingEvent;
import com.torrivel.yipai.presenter.MasterDetailPresenter;
import com.torrivel.yipai.rong.ChatActivity;
import com.torrivel.yipai.view.MasterDetailV2View;
import com.torrivel.yiqu.adapter.PostAdapter;
import com.torrivel.yiqu.event.MaskMgrEvent;
import com.torrivel.yiqu.ui.MasterPostActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MasterDetailActivity extends BaseToolbarActivity implements MasterDetailV2View, SimplePagedView<MasterArtworkV2> {

    @Bind(R.id.master_detail_v2_bg) ImageView masterDetailV2Bg;
    @Bind(R.id.master_detail_v2_nickname) TextView masterDetailV2Nickname;
    @Bind(R.id.master_detail_v2_gender) ImageView masterDetailV2Gender;
    @Bind(R.id.master_detail_v2_avatar) CircleImageView masterDetailV2Avatar;
    @Bind(R.id.master_detail_v2_fensNum) TextView fensNum;
    @Bind(R.id.master_detail_v2_focusNum) TextView focusNum;
    @Bind(R.id.master_detail_v2_focus) ImageView masterDetailV2Focus;
    @Bind(R.id.master_detail_v2_hasFocus) ImageView masterDetailV2HasFocus;
    @Bind(R.id.master_detail_v2_yiquNum) TextView postNumText;
    @Bind(R.id.medal_part) LinearLayout medalPart;
    @Bind(R.id.master_detail_v2_intro_part) FrameLayout masterDetailV2IntroPart;
    @Bind(R.id.artwork_grid_v2) NoScrollGridView artworkGridV2;
    @Bind(R.id.master_detail_pull_zoom_view) PullToZoomScrollViewEx masterDetailPullZoomView;
    @Bind(R.id.none_view_art) LinearLayout noneViewArt;
    @Bind(R.id.master_desc_text) TextView masterDescText;
    @Bind(R.id.load_more_footer_container) RelativeLayout footer;
    @Bind(R.id.load_more_footer_progress) CircularProgressBar progressBar;

    /**
     * Profile shown on screen. It may be preset from the KEY_MASTER_INFO extra and is replaced by
     * renderMaster. follow, masterIntro, enterRoom and followSuccess read it without a null check,
     * so they rely on a profile having been set.
     */
    private MasterDetailV2 master;

    MasterDetailPresenter presenter;
    private BasicAdapter<MasterArtworkV2> artworkAdapter;
    private PostAdapter postAdapter;

    private int postNum;
    /**
     * Size of the latest non-empty first page, or 0 when that page was empty. nextPage does not
     * add to it.
     */
    private int artworksNum;
    /**
     * Id of the master whose page this is. A value of 0 means no id was found, and
     * initViewsAndEvents then closes the screen.
     */
    private int userId;
    /**
     * Filled by getShareInfo when its request returns data. It stays null otherwise, which makes
     * masterIntro do nothing.
     */
    private ShareParam mShareInfo;

    /**
     * Passes only the user id, so master stays null until renderMaster runs.
     */
    public static void start(Context context, int masterId) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("KEY_USER_ID", masterId);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A full profile extra wins over a bare id. If the profile extra deserializes to null,
        // userId keeps its default 0 unless a URI sets it.
        if (extras.containsKey("KEY_MASTER_INFO")) {
            master = (MasterDetailV2) extras.getSerializable("KEY_MASTER_INFO");
            if (master != null) {
                userId = master.getUserId().getId();
            }
        } else if (extras.containsKey("KEY_USER_ID")) {
            userId = extras.getInt("KEY_USER_ID");
        }
    }

    @Override
    protected void getUriData(Uri data) {
        super.getUriData(data);
        // This runs after getBundleExtras would have set userId, so a URI id replaces a bundle id;
        // a missing or non-numeric last path segment sets userId to 0, which closes the screen.
        try {
            userId = Integer.parseInt(data.getLastPathSegment());
        } catch (NumberFormatException e) {
            userId = 0;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        if (userId == 0) {
            finish();
        } else {
            presenter = new MasterDetailPresenter(this, this, this);
            // Header height is 9/16 of the screen width, multiplied before dividing so integer
            // division drops only the fraction. For example, a width of 1080 gives 9720 / 16 =
            // 607.
            masterDetailPullZoomView.setHeaderViewSize(mScreenWidth, mScreenWidth * 9 / 16);

            // The page's own back and share buttons stand in for the toolbar, which is hidden here
            // along with its separator line below.
            mToolbar.setVisibility(View.GONE);
            if (master != null) {
                setTitle(master.getTitle());
            }
            // Loading stays shown until renderMaster, a non-empty firstPage or one of the other
            // callbacks hides it.
            showLoading();

            ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);

            // Each grid cell shows the artwork name and its first picture if it has one. A status
            // badge appears only for bidding or warm-up; any other status hides the badge.
            artworkAdapter = new BasicAdapter<MasterArtworkV2>(mContext, R.layout.item_master_artwork) {
                @Override
                protected void render(ViewHolder holder, MasterArtworkV2 item, int position) {
                    holder.setText(R.id.artwork_name, item.getName());
                    if (item.getPics() != null && item.getPics().size() > 0) {
                        holder.setImage(R.id.artwork_img, R.drawable.img_nopaipin, item.getPics().get(0));
                    }
                    if (item.getStatus() == Constants.AuctionStatus.BIDDINGV2) {
                        holder.setImageResources(R.id.artwork_status, R.drawable.img_tab_ongoing);
                    } else if (item.getStatus() == Constants.AuctionStatus.PREPAREV2) {
                        holder.setImageResources(R.id.artwork_status, R.drawable.img_tab_warm_up);
                    } else {
                        holder.gone(R.id.artwork_status);
                    }
                }
            };
            artworkGridV2.setAdapter(artworkAdapter);

            // The root is cast to InternalScrollView to receive scroll callbacks, which requires
            // the pull-zoom view's root to be that inner class.
            final View scrollView = masterDetailPullZoomView.getPullRootView();
            ((PullToZoomScrollViewEx.InternalScrollView) scrollView).setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
                @Override
                public void onInternalScrollChanged(int l, int t, int oldl, int oldt) {
                    // Triggers when the bottom of the content is within 100 px of the bottom of
                    // the viewport. Example: content 2000 px, viewport 1200 px and scroll 700 give
                    // 1900 <= 1900, so it loads. Every scroll change inside that zone shows the
                    // footer and calls nextPage again.
                    if ((((PullToZoomScrollViewEx.InternalScrollView) scrollView).getChildAt(0).getMeasuredHeight() -100)
                        <= scrollView.getMeasuredHeight() + t) {
                        //load more
                        footer.setVisibility(View.VISIBLE);
                        presenter.nextPage(userId);
                    }
                }
            });

            // The profile is requested first, and artworks are requested from renderMaster once it
            // arrives. The share request runs independently of both.
            presenter.loadMaster(userId);
            getShareInfo();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_master_detail;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @OnClick(R.id.fens_page)
    void gotoFensPage() {
        // Fast repeat taps are ignored, and without a logged-in user the tap does nothing.
        if (!CustomUtils.isFastClick()) {
            if (App.getCurrentUser(this) == null) {
                //need login
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_MASTER_ID", userId);
            go(MasterFensActivity.class, bundle);
        }
    }

    @OnClick(R.id.focus_page)
    void gotoFocusPage() {
        if (!CustomUtils.isFastClick()) {
            if (App.getCurrentUser(this) == null) {
                //need login
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_MASTER_ID", userId);
            go(MasterFocusActivity.class, bundle);
        }
    }

    @OnClick(R.id.post_page)
    void gotoPostPage() {
        // Unlike the fans and follow lists, the posts list opens without a logged-in user.
        if (!CustomUtils.isFastClick()) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_MASTER_ID", userId);
            go(MasterPostActivity.class, bundle);
        }
    }

    @OnClick(R.id.master_detail_v2_back)
    void back() {
        finish();
    }

    @OnClick(R.id.master_detail_v2_share)
    void shareBtn() {
        // Taps inside the interval given to isFastClick are ignored. share below is the callback
        // that shows a board for a ShareParam.
        if (!UiHelper.isFastClick(1000)) {
            presenter.getShareParam(userId);
        }
    }

    @OnClick(R.id.master_detail_v2_focus)
    void follow() {
        UserResp currentUser = App.getCurrentUser(this);
        if (currentUser == null) {
            //need login
            return;
        }
        showLoading();
        // Uses the loaded profile's id, so master must already be set. The loading shown here is
        // hidden again by followSuccess or followFail.
        presenter.follow(master.getUserId().getId());
    }

    @OnClick(R.id.master_detail_v2_intro_part)
    void masterIntro() {
        // The intro page opens only after getShareInfo has succeeded. The page's share menu needs
        // the ShareParam, which the map keys by the action_share menu id.
        if (mShareInfo != null) {
            Map<Integer, Object> args = new HashMap<Integer, Object>();
            args.put(R.id.action_share, mShareInfo);
            WebActivity.start(this, "匠人简介", master.getWebpage(), null, R.menu.menu_share, args);
        }
    }

    @OnItemClick(R.id.artwork_grid_v2)
    void onAuctionItemClick(int position) {
        // position comes straight from the grid, so it indexes the adapter's list as it stands
        // when tapped.
        MasterArtworkV2 auction = artworkAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_AUCTION_ID", auction.getId());
        go(AuctionDetailActivity.class, bundle);
    }

    private void getShareInfo() {
        // Failures are ignored, and a response without data leaves mShareInfo unchanged.
        ApiClient.getInst().shareParams(userId, "master", new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e) {

            }

            @Override
            public void onResp(BaseResp<ShareParam> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    mShareInfo = baseResp.data;
                }
            }
        });
    }

    // --- master ---
    @Override
    public void renderMaster(final MasterDetailV2 masterDetailV2) {
        if (!isFinishing()) {
            hideLoading();
            master = masterDetailV2;
            // A null profile closes the screen. Otherwise every header view is filled first and
            // the artwork request is started last, so artworks are never requested without a
            // profile.
            if (master == null) {
                finish();
            } else {
                postNumText.setText(""+master.getPostCount());
                // An empty title falls back to the account nickname.
                if (StringUtils.isEmpty(master.getTitle())) {
                    masterDetailV2Nickname.setText(master.getUserId().getNickname());
                } else {
                    masterDetailV2Nickname.setText(master.getTitle());
                }
                // Only exactly "m" gets the male icon; any other value, null included, shows the
                // female icon.
                if ("m".equals(master.getGender())) {
                    masterDetailV2Gender.setImageResource(R.drawable.icon_man);
                } else {
                    masterDetailV2Gender.setImageResource(R.drawable.icon_woman);
                }
                if (!StringUtils.isEmpty(master.getUserId().getLogo())) {
                    Glide.with(this)
                            .load(master.getUserId().getLogo())
                            .dontAnimate()
                            .placeholder(R.drawable.img_head)
                            .centerCrop()
                            .into(masterDetailV2Avatar);
                }
                if (!StringUtils.isEmpty(master.getCoverpage())) {
                    Glide.with(this)
                            .load(master.getCoverpage())
                            .into(masterDetailV2Bg);
                }
                fensNum.setText("" + master.getFens());
                focusNum.setText("" + master.getAttention());

                if (!StringUtils.isEmpty(master.getSummary())) {
                    // Summaries longer than 35 characters are cut to their first 35, and "......"
                    // is appended either way. A 50-character summary therefore shows 35 characters
                    // plus "......", and a 10-character one shows all 10 plus "......". Without a
                    // summary the whole intro area, which is also the tap target for masterIntro,
                    // is hidden.
                    masterDescText.setText(" 　　　" + (master.getSummary().length() > 35 ? master.getSummary().substring(0, 35) : master.getSummary()) + "......");
                } else {
                    masterDetailV2IntroPart.setVisibility(View.GONE);
                }
                // isloved of 0 means not followed, so the follow button shows; any other value
                // shows the followed marker instead.
                if (master.getIsloved() == 0) {
                    masterDetailV2Focus.setVisibility(View.VISIBLE);
                    masterDetailV2HasFocus.setVisibility(View.GONE);
                } else {
                    masterDetailV2Focus.setVisibility(View.GONE);
                    masterDetailV2HasFocus.setVisibility(View.VISIBLE);
                }
                // One medal view per tag is inflated and appended, and medalPart is not emptied
                // first. Inflating against the parent without attaching gives the view its layout
                // params. The cast needs item_medal's root to be an ImageView.
                if (masterDetailV2.getTags() != null && masterDetailV2.getTags().length != 0) {
                    for (int i = 0; i < masterDetailV2.getTags().length; i++) {
                        View medal = LayoutInflater.from(this).inflate(R.layout.item_medal, medalPart, false);
                        Glide.with(this)
                                .load(masterDetailV2.getTags()[i].getImg())
                                .into((ImageView) medal);
                        medalPart.addView(medal);
                    }
                }
                // Artworks are requested with the profile's own user id rather than the userId
                // field.
                presenter.initArtwork(master.getUserId().getId());
            }
        }
    }

    @Override
    public void renderPost(ArrayList<PostResp> postEntities) {
    }

    @Override
    public void followFail(String msg) {
        if (!isFinishing()) {
            hideLoading();
            showError(msg);
        }
    }

    /**
     * A follow can also be confirmed by an event. It counts only when its userId matches the
     * loaded master, and it is ignored before a profile has loaded.
     */
    public void onEvent(FollowEvent event) {
        if (master != null && event.userId == master.getUserId().getId()) {
            followSuccess();
        }
    }

    @Override
    public void followSuccess() {
        if (!isFinishing()) {
            hideLoading();
            showToast("关注成功");
            // The new count is the loaded fans count plus one, and master itself is not updated.
            // So 12 fans shows 13 even if this runs twice, and FensChangedEvent carries that same
            // number to its subscribers.
            int num = master.getFens() + 1;
            fensNum.setText("" + num);
            EventBus.getDefault().post(new FensChangedEvent(userId, num));
            masterDetailV2Focus.setVisibility(View.GONE);
            masterDetailV2HasFocus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void joinSuccess() {
        enterRoom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A room is only entered on RESULT_OK.
        if (Constants.RequestCode.CODE_LOGIN == requestCode) {
            if (resultCode == RESULT_OK) {
                enterRoom();
            }
        }
    }

    /**
     * 查看对应的直播间详情
     */
    private void gotoRoomDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ROOM_ID", master.getRoomid());
        go(RoomDetailActivity.class, bundle);
    }

    private void enterRoom() {
        // The room id is passed as a string, and master must already be loaded.
        ChatActivity.start(MasterDetailActivity.this, "" + master.getRoomid(), "", "chat");
    }

    @Override
    public void share(ShareParam arg) {
        if (!isFinishing()) {
            hideLoading();
            ShareBoard shareBoard = new ShareBoard(this, arg);
            // The board is anchored at the bottom of the window's decor view.
            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * ACTION_SHOW shows the mask, and any other value hides it.
     */
    public void onEvent(MaskMgrEvent evt) {
        if (evt.action == MaskMgrEvent.ACTION_SHOW) {
            ButterKnife.findById(this,R.id.mask_view).setVisibility(View.VISIBLE);
        } else {
            ButterKnife.findById(this,R.id.mask_view).setVisibility(View.GONE);
        }
    }

    /**
     * SHOW_LOADING shows loading, and any other value hides it.
     */
    public void onEvent(LoadingEvent event) {
        if (event.action == LoadingEvent.SHOW_LOADING) {
            showLoading();
        }else{
            hideLoading();
        }
    }

    @Override
    public void firstPage(ArrayList<MasterArtworkV2> data) {
        if (!isFinishing()) {
            // A null or empty first page only sets artworksNum to 0; the empty-state view stays as
            // it is and loading is not hidden here. A non-empty page replaces the list rather than
            // appending to it.
            if (data == null || data.size() == 0) {
                artworksNum = 0;
            } else {
                artworksNum = data.size();
                noneViewArt.setVisibility(View.GONE);
                artworkAdapter.getDataList().clear();
                artworkAdapter.getDataList().addAll(data);
                artworkAdapter.notifyDataSetChanged();
                hideLoading();
            }
        }
    }

    @Override
    public void renderArtworks(ArrayList<MasterArtworkV2> artworks) {

    }

    @Override
    public void nextPage(ArrayList<MasterArtworkV2> data) {
        // Appends to the existing list and hides the footer. Unlike firstPage, it has no
        // isFinishing check.
        artworkAdapter.getDataList().addAll(data);
        artworkAdapter.notifyDataSetChanged();
        footer.setVisibility(View.GONE);
    }
    /**
     * Created while the activity is constructed on the main thread, so its posted runnables run
     * there. noMore relies on this to touch the footer.
     */
    Handler handler = new Handler();
    @Override
    public void noMore() {
        // The footer is hidden 1000 ms later rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                footer.setVisibility(View.GONE);
            }
        },1000 );
    }

}
