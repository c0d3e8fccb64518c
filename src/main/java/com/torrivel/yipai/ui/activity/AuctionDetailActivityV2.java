/*
 * Shows one auction lot and lets a signed-in user follow its owner, set a reminder and bid.
 * AuctionDetailPresenter, built with auctionId, drives the loading: loadData leads to render,
 * which stores the lot in detail and chooses the bottom button and the price to show. Later
 * presenter results come back through toggleSuccess, followSuccess and showBoard. An
 * AuctionBidFragment is put, hidden, into the bid container at start and slid in by showMenu.
 * currentPrice holds the next price to offer; the plus and minus buttons, chat room bid events and
 * each answered bid move it.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.widgets.CBAlignTextView;
import com.torrivel.library.widgets.CircleImageView;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.SquareImageView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.util.ImageHelper;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.AuctionDetailEntityV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.event.FollowEvent;
import com.torrivel.yipai.presenter.AuctionDetailPresenter;
import com.torrivel.yipai.rong.RongEvent;
import com.torrivel.yipai.ui.fragment.AuctionBidFragment;
import com.torrivel.yipai.view.AuctionDetailView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class AuctionDetailActivityV2 extends BaseToolbarActivity implements AuctionDetailView {
    @Bind(R.id.scroll_part)
    ScrollView scrollPart;
    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_sign)
    TextView userSign;
    @Bind(R.id.add_focus)
    TextView addFocus;
    @Bind(R.id.auction_first_img)
    SquareImageView auctionFirstImg;
    @Bind(R.id.auction_name)
    CBAlignTextView auctionName;
    @Bind(R.id.auction_desc)
    WebView auctionDesc;
    @Bind(R.id.auction_startPrice)
    TextView auctionStartPrice;
    @Bind(R.id.auction_stepPrice)
    TextView auctionStepPrice;
    @Bind(R.id.auction_startTime)
    TextView auctionStartTime;
    @Bind(R.id.auction_closeTime)
    TextView auctionCloseTime;
    @Bind(R.id.delay_length)
    TextView delayLength;
    @Bind(R.id.delay_count)
    TextView delayCount;
    @Bind(R.id.auction_imgs)
    NoScrollListView auctionImgs;
    @Bind(R.id.bid_fragment)
    FrameLayout bidFragment;
    @Bind(R.id.open_bid_frag)
    ImageView openBidFrag;
    @Bind(R.id.close_bid_frag)
    ImageView closeBidFrag;
    @Bind(R.id.bid_price)
    TextView bidPrice;
    @Bind(R.id.btn_bid)
    TextView btnBid;
    @Bind(R.id.btn_deal)
    TextView btnDeal;
    @Bind(R.id.btn_abort)
    TextView btnAbort;
    @Bind(R.id.btn_prepare)
    TextView btnPrepare;
    @Bind(R.id.set_alarm)
    TextView setAlarm;
    @Bind(R.id.sign_up)
    LinearLayout signUp;

    /**
     * Tag under which the bid fragment is added to the fragment manager.
     */
    private static final String TAG_MENU = "#menu";
    private AuctionDetailEntityV2 detail;
    private Fragment mMenu;
    /**
     * Whether the bid panel is shown. Only showMenu and hideMenu change it.
     */
    private boolean mMenuShowing = false;
    protected FragmentManager mSupportFragmentManager;

    AuctionDetailPresenter mPresenter;
    /**
     * -1 means no lot is chosen, and it stays -1 when the extras lack the key.
     */
    private int auctionId = -1;

    private AuctionBidFragment mbidFragment;

    /**
     * The price the next bid would offer, shown in bidPrice after a yen sign. While bidding,
     * render sets it one step above the lot's current price.
     */
    private int currentPrice;

    private ArrayList<String> pics;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auction_detail_activity_v2;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The activity finishes only when the key is present and holds -1. When the key is
        // missing, auctionId just keeps its default of -1.
        if (extras.containsKey("KEY_AUCTION_ID")) {
            auctionId = extras.getInt("KEY_AUCTION_ID");
            if (auctionId == -1) {
                finish();
            }
        }
    }

    @Override
    protected void getUriData(Uri data) {
        super.getUriData(data);
        // Integer.parseInt throws NumberFormatException when the id query parameter is absent or
        // not a number, so a link must carry a numeric id.
        auctionId = Integer.parseInt(data.getQueryParameter("id"));
    }


    /**
     * Returning true asks the base class to bind this activity to the event bus, which the onEvent
     * and onEventMainThread handlers below rely on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public void onEvent(Events.DonateEvent event) {
        // Once a deposit is paid, the bid button replaces sign-up. All bottom buttons are hidden
        // first, so only the bid button remains.
        bottomBtnGone();
        btnBid.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViewsAndEvents() {
        showLoading(null, false);
        setCenterTitle("拍品详情");
        pics = new ArrayList<>();
        mPresenter = new AuctionDetailPresenter(this, this, auctionId);
        mSupportFragmentManager = getSupportFragmentManager();
        // getMenu creates mbidFragment, which the chat handlers, showMenu and bid all use, so it
        // has to run before any of them. The fragment is added already hidden and appears only
        // through showMenu.
        mMenu = getMenu();
        mSupportFragmentManager.beginTransaction().replace(R.id.bid_fragment, mMenu, TAG_MENU).hide(mMenu).commit();
        mPresenter = new AuctionDetailPresenter(this, this, auctionId);
        // loadData ends in render, which fills detail. Until then the chat event handlers return
        // early.
        mPresenter.loadData();
    }

    /*****************************
     * rong clound IM part
     ***************************/

    public void onEventMainThread(RongEvent.BidEvent event) {
        // Drops events that arrive before render has stored the lot.
        if (detail == null) return;
        // Room ids are read as the prefix sb_ followed by the lot id, e.g. sb_42 for lot 42.
        // substring(3) cuts off that three-character prefix, and Integer.valueOf throws if the
        // rest is not a number.
        if (event.getRoomId().indexOf("sb_") != -1) {
            if (detail.getId() == Integer.valueOf(event.getRoomId().substring(3))) {
                // Only a bid at or above the price now on offer moves the offer. With currentPrice
                // 120 and step 10, a bid of 130 sets the offer to 140, while a bid of 110 is
                // ignored and the bid list is not refreshed.
                if (event.getPrice() >= currentPrice) {
                    mbidFragment.refresh();
                    bidPrice.setText("¥" + (event.getPrice() + detail.getStepPrice()));
                    currentPrice = event.getPrice() + detail.getStepPrice();
                }
            }
        }
    }

    public void onEventMainThread(RongEvent.OpenEvent event) {
        if (detail == null) return;
        if (event.getRoomId().indexOf("sb_") != -1) {
            if (detail.getId() == Integer.valueOf(event.getRoomId().substring(3))) {
                // Opening reloads the whole lot so render switches buttons and prices to the
                // bidding state, and the bid list is refreshed too.
                mPresenter.loadData();
                mbidFragment.refresh();
            }
        }
    }

    public void onEventMainThread(RongEvent.CloseEvent event) {
        if (detail == null) return;
        if (event.getRoomId().indexOf("sb_") != -1) {
            if (detail.getId() == Integer.valueOf(event.getRoomId().substring(3))) {
                // Closing likewise reloads the lot, so render shows the ended state with the deal
                // or abort button.
                mPresenter.loadData();
                mbidFragment.refresh();
            }
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share data is fetched through the presenter, and showBoard hides the loading indicator
        // again.
        if (item.getItemId() == R.id.action_share) {
            showLoading();
            mPresenter.getShareParam();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.open_bid_frag, R.id.close_bid_frag, R.id.btn_reduce,
            R.id.btn_add, R.id.btn_bid, R.id.sign_up, R.id.set_alarm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_bid_frag://展示竞价fragment
                // The panel opens only for a signed-in user. For anyone else the tap does nothing.
                if (App.getCurrentUser(this) != null) {
                    showMenu();
                    openBidFrag.setVisibility(View.GONE);
                    closeBidFrag.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.close_bid_frag:
                hideMenu();
                openBidFrag.setVisibility(View.VISIBLE);
                closeBidFrag.setVisibility(View.GONE);
                break;
            case R.id.btn_reduce:
                // Lowering stops one step above the lot's current price. With current 100 and step
                // 10, an offer of 120 drops to 110, but from 110 the next value, 100, is below
                // 110, so a toast appears and the offer stays at 110.
                int lowerPrice = currentPrice - detail.getStepPrice();
                if (lowerPrice < detail.getCurrentPrice() + detail.getStepPrice()) {
                    showToast("不能再低了~");
                    break;
                }
                currentPrice = lowerPrice;
                bidPrice.setText("¥" + currentPrice);
                break;
            case R.id.btn_add:
                // Raising has no upper bound: each tap adds one step.
                currentPrice += detail.getStepPrice();
                bidPrice.setText("¥" + currentPrice);
                break;
            case R.id.btn_bid:
                // The bid button always brings up the bid panel, but it places a bid only while
                // the lot is in bidding.
                if (!isMenuShowing()) {
                    showMenu();
                }
                if (detail.isBidding())
                    bid();
                break;
            case R.id.sign_up:
                Bundle bundle = new Bundle();
                // The deposit screen gets the auction id under the same key this activity reads in
                // getBundleExtras.
                bundle.putInt("KEY_AUCTION_ID", auctionId);
                go(DonateDepositActivity.class, bundle);
                break;
        }
    }

    /**
     * Does nothing for a user who is not signed in. The offer must be above the current price
     * stored at the last render, and chat bids do not change that stored price. The bid button
     * stays disabled while the request runs so it cannot be sent twice, and both callbacks enable
     * it again.
     */
    private void bid() {
        if (App.getCurrentUser(this) != null) {
            if (currentPrice <= detail.getCurrentPrice()) {
                showToast("所出价格必须大于当前价");
                return;
            }
            // Joins the lot's chat room through the bid fragment before the request is sent.
            mbidFragment.joinChat(auctionId);
            btnBid.setEnabled(false);
            showLoading();
            ApiClient.getInst().bid(0, auctionId, currentPrice, new GsonRespCallback<Void>() {
                @Override
                protected void onFail(Request request, IOException exception) {
                    hideLoading();
                    btnBid.setEnabled(true);
                    showToast(getString(R.string.bid_fail));
                }

                @Override
                public void onResp(BaseResp<Void> resp) {
                    hideLoading();
                    btnBid.setEnabled(true);
                    showToast(resp.message);
                    mbidFragment.refresh();
                    bidPrice.setText("¥" + (currentPrice + detail.getStepPrice()));
                    currentPrice += detail.getStepPrice();
                }
            });
        }
    }

    /**
     * Also assigns mbidFragment, so the returned fragment and that field are the same object.
     */
    protected Fragment getMenu() {
        mbidFragment = AuctionBidFragment.newInstance(auctionId);
        mbidFragment.joinChat(auctionId);
        return mbidFragment;
    }

    /**
     * Each showing rejoins the chat room and refreshes the bid list, so the panel is up to date
     * whenever it appears.
     */
    protected void showMenu() {
        mSupportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out)
                .show(mMenu)
                .commit();
        mMenuShowing = true;
        mbidFragment.joinChat(auctionId);
        mbidFragment.refresh();
    }

    protected void hideMenu() {
        mSupportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out)
                .hide(mMenu)
                .commit();
        mMenuShowing = false;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    @Override
    public void successJoin() {

    }

    @Override
    public void render(AuctionDetailEntityV2 auctionDetailEntity, Date serverTime) {
        // detail is stored before the isFinishing check, so the chat handlers still see the lot
        // while the screen closes. A null lot closes the screen.
        detail = auctionDetailEntity;
        if (isFinishing()) return;

        if (detail == null) {
            finish();
        } else {
            detail = auctionDetailEntity;
            // The large first image is only loaded when there are pictures.
            if (detail.getPics() != null && detail.getPics().size() > 0) {
                // Glide shows the placeholder drawable until the first picture has loaded.
                Glide.with(this).load(detail.getPics().get(0)).placeholder(R.drawable.img_nopaipin).into(auctionFirstImg);
            }
            auctionName.setText(detail.getName());

            // Only the followed case is applied. For a lot whose owner is not followed, the follow
            // button stays as the layout has it.
            if (detail.isFollowed()) {
                followed();
            }
            UserResp master = detail.getUserId();
            if (master != null) {
                // The avatar is loaded only when a logo is set. Otherwise the view keeps whatever
                // image it already has.
                if (!StringUtils.isEmpty(master.getLogo()))
                    ImageHelper.loadCircleImage(userAvatar, R.drawable.img_head, master.getLogo());
                userName.setText(master.getNickname());
                userSign.setText(master.getSign());
            }

            auctionStartPrice.setText("起拍价: ¥" + detail.getInitPrice());
            auctionStepPrice.setText("加幅价: ¥" + detail.getStepPrice());
            if (detail.getOpenTime() != null) {
                // Times arrive as yyyy-MM-dd HH:mm:ss and are shown as yyyy.MM.dd HH:mm. A value
                // that fails to convert gets the same fallback text as a missing one.
                try {
                    auctionStartTime.setText(String.format("开拍时间: %s", DateTimeUtils.convert(detail.getOpenTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm")));
                } catch (Exception e) {
                    auctionStartTime.setText("开拍时间: 敬请期待");
                    e.printStackTrace();
                }
            } else {
                auctionStartTime.setText("开拍时间: 敬请期待");
            }
            if (detail.getTrueCloseTime() != null) {
                try {
                    auctionCloseTime.setText(String.format("结拍时间: %s", DateTimeUtils.convert(detail.getTrueCloseTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm")));
                } catch (Exception e) {
                    auctionCloseTime.setText("结拍时间: 敬请期待");
                    e.printStackTrace();
                }
            } else {
                auctionCloseTime.setText("结拍时间: 敬请期待");
            }
            // The description is treated as HTML, wrapped in a div that sets its colour and line
            // height, and loaded with no base URL.
            String desc = String.format("<div style=\"color:#707070;line-height:25px\">%s</div>", detail.getDesc());
            auctionDesc.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
            delayLength.setText("延时：" + detail.getDelayTime() + "分钟");
            delayCount.setText("延时次数：" + detail.getDelayCounter());
            // The list is rebuilt on every render so a reload does not add pictures twice.
            pics = new ArrayList<>();

            if (detail.getPics() == null || detail.getPics().size() == 0) {
                auctionImgs.setVisibility(View.GONE);
            } else {
                // Index 0 already fills the large image above. For example, pictures a, an empty
                // string, b, c leave b and c here, and tapping c opens the viewer at index 3.
                for (int i = 0; i < detail.getPics().size(); i++) {
                    if (i > 0 && !StringUtils.isEmpty(detail.getPics().get(i))) {
                        pics.add(detail.getPics().get(i));
                    }
                }

                if (pics != null && pics.size() != 0) {
                    auctionImgs.setAdapter(new BasicAdapter<String>(this, pics, R.layout.square_img) {
                        @Override
                        protected void render(ViewHolder holder, String item, int position) {
                            holder.setImage(R.id.square_img, item);
                        }
                    });
                    auctionImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(AuctionDetailActivityV2.this, CommonPhotoViewActivity.class);
                            Bundle extras = new Bundle();
                            extras.putStringArrayList("IMAGE_URL_LIST", detail.getPics());
                            // The list omits index 0 and empty entries of getPics, so the row's
                            // picture is looked up in the full list.
                            extras.putInt("POSITION", detail.getPics().indexOf(pics.get(position)));
                            intent.putExtras(extras);
                            startActivity(intent);
                        }
                    });
                }
            }

            // All bottom buttons are hidden first so that exactly one, chosen below, is visible
            // after each render.
            bottomBtnGone();

            // While bidding, the offer starts one step above the current price, e.g. current 100
            // and step 10 give 110. In the other states it keeps the current price.
            currentPrice = detail.getCurrentPrice();
            if (detail.isBidding()) {
                bidPrice.setText("¥" + (detail.getCurrentPrice() + detail.getStepPrice()));
                currentPrice = detail.getCurrentPrice() + detail.getStepPrice();
                setAlarm.setText("设置\n结拍提醒");
                // A lot that needs a deposit not yet paid shows sign-up instead of the bid button,
                // and the bid panel is opened either way.
                if (detail.getNeedDeposit() == 1 && detail.getPayed() != 1) {
                    signUp.setVisibility(View.VISIBLE);
                } else {
                    btnBid.setVisibility(View.VISIBLE);
                }
                if (!isMenuShowing()) showMenu();
            } else if (detail.isPrepare()) {
                bidPrice.setText("¥" + detail.getInitPrice());
                setAlarm.setText("设置\n开拍提醒");
                btnPrepare.setVisibility(View.VISIBLE);
            } else {
                bidPrice.setText("¥" + detail.getCurrentPrice());
                setAlarm.setVisibility(View.GONE);
                if (detail.isDeal()) {
                    btnDeal.setVisibility(View.VISIBLE);
                } else {
                    btnAbort.setVisibility(View.VISIBLE);
                }
            }
            // An existing reminder overrides the reminder labels set above.
            if (detail.hasNotify()) {
                setAlarm.setText("已提醒");
            }

            hideLoading();
        }
    }

    private void bottomBtnGone() {
        signUp.setVisibility(View.GONE);
        btnBid.setVisibility(View.GONE);
        btnDeal.setVisibility(View.GONE);
        btnAbort.setVisibility(View.GONE);
        btnPrepare.setVisibility(View.GONE);
    }

    @OnClick(R.id.set_alarm)
    void onNotifyChange() {
        // A signed-out user's tap does nothing. The direction of the toggle is settled later in
        // toggleSuccess from the lot's local reminder flag.
        if (App.getCurrentUser(this) != null) {
            showLoading();
            mPresenter.toggleNotify();
        }
    }

    @OnClick(R.id.add_focus)
    void addFocus() {
        UserResp user = App.getCurrentUser(this);
        // Follows only for a signed-in user. followSuccess then marks the button as followed.
        if (user != null) {
            showLoading();
            mPresenter.follow();
        }
    }

    @OnClick(R.id.auction_first_img)
    void bigImg() {
        // Opens the viewer on the full picture list at index 0, the picture shown in this view.
        Intent intent = new Intent(this, CommonPhotoViewActivity.class);
        Bundle extras = new Bundle();
        extras.putStringArrayList("IMAGE_URL_LIST", detail.getPics());
        extras.putInt("POSITION", 0);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void followed() {
        addFocus.setText("已关注");
        // Turning clickable off stops later taps from reaching addFocus.
        addFocus.setClickable(false);
    }

    @Override
    public void showBoard(ShareParam param) {
        // Ends the loading started in onOptionsItemSelected, then shows the share board at the
        // bottom of the window.
        hideLoading();
        ShareBoard board = new ShareBoard(this, param);
        board.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void toggleSuccess() {
        if (isFinishing()) return;
        hideLoading();
        // The flip follows the lot's local flag, not fresh server data. With no reminder it
        // records one and shows the reminded label. Otherwise it clears the reminder and restores
        // the prepare or bidding label.
        if (!detail.hasNotify()) {
            detail.addNotify();
            setAlarm.setText("已提醒");
            showToast("提醒成功");
        } else {
            detail.cancelNotify();
            showToast("取消成功");
            if (detail.isPrepare()) {
                setAlarm.setText("设置\n开拍提醒");
            } else if (detail.isBidding()) {
                setAlarm.setText("设置\n结拍提醒");
            }
        }
    }

    @Override
    public void favorSuss() {

    }

    @Override
    public void cancelFavorSuss() {

    }

    @Override
    public void followSuccess() {
        // Ignores a result that arrives once the screen has started closing, as toggleSuccess
        // does.
        if (isFinishing()) return;
        showToast("关注成功");
        hideLoading();
        // Posts the owner's id on the default EventBus for other subscribers, only when both the
        // lot and its owner are known.
        if (detail != null&&detail.getUserId()!=null) EventBus.getDefault().post(new FollowEvent(detail.getUserId().getId()));
        followed();
    }
}
