/*
 * Shows one auction room: its header, a row of date tabs and, for the selected date, the room's
 * auctions split into live, upcoming and finished lists inside a RoomDetailFragment. start packs a
 * RoomResp and a yyyy-MM-dd date into the Intent, getBundleExtras reads them back, and
 * initViewsAndEvents asks RoomDetailPresenter for the page data with this activity as its view.
 * renderInfo hands the room's dates to renderTab, which parses them on a worker thread and hands
 * off to mHandler to build and select a tab; a selection calls loadAuctions, and renderAuctions
 * fills the fragment. Scrolling fades the toolbar in over the cover image.
 */
package com.torrivel.yipai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.view.ViewHelper;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.observablescrollview.ObservableScrollView;
import com.torrivel.library.observablescrollview.ObservableScrollViewCallbacks;
import com.torrivel.library.observablescrollview.ScrollState;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.resp.RoomDetailResp;
import com.torrivel.yipai.biz.v2.resp.RoomResp;
import com.torrivel.yipai.presenter.RoomDetailPresenter;
import com.torrivel.yipai.rong.ChatActivity;
import com.torrivel.yipai.ui.fragment.RoomDetailFragment;
import com.torrivel.yipai.view.RoomDetailView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 预展间详情
 */
public class RoomDetailActivity extends BaseToolbarActivity
        implements RoomDetailView,ObservableScrollViewCallbacks {
    private static final String ROOM_DETAIL_OVERLAY_DISPLAYED = "room_detail_overlay_displayed";
    @Bind(R.id.avatar_img)
    ImageView masterCiv;
    @Bind(R.id.master_name)
    TextView masterName;
    @Bind(R.id.auction_room_title)
    TextView roomTitle;
    @Bind(R.id.room_name)
    TextView roomName;
    @Bind(R.id.tab_date_detais_room)
    TabLayout mTabLayout;
    @Bind(R.id.master_part)
    RelativeLayout masterPart;
    @Bind(R.id.auction_room_img)
    ImageView auctionRoomImg;
    @Bind(R.id.observable_scroll_view)
    ObservableScrollView observableScrollView;
    @Bind(R.id.share_btn)
    ImageButton shareBtn;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Looked up at the end of initViewsAndEvents; both the tab listener and mHandler call it, so
     * it must be set before any tab exists.
     */
    RoomDetailFragment mDetailFragment;

    private RoomDetailPresenter mPresenter;

    private RoomResp roomInfo;
    private RoomDetailResp roomDetail;
    /**
     * Tab positions chosen for first selection. lastPreIndex stays -1 until a past date is seen;
     * firstNextIndex stays -1 until an upcoming date is seen, and mHandler then falls back to
     * lastPreIndex.
     */
    int lastPreIndex = -1,firstNextIndex=-1;
    /**
     * Maps each tab label back to its original yyyy-MM-dd string, while formatedDates keeps the
     * labels in server order. Both are written on the date thread and read on the main thread
     * after mHandler's message.
     */
    private HashMap<String, String> dates;
    private List<String> formatedDates;
    /**
     * The date whose auctions are shown: it starts as the DATE extra, is replaced on each tab
     * selection, and is what refresh and onResume reload.
     */
    private String mSelectedDate;

    /**
     * Scroll distance over which the toolbar goes from transparent to opaque; initViewsAndEvents
     * sets it to half the screen width.
     */
    private int mImageHeight;

    private boolean mToolbarAlpha = true;


    public static void   start(Context context, int roomId,int type,int stageId) {
        // Defaults to today in the yyyy-MM-dd form that the date thread parses.
        start(context,roomId,type,stageId, DateTimeUtils.format(new Date(), "yyyy-MM-dd"));
    }

    public static void start(Context context, int roomId,int type,int stageId, String date) {
        if (context != null) {
            Intent intent = new Intent(context, RoomDetailActivity.class);
            Bundle extras = new Bundle();
            RoomResp info = new RoomResp();
            info.setId(roomId);
            info.setType(type);
            info.setStageid(stageId);

            // Only id, type and stage id are set on this RoomResp. getBundleExtras reads it back
            // under the same ROOM_INFO key.
            extras.putSerializable("ROOM_INFO", info);
            extras.putString("DATE", date);
            intent.putExtras(extras);

            // From an Activity the screen starts for result with request code CODE_ROOM_DETAIL.
            // Other contexts get a plain start with no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, Constants.RequestCode.CODE_ROOM_DETAIL);
            } else {
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        roomInfo = (RoomResp) extras.getSerializable("ROOM_INFO");
        mSelectedDate = extras.getString("DATE");
    }

    @Override
    protected void initViewsAndEvents() {
        // Without ROOM_INFO the screen closes at once and nothing else is set up.
        if (roomInfo == null) {
            finish();
        } else {
            HashMap<String,String> map = new HashMap<>();
            map.put("roomName",roomInfo.getName());
            map.put("roomId",roomInfo.getId()+"");
            MobclickAgent.onEvent(mContext, "room_detail", map);
            // The base toolbar and its separator are hidden so the layout's own toolbar, laid over
            // the cover image, takes their place.
            mToolbar.setVisibility(View.GONE);
            ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);
            setTitle("");
            toolbar.setNavigationIcon(R.drawable.icon_back_circle);
            // 0xffffff has a zero alpha byte, so the toolbar starts fully transparent until
            // onScrollChanged raises its alpha.
            toolbar.setBackgroundColor(0xffffff);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            observableScrollView.setScrollViewCallbacks(this);

            mImageHeight = mScreenWidth / 2;

            mPresenter = new RoomDetailPresenter(this, roomInfo.getId(), this);
            mPresenter.loadPageData(roomInfo.getStageid(),roomInfo.getType());
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mDetailFragment.hideAll();
                    // Tab text is an MM月dd日 label, and dates turns it back into the yyyy-MM-dd
                    // value that loadAuctions receives.
                    mSelectedDate = dates.get(tab.getText().toString());

                    mPresenter.loadAuctions(mSelectedDate);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            mDetailFragment = (RoomDetailFragment) getSupportFragmentManager().findFragmentById(R.id.room_auctions);
        }
    }

    /**
     * Lays a full-screen guide image over the root view; a tap on the image removes it again.
     */
    private void showOverlay() {
        final ImageView overlayImg = new ImageView(this);
        overlayImg.setImageResource(R.drawable.paichangdetail_overlay);
        overlayImg.setScaleType(ImageView.ScaleType.FIT_XY);
        overlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(overlayImg);
            }
        });
        rootView.addView(overlayImg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_room_detail;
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
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void renderInfo(RoomDetailResp roomDetail) {
        // The response can arrive after the user has left, and a finishing activity is not
        // updated.
        if (isFinishing()) return;
        roomTitle.setText(roomDetail.getRoomname());
        roomName.setText(roomDetail.getRoomname());
        this.roomDetail = roomDetail;
        // The master block is hidden only when both nickname and logo are empty. With either one
        // present it shows, with img_head passed as the avatar placeholder.
        if (StringUtils.isEmpty(roomDetail.getNickname()) && StringUtils.isEmpty(roomDetail.getLogo())) {
            masterPart.setVisibility(View.GONE);
        } else {
            ImageHelper.loadCircleImage(masterCiv, R.drawable.img_head, roomDetail.getLogo());
            masterName.setText(roomDetail.getNickname());
        }
        ImageHelper.loadImage(auctionRoomImg, R.drawable.img_art_default, roomDetail.getCoverimg());
        renderTab(roomDetail);
    }

    @OnClick(R.id.btn_master_detail)
    void goMaster() {
        // roomDetail stays null until renderInfo has run, so a tap before the page has loaded does
        // nothing.
        if (roomDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_USER_ID", roomDetail.getUserid());
            go(MasterDetailActivityV2.class, bundle);
        }
    }

    @OnClick(R.id.btn_go_chat)
    void onChatClick() {
        // Not logged in: log in first, and onActivityResult with code CODE_LOGIN opens the chat
        // on success.
        if (App.getCurrentUser() == null) {
            goForResult(LoginActivity.class, Constants.RequestCode.CODE_LOGIN);
        } else {
            mPresenter.joinRoom();
            goChat();
        }
    }

    @OnClick(R.id.share_btn)
    void shareRoom() {
        // isFastClick is a second guard on top of the binder's debouncing. The share menu item
        // below calls getShareParams without it.
        if (!CustomUtils.isFastClick()) {
            mPresenter.getShareParams();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CODE_LOGIN results are acted on, and only RESULT_OK opens the chat; a cancelled
        // login and any other request code are ignored.
        if (Constants.RequestCode.CODE_LOGIN == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                goChat();
            }
        }
    }

    private void goChat() {
        ChatActivity.start(this, roomInfo.getId()+"",roomInfo.getName(),"all");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.action_share) {
            mPresenter.getShareParams();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.btm_wrap);
    }

    // Builds the date tabs on the main thread once renderTab has parsed the dates
    private Handler mHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each label is inserted at position 0 without being selected, so the row ends up in
            // reverse of formatedDates: labels X, Y, Z read Z, Y, X.
            for (String s : formatedDates) {
                mTabLayout.addTab(mTabLayout.newTab().setText(s),0, false);
            }
            final TabLayout.Tab tab;
            // An upcoming date is preferred; lastPreIndex is used only when no parsed date was
            // upcoming.
            if (firstNextIndex != -1) {
                tab = mTabLayout.getTabAt(firstNextIndex);
            } else {
                tab = mTabLayout.getTabAt(lastPreIndex);
            }
            // After 500 ms, select() fires the listener set in initViewsAndEvents, and the
            // runnable then repeats the same hide, lookup and load steps.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tab != null) {
                        tab.select();
                        mDetailFragment.hideAll();
                        mSelectedDate = dates.get(tab.getText().toString());
                        mPresenter.loadAuctions(mSelectedDate);
                    }
                }
            }, 500);
        }
    };

    /**
     * Stays false until the first onResume finishes, so the first resume does not refresh and only
     * later returns do.
     */
    private boolean isResumed;

    private void renderTab(final RoomDetailResp roomDetail) {
        // A null or empty date list shows the custom empty state, and no tabs are built, so
        // loadAuctions is never reached from here.
        if (roomDetail.getDate() == null || roomDetail.getDate().size() == 0) {
            viewHelperController.showCustomEmpty(R.drawable.img_empty_holder,"这位匠人有点忙,还没拍卖过呢\n去聊天室催催他吧",null);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            // Parsing runs on a new thread. Its results go into fields, and the message sent to
            // mHandler carries none of them.
            new Thread(){
                @Override
                public void run() {
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                    long now = 0;
                    // now is the comparison point: mSelectedDate parsed as yyyy-MM-dd, or 0 if it
                    // fails to parse, which makes every date count as upcoming.
                    if(!TextUtils.isEmpty(mSelectedDate)){
                        Date date = DateTimeUtils.parser( mSelectedDate,"yyyy-MM-dd");
                        if(date != null){
                            now = date.getTime();
                        }
                    }else{
                        Calendar c = Calendar.getInstance(Locale.CHINESE);
                        // Zeroing the hour, minute, second and millisecond makes today's date
                        // string compare equal to now, so today counts as upcoming.
                        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        now = c.getTimeInMillis();
                    }

                    formatedDates = new ArrayList<>(roomDetail.getDate().size());
                    dates = new HashMap<>(roomDetail.getDate().size());
                    int size = roomDetail.getDate().size();
                    for (int i = 0; i < size; i++) {
                        String strDate = roomDetail.getDate().get(i);
                        try {
                            // An entry that fails to parse is logged and skipped: it gets no label
                            // and no map entry.
                            long time = simpleDateFormat.parse(strDate).getTime();

                            // tabs are inserted at position 0, so indexes are reversed
                            if(time >= now){
                                // firstNextIndex is overwritten by every upcoming date, while
                                // lastPreIndex keeps the first past one. With three dates where
                                // only the first is past, i=0 sets lastPreIndex to 2, and i=1 and
                                // i=2 set firstNextIndex to 1 and then 0, which is the third
                                // date's tab.
                                firstNextIndex = size - i - 1;
                            }else if(lastPreIndex == -1){
                                lastPreIndex = size - i - 1;
                            }

                            Date date = new Date();
                            date.setTime(time);
                            String formatedDated = sdf.format(date);
                            formatedDates.add(formatedDated);
                            // Keys are the tab labels, so a lookup by tab text returns the
                            // server's date string.
                            dates.put(formatedDated, strDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent only after formatedDates, dates and both indexes have been written.
                    // handleMessage never reads the what value.
                    mHandler.sendEmptyMessage(0x123);
                }
            }.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On a return to the screen, the auctions for the current date are reloaded behind a
        // loading view.
        if (isResumed && mSelectedDate != null) {
            refresh();
        }
        isResumed = true;
    }

    @Override
    public void renderAuctions(ArrayList<AuctionDetailEntityV2> auctions,Date serverTime) {
        hideLoading();
        // With a null or empty list only the loading view is hidden, and the fragment stays as
        // hideAll left it.
        if (auctions != null && auctions.size() != 0) {

            ArrayList<AuctionDetailEntityV2> biddings = new ArrayList<>(auctions.size());
            ArrayList<AuctionDetailEntityV2> prepares = new ArrayList<>(auctions.size());
            ArrayList<AuctionDetailEntityV2> finishes = new ArrayList<>(auctions.size());

            for (AuctionDetailEntityV2 auction : auctions) {
                // Any status other than BIDDING or PREPARE counts as finished. In a SERIAL room
                // each live auction is shown on its own. In a PARALLEL room they are shown together
                // as a list.
                if(Constants.AuctionStatus.BIDDING.equals(auction.getStatus()+"")){
                    if(roomInfo.getType() == Constants.BidType.SERIAL){
                        mDetailFragment.showBidding(auction,serverTime);
                    }else{
                        biddings.add(auction);
                    }
                }else if(Constants.AuctionStatus.PREPARE.equals(auction.getStatus()+"")){
                    prepares.add(auction);
                }else{
                    finishes.add(auction);
                }
            }
            // Prepares and finishes are passed for both room types, even when empty. The biddings
            // list goes out only for PARALLEL rooms, because SERIAL live auctions were already
            // shown one by one in the loop.
            mDetailFragment.showPrepares(prepares);
            mDetailFragment.showFinishes(finishes);
            if(roomInfo.getType() == Constants.BidType.PARALLEL){
                mDetailFragment.showBiddings(biddings,serverTime);
            }
        }
    }

    @Override
    public void showShareBoard(ShareParam data) {
        ShareBoard shareBoard = new ShareBoard(this, data);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void refresh() {
        showLoading();
        // Unlike a tab selection, refresh shows the loading view and skips hideAll.
        mPresenter.loadAuctions(mSelectedDate);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // For example, a 1080-pixel-wide screen gives mImageHeight 540. A scrollY of 270 gives
        // alpha 0.5 and alphaInt 127, and scrollY 509 or more reaches alphaInt 240.
        float alpha = Math.min(1f, (float) scrollY / mImageHeight);
        int alphaInt = (int) (alpha * 255);
        toolbar.setBackgroundColor(Color.argb(alphaInt, 255, 255, 255));
        // Integer division moves the cover image down by half the scroll distance, so it scrolls
        // at half speed behind the content.
        ViewHelper.setTranslationY(auctionRoomImg, scrollY / 2);
        // From alphaInt 240 upward the toolbar counts as opaque: dark back and share icons, the
        // divider and the title show. Below 240 the circled and white variants return and the
        // title hides.
        if (alphaInt >= 240) {
            mToolbarAlpha = false;
            toolbar.setNavigationIcon(R.drawable.icon_back);
            ButterKnife.findById(this, R.id.divider).setVisibility(View.VISIBLE);
            roomTitle.setVisibility(View.VISIBLE);
            shareBtn.setImageResource(R.drawable.icon_share);
        } else {
            mToolbarAlpha = true;
            toolbar.setNavigationIcon(R.drawable.icon_back_circle);
            ButterKnife.findById(this, R.id.divider).setVisibility(View.GONE);
            roomTitle.setVisibility(View.GONE);
            shareBtn.setImageResource(R.drawable.icon_share_wht_t);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    protected void onDestroy() {
        // The fragment's onDestroy is called by the framework during the activity's own teardown.
        super.onDestroy();
    }
}
