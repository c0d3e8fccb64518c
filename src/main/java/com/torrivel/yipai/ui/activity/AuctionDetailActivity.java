/*
 * Shows one auction item and drives bidding on it. The auction id comes from intent extras or a
 * URI query. initViewsAndEvents installs a hidden AuctionBidFragment and the hint list adapter,
 * then getPageData fetches the detail into detail and renderPage fills the views and seeds the
 * proposed bid. currentPrice holds that proposed bid: renderPage seeds it, the add and reduce
 * buttons and matching room bid events move it, and BidPopWindow submits it through bid. Room
 * open, close and bid events refresh the page or fragment when their room id matches this auction,
 * and PayPopWindow handles deposit payment, whose result comes back as a PayEvent.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.NoScrollListView;
import com.torrivel.library.widgets.SquareImageView;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.resp.AuctionDetailResp;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.NeedDepositResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.event.MaskMgrEvent;
import com.torrivel.yipai.rong.RongEvent;
import com.torrivel.yipai.ui.fragment.AuctionBidFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AuctionDetailActivity extends BaseToolbarActivity {

    /**
     * Tag under which the bid fragment is placed in the bid_fragment container.
     */
    private static final String TAG_MENU = "#menu";
    @Bind(R.id.btn_bid)
    TextView btnBid;
    @Bind(R.id.btn_donate)
    TextView btnDonate;
    @Bind(R.id.bid_price)
    TextView bidPrice;

    @Bind(R.id.bid_playback)
    TextView bidPlayback;

    @Bind({R.id.bid_remind})
    TextView bidRemind;

    @Bind(R.id.bottom)
    RelativeLayout bottom;

    @Bind(R.id.product_cover)
    SquareImageView productCover;
    @Bind(R.id.auction_name)
    TextView auctionName;

    @Bind(R.id.auction_init_price)
    TextView auctionInitPrice;

    @Bind(R.id.auction_step_price)
    TextView auctionStepPrice;

    @Bind(R.id.auction_open_time)
    TextView auctionOpenTime;

    @Bind(R.id.auction_close_time)
    TextView auctionCloseTime;

    @Bind(R.id.master_logo)
    SquareImageView masterLogo;

    @Bind(R.id.master_name)
    TextView masterName;

    @Bind(R.id.master_brand)
    TextView masterBrand;

    @Bind(R.id.product_desc)
    WebView productDesc;

    @Bind(R.id.hint_list)
    NoScrollListView hintList;   //显示评论

    @Bind({R.id.service_phone})
    TextView servicePhone;

    @Bind(R.id.bid_fragment)
    FrameLayout bidFragment;

    @Bind(R.id.set_alarm)
    TextView setAlarm;
    @Bind(R.id.master_part)
    RelativeLayout masterPart;
    @Bind(R.id.deposit_btn)
    TextView depositBtn;
    /**
     * Paired with btnHasCollect, declared further down. renderPage and the favor responses make
     * exactly one of the two visible.
     */
    @Bind(R.id.btn_collect)
    ImageButton btnNotCollect;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If the key is absent, auctionId keeps its field default of 0. An explicit -1 closes the
        // activity.
        if (extras.containsKey("KEY_AUCTION_ID")) {
            auctionId = extras.getInt("KEY_AUCTION_ID");
            if (auctionId == -1) finish();
        }
    }

    @Override
    protected void getUriData(Uri uri) {
        super.getUriData(uri);
        // The id query parameter is parsed as a decimal int. A missing or non-numeric value throws
        // NumberFormatException from parseInt.
        auctionId = Integer.parseInt(uri.getQueryParameter("id"));
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Last detail loaded from the server. It is null until the first successful getPageData, which
     * is why the click and event handlers check it first.
     */
    private AuctionDetailResp detail;

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    protected FragmentManager mSupportFragmentManager;
    /**
     * mMenu and mbidFragment end up as the same object, because getMenu stores the fragment in
     * both.
     */
    private Fragment mMenu; //聊天菜单页
    /**
     * Tracks the last show or hide request. It is set right after commit, before the transaction
     * has actually run.
     */
    private boolean mMenuShowing = false;

    @Override
    protected void initViewsAndEvents() {

        // The toolbar and its separator line are hidden, and the layout's own btn_back and
        // btn_share take over those actions.
        mToolbar.setVisibility(View.GONE);
        ButterKnife.findById(this, R.id.toolbar_sep_line).setVisibility(View.GONE);
        mSupportFragmentManager = getSupportFragmentManager();

        // getMenu builds the fragment from auctionId, so the id must already have been set from
        // extras or the URI before this point.
        mMenu = getMenu();
        // Replace and hide happen in one transaction, so the fragment is attached and can join the
        // chat while staying invisible until showMenu.
        mSupportFragmentManager.beginTransaction()
                .replace(R.id.bid_fragment, mMenu, TAG_MENU)
                .hide(mMenu)
                .commit();

        // Each Hint renders as "key: " in title_black followed by " value" in grey. For example,
        // key Size and value 40cm show as "Size:  40cm", with two spaces, because both pieces add
        // one.
        adapter = new BasicAdapter<AuctionDetailResp.Hint>(this, R.layout.item_comment) {

            @Override
            protected void render(ViewHolder holder, AuctionDetailResp.Hint data, int position) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                SpannableString key = new SpannableString(data.key + ": ");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_black));
                // The exclusive-exclusive flags keep the span from growing over text appended
                // after it, so the value gets only its own grey span.
                key.setSpan(colorSpan, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(key);

                SpannableString value = new SpannableString(" " + data.value);
                ForegroundColorSpan unColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_9fa0a0));
                value.setSpan(unColorSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(value);
                holder.setText(R.id.commentTv, ssb);
            }

        };
        hintList.setAdapter(adapter);

        // Runs last so that the adapter and the fragment exist before renderPage and the room
        // events touch them.
        getPageData();
    }

    protected Fragment getMenu() {
        // The fragment joins the chat for this auction as soon as it is created, while still
        // hidden.
        mbidFragment = AuctionBidFragment.newInstance(auctionId);
        mbidFragment.joinChat(auctionId);
        return mbidFragment;
    }

    /**
     * Slides the fragment in with bottom_in, then rejoins the chat and refreshes it on every show,
     * so its bid list is current whenever it becomes visible.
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

    /**
     * Only hides the fragment. It stays attached and stays in the chat.
     */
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_auction_detail;
    }

    /**
     * A completed deposit swaps the deposit button for the bid button locally, without reloading
     * the detail.
     */
    public void onEvent(Events.DonateEvent event) {
        btnDonate.setVisibility(View.GONE);
        btnBid.setVisibility(View.VISIBLE);
    }

    /**
     * While bidding, this holds the next proposed bid (server price plus step), not the server's
     * price, which stays in detail.currentPrice.
     */
    private double currentPrice;  //当前出价

    //出价
    public void onEventMainThread(RongEvent.BidEvent event) {

        // Room ids are expected as "sb_" followed by the auction id. For example, "sb_1024" gives
        // substring(3) = "1024", which is compared with detail.id. Events for other rooms, or
        // events arriving before the first load, are ignored.
        if (null != detail && event.getRoomId().indexOf("sb_") != -1
                && detail.id == Integer.valueOf(event.getRoomId().substring(3))) {
            // Every bid of the room refreshes the bid part. Only a bid at or above the locally
            // proposed price moves the proposal. The next proposal is always the incoming price
            // plus one step, e.g. an incoming 500 with stepPrice 50 shows ¥550.
            mbidFragment.refresh();
            if (event.getPriceStr() >= currentPrice) {
                bidPrice.setText(String.format("¥%.2f", event.getPriceStr() + detail.stepPrice));
                currentPrice = event.getPriceStr() + detail.stepPrice;
            }
        }
    }

    //开拍通知
    public void onEventMainThread(RongEvent.OpenEvent event) {
        if (null != detail && event.getRoomId().indexOf("sb_") != -1
                && detail.id == Integer.valueOf(event.getRoomId().substring(3))) {
            // Opening changes the auction state, so the whole detail is reloaded and renderPage
            // picks the bidding branch, which resets currentPrice.
            getPageData();
            mbidFragment.refresh();
        }
    }

    //落槌通知
    public void onEventMainThread(RongEvent.CloseEvent event) {
        if (null != detail && event.getRoomId().indexOf("sb_") != -1
                && detail.id == Integer.valueOf(event.getRoomId().substring(3))) {
            // Hammer-down also reloads, so renderPage falls into the finished branch and hides the
            // bid and deposit buttons.
            getPageData();
            mbidFragment.refresh();
        }
    }

    /**
     * Posts act tgAuction_getAuctionInfo with the auction id. A successful response replaces
     * detail and re-renders everything, and a failure only shows a toast and keeps the previous
     * page.
     */
    private void getPageData() {

        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.auction-app.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "tgAuction_getAuctionInfo");
        data.put("id", auctionId + "");
        entity.setData(data);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<AuctionDetailResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<AuctionDetailResp> resp) {
                // A null response or null data is ignored silently, and the page keeps whatever it
                // showed before.
                if (resp != null && resp.data != null) {
                    Log.e("AuctionDetailResp", resp.data.toString());
                    detail = resp.data;
                    renderPage();
                }
            }
        });
    }

    /**
     * These values are sent as paytype and compared in PayPopWindow.pay.
     */
    public static final String PAY_WITH_WECHAT = "wxpay";
    public static final String PAY_WITH_ALI = "alipay";

    /**
     * Reads many fields of detail without null checks, so it runs only after getPageData has
     * stored a response. It logs an analytics view event first, then fills the views.
     */
    private void renderPage() {
        //友盟统计拍品详情页的访问量
        HashMap<String ,String> map=new HashMap<>();
        map.put("target_id",""+auctionId);
        map.put("name",detail.name);
        // Guests are reported with uid "0".
        if(App.getCurrentUser()!=null){
            map.put("uid",""+App.getCurrentUser().getId());
        }else {
            map.put("uid","0");
        }
        MobclickAgent.onEvent(mContext, "auction_view",map);
        Glide.with(this).load(detail.cover).into(productCover);  //显示拍品图片
        auctionName.setText(detail.name);    //显示拍品名字

        auctionInitPrice.setText("¥" + detail.initPrice);  //显示拍品初始价格

        auctionStepPrice.setText("¥" + detail.stepPrice);  //最小加价范围

        // Reformats the server time string from "yyyy-MM-dd HH:mm:ss" into the display pattern,
        // without any time-zone handling.
        auctionOpenTime.setText(DateTimeUtils.convert(detail.openTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm"));

        auctionCloseTime.setText(DateTimeUtils.convert(detail.trueCloseTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm"));

        if (detail.isFavored()) {
            btnHasCollect.setVisibility(View.VISIBLE);
            btnNotCollect.setVisibility(View.GONE);

        } else {
            btnNotCollect.setVisibility(View.VISIBLE);
            btnHasCollect.setVisibility(View.GONE);
        }

        // depositBtn shows for any positive needDeposit, while the deposit-or-bid choice below
        // looks only at needDeposit equal to 1.
        if (detail.needDeposit > 0) {
            depositBtn.setVisibility(View.VISIBLE);
        } else {
            depositBtn.setVisibility(View.GONE);
        }

        //显示详情
        productDesc.loadData(detail.desc, "text/html; charset=utf-8", "UTF-8");

        //显示拍品评论
        adapter.getDataList().clear();

        if (detail.hints != null && detail.hints.size() != 0) {
            adapter.getDataList().addAll(detail.hints);
        }
        adapter.notifyDataSetChanged();

        //显示专场信息
        if (detail.userId != null) {
            // The master section hides only when logo and brandLogo are both empty. Otherwise the
            // image loaded is logo, even when only brandLogo is set.
            if (StringUtils.isEmpty(detail.userId.logo) && StringUtils.isEmpty(detail.userId.brandLogo)) {
                masterPart.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(detail.userId.logo).into(masterLogo);
                masterName.setText(detail.userId.nickname);
                // An empty brandName hides the brand line; otherwise it shows brandName.
                if (StringUtils.isEmpty(detail.userId.brandName)) {
                    masterBrand.setVisibility(View.GONE);
                } else {
                    masterBrand.setText(detail.userId.brandName);
                }
            }
        } else {
            masterPart.setVisibility(View.GONE);
        }

        servicePhone.setText(detail.telephone);  //设置电话号码
        productCover.setFocusable(true);
        productCover.setFocusableInTouchMode(true);
        productCover.requestFocus();

        // Seeds currentPrice with the server price. The bidding branch replaces it with price plus
        // step, and the prepare and finished branches keep the server value.
        currentPrice = detail.currentPrice;
        //是否显示缴纳保证金按钮
        if (detail.isBidding()) {//竞拍中，显示出价按钮

            // Deposit is demanded only when needDeposit is 1 and payed is not 1. For example,
            // needDeposit 1 with payed 0 shows the deposit button, and payed 1 shows bid.
            if (detail.needDeposit == 1 && detail.payed != 1) { //需要支付保证金 显示缴纳保证金按钮
                btnDonate.setVisibility(View.VISIBLE);
                btnBid.setVisibility(View.GONE);
            } else {
                btnDonate.setVisibility(View.GONE);
                btnBid.setVisibility(View.VISIBLE);
            }
            // For example, a current price of 1000 and a step of 100 display "¥1100.00", and
            // currentPrice becomes 1100.
            bidPrice.setText(String.format("¥%.2f", detail.currentPrice + detail.stepPrice));
            currentPrice = detail.currentPrice + detail.stepPrice;
            bidRemind.setVisibility(View.GONE);

        } else if (detail.isPrepare()) {

            // The prepare state shows the starting price, but currentPrice keeps the server's
            // current price.
            bidPrice.setText(String.format("¥%.2f", detail.initPrice));

            bidRemind.setVisibility(View.VISIBLE);

        } else {
            // Any state that is neither bidding nor prepare is treated as finished: it shows the
            // final price, hides every bidding action and offers playback.
            bidPrice.setText(String.format("¥%.2f", detail.currentPrice));
            setAlarm.setVisibility(View.GONE);
            bidPlayback.setVisibility(View.VISIBLE);
            btnBid.setVisibility(View.GONE);
            btnDonate.setVisibility(View.GONE);
            bidRemind.setVisibility(View.GONE);
        }

        // Only the cancel wording is set here. Without a reminder, the labels keep their layout
        // text.
        if (detail.hasNotify()) {  //已经设置过提醒
            setAlarm.setText("取消\n提醒");
            bidRemind.setText("取消提醒");
        }
    }

    private AuctionBidFragment mbidFragment;

    @OnClick(R.id.master_logo)
    void master() {//专场详情
        Bundle bundle = new Bundle();
        // Opens the master detail page for detail.userId.id.
        bundle.putInt("KEY_USER_ID", detail.userId.id);
        go(MasterDetailActivityV2.class, bundle);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void share() {
        //显示shareparam
        ApiClient.getInst().shareParams(auctionId, "artwork", new com.torrivel.yipai.biz.v2.api.GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(com.squareup.okhttp.Request request, IOException e) {
                showToast("分享失败");
            }

            @Override
            public void onResp(BaseResp<ShareParam> resp) {
                if (resp == null || resp.data == null) {
                    showToast("分享失败");
                    return;
                }
                showBoard(resp.data);
            }
        });

    }

    @Bind(R.id.btn_collected)
    ImageButton btnHasCollect;

    @OnClick(R.id.btn_collected)
    void cancelCollect() {
        // The buttons swap on any response, because the response body is not inspected. A failure
        // only logs.
        ApiClient.getInst().favorDelete(auctionId, Constants.FavorType.TYPE_AUCTION, new com.torrivel.yipai.biz.v2.api.GsonRespCallback<Void>() {
            @Override
            protected void onFail(com.squareup.okhttp.Request request, IOException e) {
                Log.e("error", "------");
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
                showToast("取消收藏成功");
                btnHasCollect.setVisibility(View.GONE);
                btnNotCollect.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.btn_collect)
    void collect() {
        // A guest is sent to login with CODE_LOGIN instead of calling favor.
        if (App.getCurrentUser() == null) {//未登录
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_LOGOUT", 1);
            // Passes KEY_LOGOUT = 1 to the login screen and waits for its result under CODE_LOGIN.
            goForResult(LoginActivity.class, bundle, Constants.RequestCode.CODE_LOGIN);
        } else {
            // On any response the buttons swap to the collected state. A failure leaves them
            // unchanged without a message.
            ApiClient.getInst().favor(auctionId, Constants.FavorType.TYPE_AUCTION, new com.torrivel.yipai.biz.v2.api.GsonRespCallback<Void>() {
                @Override
                protected void onFail(com.squareup.okhttp.Request request, IOException e) {
                }

                @Override
                public void onResp(BaseResp<Void> resp) {
                    showToast("收藏成功");
                    btnHasCollect.setVisibility(View.VISIBLE);
                    btnNotCollect.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showBoard(ShareParam param) {
        // The loading indicator is cleared before the board appears. The board is anchored to the
        // bottom of the window's decor view.
        hideLoading();
        ShareBoard board = new ShareBoard(this, param);
        board.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.service_phone)
    void contect() {
        if (detail == null) return;
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer, which needs no call-phone permission, with the phone number
        // from the last loaded detail.
        mIntent.setData(Uri.parse("tel:" + detail.telephone));
        startActivity(mIntent);
    }

    @OnClick({R.id.bid_history, R.id.btn_reduce, R.id.btn_bid, R.id.btn_donate, R.id.btn_add, R.id.bid_playback, R.id.bid_remind, R.id.set_alarm})
    public void onClick(View v) {
        // All eight ids bound by @OnClick land here and are dispatched on the clicked view's id.
        // Most branches do nothing until detail is loaded.
        switch (v.getId()) {
            case R.id.bid_history://出价历史
                //判断历史出价菜单是否显示
                if (isMenuShowing()) {
                    hideMenu();
                } else {
                    showMenu();
                }
                break;
            case R.id.btn_reduce:
                if (detail == null) break;
                //减小每次加的钱数
                double current = currentPrice - detail.stepPrice;
                if (current < (detail.currentPrice + detail.stepPrice)) {
                    showToast("不能再低了~");
                } else {
                    currentPrice = current;
                    bidPrice.setText(String.format("¥%.2f", currentPrice));    //竞拍价格
                }
                break;
            case R.id.btn_bid:
                if (detail == null) break;
                //判断历史出价菜单是否显示
                if (!isMenuShowing()) {
                    showMenu();
                }
                bidPopWindow = new BidPopWindow(this, currentPrice);
                bidPopWindow.showAtLocation((View) findViewById(R.id.content_container),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_donate:
                //缴纳保证金
                Bundle bundle = new Bundle();
                // Needs only auctionId, so it works even before detail has loaded.
                bundle.putInt("KEY_AUCTION_ID", auctionId);
                go(DonateDepositActivity.class, bundle);
                break;
            case R.id.btn_add:
                if (detail == null) break;
                // Raising has no upper bound. Each tap adds one step, for example 1100 to 1200.
                currentPrice += detail.stepPrice;    //最小加价范围的显示
                bidPrice.setText(String.format("¥%.2f", currentPrice));
                break;
            case R.id.bid_playback:
                //判断历史出价菜单是否显示
                if (isMenuShowing()) {
                    hideMenu();
                } else {
                    showMenu();
                }
                break;
            case R.id.bid_remind:
                if (detail == null) break;
                // Guests get no reaction, and no login screen is opened.
                if (App.getCurrentUser(this) != null) {
                    if (detail.hasNotify()) {
                        cancelRemind();
                    } else {
                        remind();
                    }
                }
                break;
            case R.id.set_alarm:
                if (detail == null) break;

                if (App.getCurrentUser(this) != null) {
                    // Unlike bid_remind, this button also cancels when the auction is dealt or
                    // aborted, even if no reminder is set.
                    if (detail.hasNotify() || detail.isDeal() || detail.isAbort()) {  //取消提醒
                        cancelRemind();  //已设置提醒或拍卖已结束, 点击后就是取消提醒
                    } else {    //没有提醒 提醒设置
                        remind();
                    }
                }
                break;
        }
    }

    /**
     * Posts act remind_addRemind with key aucid. With code 200 it flips both labels to the cancel
     * wording and records the state in detail.isRemind, so the next click takes the cancel path
     * without a reload. Other codes show a toast.
     */
    private void remind() {  //提醒设置
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.auction-app.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "remind_addRemind");
        data.put("aucid", auctionId + "");
        entity.setData(data);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
            }

            @Override
            public void onResp(DataResp resp) {
                if (resp.code != 200) {
                    showToast("提醒设置失败，请稍后再试");
                } else {
                    showToast("设置提醒成功");
                    setAlarm.setText("取消\n提醒");
                    bidRemind.setText("取消提醒");
                    detail.isRemind = Constants.IsRemind.HAS_REMIND;
                }
            }
        });
    }

    /**
     * Posts act remind_remove, keyed by artworkid rather than aucid. A code other than 200 shows
     * the server's message, and 200 restores the set-reminder labels and detail.isRemind.
     */
    private void cancelRemind() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.auction-app.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "remind_remove");
        data.put("artworkid", auctionId + "");
        entity.setData(data);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
            }

            @Override
            public void onResp(DataResp resp) {
                if (resp.code != 200) {
                    showToast(resp.message);
                } else {
                    setAlarm.setText("设置\n提醒");
                    bidRemind.setText("设置提醒");
                    detail.isRemind = Constants.IsRemind.NOT_REMIND;
                }
            }
        });
    }

    private void bid(double price) {
        if (App.getCurrentUser(this) != null) {  //已登录
            // The check is against the last loaded detail.currentPrice, not currentPrice, so room
            // bids only advance it after a reload. Guests get no reaction.
            if (price <= detail.currentPrice) {
                showToast("所出价格必须大于当前价");
            } else {

                mbidFragment.joinChat(auctionId);
                // The bid button stays disabled and loading stays shown until one of the two
                // callbacks below runs.
                btnBid.setEnabled(false);
                showLoading();
                RequestEntity entity = new RequestEntity();
                entity.setUrl("https://api.auction-app.example");
                Map<String, String> data = new HashMap<>();
                data.put("act", "bids_addByDeposit");
                data.put("aid", auctionId + "");
                data.put("price", price + "");
                entity.setData(data);
                HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<NeedDepositResp>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {
                        hideLoading();
                        btnBid.setEnabled(true);
                    }

                    @Override
                    public void onResp(DataResp<NeedDepositResp> resp) {
                        hideLoading();
                        btnBid.setEnabled(true);
                        // Code 952 opens the deposit popup with the amount already paid and the
                        // amount needed, and the proposal is left unchanged. Any other code, error
                        // or not, shows the server message, refreshes the fragment and moves the
                        // proposal to price plus step: a bid of 1100 with step 100 proposes 1200.
                        if (resp.code == 952) {
                            popWindow = new PayPopWindow(AuctionDetailActivity.this, resp.data.deposit, resp.data.needdeposit);
                            popWindow.showAtLocation((View) findViewById(R.id.content_container),
                                    Gravity.CENTER, 0, 0);
                        } else {
                            showToast(resp.message);
                            mbidFragment.refresh();
                            bidPrice.setText(String.format("¥%.2f", price + detail.stepPrice));
                            currentPrice = price + detail.stepPrice;
                        }
                    }

                });
            }
        }

    }

    /**
     * The most recent confirm popup. Each bid tap replaces it with a new instance.
     */
    private BidPopWindow bidPopWindow;

    /**
     * Full-screen confirmation popup for one bid at a fixed price. Confirming bids that price
     * and closes it.
     */
    class BidPopWindow extends PopupWindow implements View.OnClickListener {
        private View contentView;
        TextView priceText;
        TextView bidBtn;
        ImageButton closeBtn;
        /**
         * Fixed when the popup is built. Inside this class it hides the outer bidPrice TextView,
         * which is why the popup's own text view is called priceText.
         */
        double bidPrice;

        public BidPopWindow(Context content, double bidPrice) {
            super(content);
            this.bidPrice = bidPrice;
            init();

        }

        private void init() {
            contentView = LayoutInflater.from(AuctionDetailActivity.this).inflate(R.layout.bid_pop_window, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A focusable popup takes key events, so back and taps outside go to the popup instead
            // of the activity behind it.
            setFocusable(true);
            setTouchable(true);

            priceText = (TextView) contentView.findViewById(R.id.bid_price);
            // Plain string concatenation uses Double.toString, so 1100 shows as "¥1100.0" rather
            // than the "%.2f" form used on the page.
            priceText.setText("出价 ¥" + bidPrice);

            bidBtn = (TextView) contentView.findViewById(R.id.bid_now);
            bidBtn.setOnClickListener(this);

            closeBtn = (ImageButton) contentView.findViewById(R.id.pop_close);
            closeBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.bid_now:
                    // bid only posts the request and returns, so the popup closes before the
                    // server answers. A guest or a price that is too low still closes it.
                    bid(bidPrice);
                    dismiss();
                    break;
                case R.id.pop_close:
                    dismiss();
                    break;
            }
        }

        @Override
        public void dismiss() {
            // Every close, including after a bid, posts MaskMgrEvent.ACTION_HIDE before the window
            // goes away.
            EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_HIDE));
            super.dismiss();
        }
    }

    /**
     * Activity-level choice read by pay(). Each new PayPopWindow resets it to PAY_WITH_WECHAT.
     */
    private String selectedPay = "wxpay";
    private PayPopWindow popWindow;

    /**
     * Deposit payment popup built from a bid response. It shows the paid and needed amounts, lets
     * the user pick a payment type and starts payment. It closes through its close button or a
     * PayEvent SUCCESS.
     */
    class PayPopWindow extends PopupWindow implements View.OnClickListener {
        private View contentView;
        TextView wxBtn;
        TextView aliBtn;
        TextView donateBtn;
        ImageButton closeBtn;
        double hasDeposit;
        double needDeposit;
        TextView hasDonate;
        TextView needDonate;

        public PayPopWindow(Context content, double hasDeposit, double needDeposit) {
            super(content);
            this.hasDeposit = hasDeposit;
            this.needDeposit = needDeposit;
            init();

        }

        private void init() {
            contentView = LayoutInflater.from(AuctionDetailActivity.this).inflate(R.layout.deposit_pop_window, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setTouchable(true);

            hasDonate = (TextView) contentView.findViewById(R.id.has_deposit);
            hasDonate.setText("本场已缴纳：¥" + hasDeposit);

            needDonate = (TextView) contentView.findViewById(R.id.need_deposit);
            needDonate.setText("¥" + needDeposit);

            wxBtn = (TextView) contentView.findViewById(R.id.wechat_btn);
            wxBtn.setOnClickListener(this);

            aliBtn = (TextView) contentView.findViewById(R.id.alipay_btn);
            aliBtn.setOnClickListener(this);

            donateBtn = (TextView) contentView.findViewById(R.id.donate_now);
            donateBtn.setOnClickListener(this);

            closeBtn = (ImageButton) contentView.findViewById(R.id.pop_close);
            closeBtn.setOnClickListener(this);

            // The selected method's button is the disabled one. Here the wechat button is
            // disabled, meaning it is selected.
            aliBtn.setEnabled(true);
            wxBtn.setEnabled(false);

            selectedPay = PAY_WITH_WECHAT;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wechat_btn:
                    aliBtn.setEnabled(true);
                    wxBtn.setEnabled(false);
                    selectedPay = PAY_WITH_WECHAT;
                    break;
                case R.id.alipay_btn:
                    aliBtn.setEnabled(false);
                    wxBtn.setEnabled(true);
                    selectedPay = PAY_WITH_ALI;
                    break;
                case R.id.donate_now:
                    pay();
                    break;
                case R.id.pop_close:
                    dismiss();
                    break;
            }
        }

        @Override
        public void dismiss() {
            EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_HIDE));
            super.dismiss();
        }

        /**
         * Posts act bids_buy with detail.stageid, the needed deposit and the chosen paytype. The
         * wechat path expects WxPayParams for SDKHelper.wechatPay, and the other path expects a
         * map whose "paydata" entry goes to SDKHelper.alipay. The popup stays open in both cases
         * until a PayEvent arrives or the user closes it.
         */
        void pay() {
            showLoading();
            RequestEntity entity = new RequestEntity();
            entity.setUrl("https://api.auction-app.example");
            Map<String, String> data = new HashMap<>();
            data.put("act", "bids_buy");
            data.put("id", detail.stageid + "");
            // Sent as Double.toString of the needed amount, for example 500.0 for a deposit of
            // 500.
            data.put("amount", needDeposit + "");
            data.put("paytype", selectedPay);
            entity.setData(data);

            if (selectedPay.equals(PAY_WITH_WECHAT)) {
                HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<WxPayParams>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {
                        hideLoading();
                        showToast("支付失败");
                    }

                    @Override
                    public void onResp(DataResp<WxPayParams> resp) {
                        hideLoading();
                        if (resp == null) {
                            showToast("支付遇到问题,请联系客服");
                            return;
                        }

                        // A success flag without data counts as failure and shows the server
                        // message.
                        if (resp.isSuccess() && resp.data != null) {
                            SDKHelper.wechatPay(AuctionDetailActivity.this, resp.data);
                        } else {
                            showToast(resp.message);
                        }
                    }

                });
            } else {
                HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<Map<String, String>>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {
                        hideLoading();
                        showToast("支付失败");
                    }

                    @Override
                    public void onResp(DataResp<Map<String, String>> resp) {
                        hideLoading();
                        if (resp == null) {
                            showToast("支付遇到问题,请联系客服");
                            return;
                        }

                        if (!resp.isSuccess()) {
                            showToast(resp.message);
                            return;
                        }

                        SDKHelper.alipay(AuctionDetailActivity.this, resp.data.get("paydata"));
                    }

                });
            }
        }
    }

    /**
     * SUCCESS closes the deposit popup if one exists, and FAIL shows a toast posted 100 ms later
     * on the decor view. Other values are ignored.
     */
    public void onEventMainThread(com.torrivel.payshare.Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;

            case FAIL:
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("支付失败");
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Stays 0 unless extras or the URI supply an id, and it is used in every request and in the
     * fragment's chat.
     */
    private int auctionId;
    private BasicAdapter<AuctionDetailResp.Hint> adapter;
}
