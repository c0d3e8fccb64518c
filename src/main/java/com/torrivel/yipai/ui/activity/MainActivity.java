/*
 * Hosts the app's five main tabs in a ViewPager driven by a row of tab buttons. At start it runs
 * an update check, which leads either to an update popup or to a home notification popup fetched
 * from the server. Tab clicks, EventBus page events and notification taps all end in
 * setCurrentItem, and onPageSelected keeps only the current tab's button disabled while logging
 * analytics. A shared mask view is shown when a popup opens and hidden through a MaskMgrEvent that
 * the popup posts on dismiss. Other EventBus handlers turn pay and share results into toasts and
 * analytics, and badge updates into the 'me' dot.
 */
package com.torrivel.yipai.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.base.BaseAppManager;
import com.torrivel.library.base.PermissionsActivity;
import com.torrivel.library.utils.PermissionUtil;
import com.torrivel.library.utils.PermissionsChecker;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.event.PayPageStatisticsEvent;
import com.torrivel.order.event.PayResultStatisticsEvent;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.ShareParam;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.BadgeItem;
import com.torrivel.yipai.biz.entity.VersionEntity;
import com.torrivel.yipai.biz.v2.resp.NotificationResp;
import com.torrivel.yipai.event.ChangePageEvent;
import com.torrivel.yipai.event.MaskMgrEvent;
import com.torrivel.yipai.presenter.DownLoadManager;
import com.torrivel.yipai.presenter.VersionPresenter;
import com.torrivel.yipai.ui.fragment.AuctionFragment;
import com.torrivel.yipai.ui.fragment.BrandFragment;
import com.torrivel.yipai.ui.fragment.HomeFragment4;
import com.torrivel.yipai.ui.fragment.MallIndexFragment;
import com.torrivel.yipai.ui.fragment.MeFragment;
import com.torrivel.yipai.utils.BadgeCenter;
import com.torrivel.yipai.view.VersionView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MainActivity extends BaseToolbarActivity implements VersionView {

    /**
     * Returned by the adapter's getCount; the five position constants below must stay in
     * 0..PAGE_NUM-1 and match the getItem switch.
     */
    final int PAGE_NUM = 5;
    public static final int HOME_POS = 0;
    public static final int AUCTION_POS = 1;
    public static final int MALL_POS = 2;
    public static final int MASTER_POS = 3;
    public static final int ME_POS = 4;
    /**
     * 页面SDK和M上对应的关键字
     **/
    public static final String PAGE_AUCTION_DETAIL = "auctiondetail";
    public static final String PAGE_MASTER_DETAIL = "masterdetail";
    /**
     * Each keyword is matched case-insensitively against notification.page in checkDetail;
     * postlist, mall and expandplan are the only pages accepted when params is null.
     */
    private final static String PAGE_ROOM = "room";
    private final static String PAGE_MALL = "mall";
    private final static String PAGE_MALL_PRODUCT_DETAIL = "mallproductdetail";
    private final static String PAGE_CHANNEL_DETAIL = "channeldetail";
    private final static String PAGE_BRAND_DETAIL = "branddetail";
    private final static String PAGE_STAGE_DETAIL = "stagedetail";
    private final static String PAGE_PRODUCT_DETAIL = "productdetail";
    private final static String PAGE_POST_DETAIL = "postdetail";
    public final static String PAGE_POST_LIST = "postlist";
    private final static String PAGE_FILTER_AUCTION = "AuctionsWithParam";
    private final static String PREFERENCE_DETAIL = "preferencedetail";
    private final static String EXPAND_PLAN = "expandplan";
    /**
     * Filled by the generated binder at bind time and set to null again by unbind.
     */
    @Bind(R.id.page_container)
    ViewPager pageContainer;

    /**
     * Compared case-insensitively with notification.type: any type other than NATIVE takes the web
     * page branch, and WEBPAGE is also required before a share menu is offered.
     */
    public static final String NATIVE = "native";
    public static final String WEBPAGE = "webpage";

    private final static int PERMISSION_READ_PHONE = 17;
    private final static int PERMISSION_WRITE_FILE = 18;

    /**
     * Kept only when an update is offered, so the retry in fail can download version.url again.
     */
    private VersionEntity version;
    private PopupWindow notifitionPop;
    private UpdateWindow updatePop;
    /**
     * When false, no version request is made; since getNotification is reached only from version()
     * or the update popup's close button, neither popup appears then.
     */
    private boolean checkVersion = true;

    PermissionsChecker mPermissionsChecker;
    VersionPresenter versionPresenter;

    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing extras or a missing CHECK_VERSION key leave the default of true.
        if (extras != null) {
            checkVersion = extras.getBoolean("CHECK_VERSION", true);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {
        // Created here because onResume dereferences it on every resume.
        mPermissionsChecker = new PermissionsChecker(mContext);
        // 去掉toolbar
        mToolbar.setVisibility(View.GONE);
        if(checkVersion) {
            versionPresenter = new VersionPresenter(this, this);
            // The presenter reports back through version(), which chooses between the update popup
            // and the notification popup.
            versionPresenter.getVersion();
        }
        ButterKnife.findById(this,R.id.toolbar_sep_line).setVisibility(View.GONE);

        // Each position builds a new fragment instance; any position outside 0..4 falls back to
        // the home fragment.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment f = null;
                switch (position) {
                    case HOME_POS:
                        f = HomeFragment4.newInstance();
                        break;
                    case AUCTION_POS:
                        f = AuctionFragment.newInstance();
                        break;
                    case MALL_POS:
                        f = MallIndexFragment.newInstance();
                        break;
                    case MASTER_POS:
                        f = BrandFragment.newInstance();
                        break;
                    case ME_POS:
                        f = MeFragment.newInstance();
                        break;
                    default:
                        f = HomeFragment4.newInstance();
                        break;
                }
                return f;
            }

            // Left empty so the base adapter never detaches a fragment when it leaves the
            // offscreen window, keeping each tab's view and state.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // 不销毁页面
            }

            // Reports every item as changed whenever notifyDataSetChanged is called, so the pager
            // re-instantiates all pages.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                return PAGE_NUM;
            }
        };
        pageContainer.setAdapter(pagerAdapter);
        pageContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // All buttons are re-enabled and then the selected one is disabled; a disabled
                // button marks the current tab and ignores clicks. For example, selecting position
                // 1 re-enables home and disables auction.
                enableAllTabBtn();
                // Analytics gets the user's id, or "0" when nobody is logged in.
                Map<String, String> map = new HashMap<>();
                if(App.getCurrentUser()!=null) {
                    map.put("uid", "" + App.getCurrentUser().getId());
                }
                else {
                    map.put("uid", "0");
                }
                // Only the home and auction pages log a view event; mall, master and me just
                // update the buttons.
                switch (i) {
                    case HOME_POS:
                        MobclickAgent.onEvent(mContext, "topic_mod_view",map);
                        ButterKnife.findById(MainActivity.this, R.id.radio_btn_home).setEnabled(false);
                        break;
                    case AUCTION_POS:
                        MobclickAgent.onEvent(mContext, "auction_mod_view",map);
                        ButterKnife.findById(MainActivity.this, R.id.radio_btn_auction).setEnabled(false);
                        break;
                    case MALL_POS:
                        ButterKnife.findById(MainActivity.this, R.id.radio_btn_mall).setEnabled(false);
                        break;
                    case MASTER_POS:
                        ButterKnife.findById(MainActivity.this, R.id.radio_btn_master).setEnabled(false);
                        break;
                    case ME_POS:
                        ButterKnife.findById(MainActivity.this, R.id.radio_btn_me).setEnabled(false);
                        // The me tab also disables icon_me, so the icon follows its button;
                        // enableAllTabBtn turns it back on.
                        ButterKnife.findById(MainActivity.this, R.id.icon_me).setEnabled(false);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With five pages a limit of 4 keeps every other page alive, so switching tabs never
        // recreates a fragment.
        pageContainer.setOffscreenPageLimit(4);
        // The pager does not call onPageSelected for the first page it shows, so the home button
        // is disabled here by hand.
        ButterKnife.findById(this, R.id.radio_btn_home).setEnabled(false);
        BadgeCenter.syncBadges();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the permission screen or system settings
        // without the permissions opens the request again.
        if (mPermissionsChecker.lacksPermissions(PermissionUtil.PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    // 启动权限申请
    private void startPermissionsActivity() {
        // The outcome returns to onActivityResult under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PermissionUtil.PERMISSIONS);
    }
    private static final int REQUEST_CODE = 0; // 请求码
    // 处理权限申请的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an explicit denial for this request closes the main screen; any other result keeps
        // it open.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }


    /**
     * Posts the push-configuration action to the server. A response with code 200 and non-null
     * data shows the mask and then a centered NotifitionWindow; a request failure only hides the
     * loading view, and any other code shows nothing.
     */
    private void getNotification() {
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://apiv40.app.example");
        Map<String,String> params = new HashMap<>();
        params.put("act","configure_ModelGetHomePush");
        entity.setData(params);
        HttpClient.getInst().post(entity,new GsonRespCallback<DataResp<NotificationResp>>(){
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
            }

            @Override
            public void onResp(DataResp<NotificationResp> response) {
                if(response.code==200 && response.data!=null) {
                    // The mask goes up before the popup; NotifitionWindow.dismiss posts the event
                    // that hides it again.
                    ButterKnife.findById(MainActivity.this, R.id.mask_view).setVisibility(View.VISIBLE);
                    notifitionPop = new NotifitionWindow(MainActivity.this,response.data);
                    notifitionPop.showAtLocation((View) findViewById(R.id.main_container),
                            Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * Also re-enables icon_me, which only the me tab disables.
     */
    private void enableAllTabBtn() {
        ButterKnife.findById(this, R.id.radio_btn_home).setEnabled(true);
        ButterKnife.findById(this, R.id.radio_btn_auction).setEnabled(true);
        ButterKnife.findById(this, R.id.radio_btn_master).setEnabled(true);
        ButterKnife.findById(this, R.id.icon_me).setEnabled(true);
        ButterKnife.findById(this, R.id.radio_btn_me).setEnabled(true);
        ButterKnife.findById(this, R.id.radio_btn_mall).setEnabled(true);
    }

    /**
     * The generated binder attaches this handler to all five buttons through debounced listeners.
     */
    @OnClick({R.id.radio_btn_home,R.id.radio_btn_auction,R.id.radio_btn_mall,R.id.radio_btn_master,R.id.radio_btn_me})
    void onTabBtnClick(View btn) {
        switch (btn.getId()) {
            case R.id.radio_btn_home:
                pageContainer.setCurrentItem(HOME_POS, false);
                break;
            case R.id.radio_btn_auction:
                pageContainer.setCurrentItem(AUCTION_POS, false);
                break;
            case R.id.radio_btn_mall:
                pageContainer.setCurrentItem(MALL_POS,false);
                break;
            case R.id.radio_btn_master:
                pageContainer.setCurrentItem(MASTER_POS, false);
                break;
            // The me tab opens only for a logged-in user; otherwise the click is ignored and the
            // current page stays.
            case R.id.radio_btn_me:
                if(App.getCurrentUser(this)!=null) {
                    pageContainer.setCurrentItem(ME_POS, false);
                }
                break;
            default:
                pageContainer.setCurrentItem(HOME_POS, false);
                break;
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
    }

    /**
     * Back opens a confirmation instead of leaving directly; only the confirm button calls the app
     * manager's clear. The method returns true for every key code, so the superclass handling
     * never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认要退出应用吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    BaseAppManager.getInstance().clear();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        return true;
    }

    /**
     * Only AUCTION_POS, MALL_POS and HOME are acted on here; other values, such as the POST value
     * that checkDetail posts, leave the page unchanged. setCurrentItem then triggers
     * onPageSelected, which updates the buttons.
     */
    public void onEventMainThread(ChangePageEvent event){
        if(event.equals(ChangePageEvent.AUCTION_POS)){
            pageContainer.setCurrentItem(AUCTION_POS, false);
        }
        else if(event.equals(ChangePageEvent.MALL_POS)){
            pageContainer.setCurrentItem(MALL_POS, false);
        }
        else if(event.equals(ChangePageEvent.HOME)){
            pageContainer.setCurrentItem(HOME_POS, false);
        }
    }

    /**
     * Unlike the other handlers, onEvent runs on the posting thread, so posters must be on the UI
     * thread because it changes a view; the popups post it from dismiss.
     */
    public void onEvent(MaskMgrEvent event) {
        if(event.action== MaskMgrEvent.ACTION_SHOW) {
            ButterKnife.findById(this, R.id.mask_view).setVisibility(View.VISIBLE);
        }
        else {
            ButterKnife.findById(this, R.id.mask_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void version(VersionEntity version) {
        // An update is offered only for a non-null entity with a non-empty url and a higher code
        // than the installed one. For example, installed 40 with server 41 shows the update popup,
        // while server 40 falls through to the notification.
        if(version!=null
                && !StringUtils.isEmpty(version.url)
                && version.versionCode>getVersionCode()) {
            this.version = version;
            ButterKnife.findById(this, R.id.mask_view).setVisibility(View.VISIBLE);
            updatePop = new UpdateWindow(this,version);
            updatePop.showAtLocation((View) findViewById(R.id.main_container),
                    Gravity.CENTER, 0, 0);
        }
        else {
            getNotification();
        }
    }

    /**
     * Reads the installed versionCode of this app's own package from the PackageManager, with no
     * extra flags.
     */
    private int getVersionCode() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }

    @Override
    public void fail(IOException e){
        new AlertDialog.Builder(this).setMessage("升级遇到问题！")
                .setTitle("提示")
                .setCancelable(false)
                .setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downLoadApk(version.url);
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    /*
             * 从服务器中下载APK
             */
    protected void downLoadApk(final String url) {
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressNumberFormat("%1d M/%2d M");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(MainActivity.this, url, pd);
                    // Called from the worker thread; it only builds an intent and calls
                    // startActivity.
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (final Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    // fail builds a dialog, so it is posted back to the UI thread; the exception
                    // is wrapped to fit fail's IOException parameter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fail(new IOException(e));
                        }
                    });
                }
            }
        }.start();
    }

    // 安装apk
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // Lets the package installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Bind(R.id.badge_me)
    ImageView badge_me_img;

    /**
     * Hides the dot first and shows it again if any badge has the group "me", case-insensitively;
     * a null or empty list leaves it hidden.
     */
    public void onEventMainThread(BadgeCenter.BadgeEvent event) {
        badge_me_img.setVisibility(View.GONE);

        ArrayList<BadgeItem> badges = BadgeCenter.getBadges();
        if(badges!=null&&badges.size()>0){
            for(BadgeItem item:badges){
                if("me".equalsIgnoreCase(item.group)){
                    badge_me_img.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each pay result maps to one fixed toast.
     */
    public void onEventMainThread(Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                showToast("支付成功");
                break;
            case CANCEL:
                showToast("支付取消");
                break;
            case FAIL:
                showToast("支付失败");
                break;
            case WAIT:
                showToast("支付待确认");
                break;
        }
    }

    /**
     * The analytics event name comes from the event itself, with the same uid rule as page views.
     */
    public void onEventMainThread(PayPageStatisticsEvent event) {
        Map<String, String> map = new HashMap<>();
        if(App.getCurrentUser()!=null) {
            map.put("uid", "" + App.getCurrentUser().getId());
        }
        else {
            map.put("uid", "0");
        }
        MobclickAgent.onEvent(mContext, event.eventStr,map);
    }

    /**
     * Logs the pay type and result under one fixed event name, with uid "0" for a guest.
     */
    public void onEventMainThread(PayResultStatisticsEvent event) {
        Map<String, String> map = new HashMap<>();
        map.put("pay_type",event.payType);
        map.put("result",event.result);
        if(App.getCurrentUser()!=null) {
            map.put("uid", "" + App.getCurrentUser().getId());
        }
        else {
            map.put("uid", "0");
        }
        MobclickAgent.onEvent(mContext, "order_pay_result",map);
    }

    /**
     * A failed share shows the event's message when it has one and a generic failure toast when it
     * is empty.
     */
    public void onEventMainThread(Events.ShareEvent event) {
        switch (event) {
            case SUCCESS:
                showToast("分享成功");
                break;
            case CANCEL:
                showToast("分享取消");
                break;
            case FAIL:
                String msg = event.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    showToast("分享失败");
                    return;
                }
                showToast(msg);
                break;
        }
    }


    /**
     * A full-screen, focusable popup that shows one server notification and can open the page it
     * points to.
     */
    class NotifitionWindow extends PopupWindow implements View.OnClickListener {

        private View contentView;

        ImageView img;
        TextView title;
        TextView desc;
        TextView btn;
        ImageView closeBtn;

        private NotificationResp notification;

        public NotifitionWindow(Context context, NotificationResp notification) {
            super(context);
            this.notification = notification;
            init();
        }
        private void init() {
            contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.notification_pop_window, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setTouchable(true);
            setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext,R.color.transparent)));

            img = (ImageView)contentView.findViewById(R.id.notification_img);
            // The image is hidden when its URL is empty; otherwise Glide loads it center-cropped.
            if(StringUtils.isEmpty(notification.img)) {
                img.setVisibility(View.GONE);
            }
            else {
                img.setVisibility(View.VISIBLE);
                Glide.with(MainActivity.this).load(notification.img).centerCrop().into(img);
            }
            title = (TextView)contentView.findViewById(R.id.notification_title);
            title.setText(StringUtils.avoidNull(notification.title));
            desc = (TextView)contentView.findViewById(R.id.notification_desc);
            // Title and button text go through avoidNull, but summary must be non-null; every "br"
            // in it becomes a newline.
            desc.setText(notification.summary.replaceAll("br","\n"));
            btn = (TextView)contentView.findViewById(R.id.notification_btn);
            btn.setText(StringUtils.avoidNull(notification.buttonword));
            btn.setOnClickListener(this);
            closeBtn = (ImageView)contentView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(this);
        }

        /**
         * The action button opens the target and then dismisses; the close button only dismisses.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notification_btn:
                    checkDetail();
                    dismiss();
                    break;
                case R.id.close_btn:
                    dismiss();
                    break;
            }
        }

        /**
         * Every dismissal path, including button, close and framework dismissals, posts the hide
         * event before closing, so the mask is always lowered.
         */
        @Override
        public void dismiss() {
            EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_HIDE));
            super.dismiss();
        }

        /**
         * For native notifications, the page keyword selects an activity and the id from params is
         * passed as an int extra. An empty or non-numeric id ends the method without navigating,
         * while postlist and mall switch pages through the bus. Any other type opens the page
         * string in a web activity.
         */
        void checkDetail(){
            Intent intent = null;
            if(NATIVE.equalsIgnoreCase(notification.type)) {
                // Any page other than postlist, mall and expandplan needs params, because the
                // branches below read params.id or params.type.
                if (notification.params == null && !PAGE_POST_LIST.equalsIgnoreCase(notification.page) && !PAGE_MALL.equalsIgnoreCase(notification.page) && !EXPAND_PLAN.equalsIgnoreCase(notification.page)) {
                    return;
                }
                if (PAGE_MASTER_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, MasterDetailActivityV2.class);
                        Bundle extras = new Bundle();
                        // For example "123" becomes 123, while "12a" throws NumberFormatException
                        // and the method returns without starting anything.
                        extras.putInt("KEY_USER_ID", Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (PAGE_AUCTION_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, AuctionDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("KEY_AUCTION_ID", Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if(PAGE_POST_LIST.equalsIgnoreCase(notification.page)) {
                    // Switches pages through the bus instead of starting an activity, so intent
                    // stays null.
                    EventBus.getDefault().post(ChangePageEvent.POST);
                }else if(PAGE_MALL.equalsIgnoreCase(notification.page)) {
                    EventBus.getDefault().post(ChangePageEvent.MALL_POS);
                } else if (PAGE_PRODUCT_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, MallProductDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("ID",Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (PAGE_MALL_PRODUCT_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, MallProductDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("ID",Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (PAGE_CHANNEL_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, ChannelDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("CHANNEL_ID",Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (PAGE_BRAND_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, BrandDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("BRAND_ID",Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (PAGE_STAGE_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, AuctionSessionActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("ID",Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                }else if (PREFERENCE_DETAIL.equalsIgnoreCase(notification.page)) {
                    if (StringUtils.isEmpty(notification.params.id)) {
                        return;
                    }
                    try {
                        intent = new Intent(MainActivity.this, SpecialDetailActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("PREFERENCE_ID",Integer.parseInt(notification.params.id));
                        intent.putExtras(extras);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (PAGE_FILTER_AUCTION.equalsIgnoreCase(notification.page)) {
                    // This branch checks no id; it passes params.type as TYPE.
                    intent = new Intent(MainActivity.this, AuctionListActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("TYPE", notification.params.type);
                    intent.putExtras(extras);
                } else if(EXPAND_PLAN.equalsIgnoreCase(notification.page)) {
                    intent = new Intent(MainActivity.this, ExpandPlanActivity.class);
                }
            }
            else {
                intent = new Intent(MainActivity.this, WebActivity.class);
                Bundle extras = new Bundle();
                String target = notification.page;
                if(App.getCurrentUser()!=null) {
                    target += (target != null && target.contains("?") ? "&" : "?") + "token=" + App.getCurrentUser().getToken();
                }
                extras.putString("TARGET", target);
                if(notification.params!=null) {
                    extras.putString("TITLE", notification.params.title);
                }
                // The share menu is added only when getShareParam returns a value; the menu action
                // id maps to the share data, serialized to JSON under ARGUMENTS.
                if(getShareParam()!=null) {
                    extras.putInt("ID", R.menu.menu_share);
                    Map<Integer, Object> map = new HashMap<>();
                    map.put(R.id.action_share, getShareParam());
                    extras.putString("ARGUMENTS", new Gson().toJson(map));
                }
                intent.putExtras(extras);
            }
            // 切换页面等情况没有要启动的页面
            if (intent != null) {
                // onActivityResult here acts only on REQUEST_CODE, so this result is handled by
                // the superclass alone.
                startActivityForResult(intent, 274);
            }
        }

        /**
         * Returns share data only for a webpage notification whose params exist and have share set
         * to 1; otherwise it returns null and no share menu is added.
         */
        private ShareParam getShareParam() {
            ShareParam param = null;
            if(WEBPAGE.equalsIgnoreCase(notification.type) && notification.params!=null&& notification.params.share==1){
                param = new ShareParam(notification.params.title,
                        notification.params.desc,
                        notification.params.img,
                        notification.params.url);
            }
            return param;
        }
    }

    /**
     * A full-screen popup that offers a downloaded update, with the close option removed for
     * forced updates.
     */
    class UpdateWindow extends PopupWindow implements View.OnClickListener {

        private View contentView;

        TextView desc;
        TextView btn;
        View line;
        ImageView closeBtn;
        VersionEntity version;

        public UpdateWindow(Context context, VersionEntity version) {
            super(context);
            this.version = version;
            init();
        }
        private void init() {
            contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.update_pop_window, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setTouchable(true);
            setBackgroundDrawable(null);

            desc = (TextView)contentView.findViewById(R.id.notification_desc);
            // content must be non-null; each "br" in it becomes a newline.
            desc.setText(version.content.replaceAll("br","\n"));
            btn = (TextView)contentView.findViewById(R.id.notification_btn);
            btn.setOnClickListener(this);
            line = contentView.findViewById(R.id.middle);
            closeBtn = (ImageView)contentView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(this);

            // A forced update hides the close button, so this popup cannot lead to getNotification
            // and the download button is the only way forward.
            if(version.force){
                line.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
            }
        }

        /**
         * The download button leaves the popup open behind the progress dialog; closing fetches
         * the notification popup and then dismisses.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.notification_btn:
                    downLoadApk(version.url);
                    break;
                case R.id.close_btn:
                    getNotification();
                    dismiss();
                    break;
            }
        }

        /**
         * Posts the hide event before closing, like NotifitionWindow, so the mask drops however
         * the popup closes.
         */
        @Override
        public void dismiss() {
            EventBus.getDefault().post(new MaskMgrEvent(MaskMgrEvent.ACTION_HIDE));
            super.dismiss();
        }
    }
}
