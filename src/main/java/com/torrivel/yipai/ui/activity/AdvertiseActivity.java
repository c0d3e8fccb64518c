/*
 * Runs a splash screen: it fetches one splash item from a server, downloads and shows its image,
 * zooms it, then moves on to IntroActivity. Control passes from initViewsAndEvents to
 * getDataFromServer, then to processSplashs, the downloader callback, doGranted and afterAll,
 * whose delayed animation end triggers the hand-off. A failed request, missing data, a rejected
 * folder name or a missing image file jumps straight to IntroActivity. The fetched item is kept in
 * splashItem and read later by imgClick, which turns a tap into a native screen, a page switch
 * posted on EventBus, or a WebActivity. The finished flag records that the zoom has ended.
 */
package com.torrivel.yipai.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.lib.image.ImageDownloader;
import com.torrivel.library.base.BaseAppManager;
import com.torrivel.library.network.NetworkStateReceiver;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.ShareParam;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Config;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.SplashItem;
import com.torrivel.yipai.event.ChangePageEvent;
import com.torrivel.yipai.utils.BadgeCenter;
import com.torrivel.yipai.utils.Starter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AdvertiseActivity extends BaseToolbarActivity {

    private static final int SHOW = 0x01;

    @Bind(R.id.adv_img)
    ImageView advImg;

    private File mSplashDir;
    private SplashItem splashItem;
    private boolean finished;
    private static final int PERMISSION_READ_PHONE = 0x11;
    private static final int PERMISSION_WRITE_FILE = 0x12;

    private boolean prepared = false;
    private AnimationSet animationSet;

    /**
     * Values of splashItem.type. imgClick sends every type other than native, not only webpage, to
     * the web branch, while getShareParam requires webpage.
     */
    public static final String NATIVE = "native";
    public static final String WEBPAGE = "webpage";

    /**
     * Page values are compared against splashItem.page ignoring case, so "auctionswithparam" also
     * matches PAGE_FILTER_AUCTION.
     */
    public static final String PAGE_MASTER_DETAIL = "masterdetail";
    public static final String PAGE_AUCTION_DETAIL = "auctiondetail";

    public static final String PAGE_POST_LIST = "postlist";
    private static final String PAGE_MALL = "mall";
    private static final String PAGE_PRODUCT_DETAIL = "productdetail";
    private static final String PAGE_MALL_PRODUCT_DETAIL = "mallproductdetail";

    private static final String PAGE_CHANNEL_DETAIL = "channeldetail";
    private static final String PAGE_BRAND_DETAIL = "branddetail";

    private static final String PAGE_STAGE_DETAIL = "stagedetail";
    private static final String PREFERENCE_DETAIL = "preferencedetail";
    private static final String PAGE_FILTER_AUCTION = "AuctionsWithParam";
    private static final String PAGE_ROOM = "room";
    private static final String PAGE_POST_DETAIL = "postdetail";
    private static final String EXPAND_PLAN = "expandplan";
    /**
     * When the network drops, shows a notice whose confirm button dismisses it and then calls
     * clear on the shared BaseAppManager instance.
     */
    @Override
    protected void onNetworkDisconnect() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的网络连接出现了问题，请稍后再试");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseAppManager.getInstance().clear();
            }
        });
        builder.create().show();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_advertise;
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
    protected void initViewsAndEvents() {
        // The splash image fills the screen, so the toolbar and its separator line are hidden.
        mToolbar.setVisibility(View.GONE);
        View sepLine = ButterKnife.findById(this,R.id.toolbar_sep_line);
        sepLine.setVisibility(View.GONE);

        //放大
        animationSet = new AnimationSet(true);
        // Scales from 100% to 120% on both axes around the view centre (pivot at 0.5 of its own
        // width and height) over 4000 ms. animationSet is built before the fetch starts, so
        // afterAll finds it non-null and takes the zoom path.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(4000);
        animationSet.addAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("---------","go----------");

                // The animation end is the normal exit. finished is set before leaving so that a
                // late onLoaded callback neither shows an image nor navigates again.
                finished = true;
                goAndFinish(IntroActivity.class);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Splash images live under a "splash" folder in the app root from Config; processSplashs
        // nests one folder per item name inside it.
        mSplashDir = new File(Config.PathConfig.getRoot(getApplicationContext()) + "/splash");

        getDataFromServer();

        BadgeCenter.syncBadges();




    }


    /**
     * Posts a single request whose act parameter is startPage_getInfoByhref. A transport failure,
     * a null response or null data skips the splash and goes to IntroActivity; otherwise the item
     * goes to processSplashs.
     */
    private void getDataFromServer() {

        Log.e(TAG, "onResp: Thread id = " + Thread.currentThread());

        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://splash-api.example");

        Map<String, String> params = new HashMap<>();
        params.put("act", "startPage_getInfoByhref");

        entity.setData(params);

        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<SplashItem>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                goAndFinish(IntroActivity.class);
            }

            @Override
            public void onResp(DataResp<SplashItem> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    processSplashs(baseResp);
                } else {
                    Log.e("datanull--","-------------");
                    goAndFinish(IntroActivity.class);
                }

            }
        });
    }

    /**
     * Maps the stored splashItem to a destination. A tap before the item arrives does nothing, and
     * every abort path returns without starting anything.
     */
    @OnClick(R.id.adv_img)
    void imgClick() {

        Intent intent = null;
        Bundle extras;
        if (splashItem == null) return;
        if (NATIVE.equalsIgnoreCase(splashItem.type)) {
            // params may be null only for postlist, mall and expandplan, the three pages whose
            // branches never read params. For any other page a null params aborts the tap, which
            // keeps the later params.id and params.type reads from dereferencing null.
            if (splashItem.params == null && !PAGE_POST_LIST.equalsIgnoreCase(splashItem.page) && !PAGE_MALL.equalsIgnoreCase(splashItem.page) && !EXPAND_PLAN.equalsIgnoreCase(splashItem.page)) {
                return;
            }
            if (PAGE_MASTER_DETAIL.equalsIgnoreCase(splashItem.page)){
                // Each id-based branch follows the same pattern: an empty id aborts, the id is
                // parsed as an int, and a non-numeric id such as "12a" throws
                // NumberFormatException, which is printed and aborts. Only the target screen and
                // the extras key change between branches.
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }
                try{
                    intent = new Intent(this,MasterDetailActivityV2.class);
                    extras = new Bundle();
                    extras.putInt("KEY_USER_ID", Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (PAGE_AUCTION_DETAIL.equalsIgnoreCase(splashItem.page)){
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }
                try{
                    intent = new Intent(this,AuctionDetailActivity.class);
                    extras = new Bundle();
                    extras.putInt("KEY_AUCTION_ID", Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (PAGE_POST_LIST.equalsIgnoreCase(splashItem.page)){
                // postlist and mall only post a ChangePageEvent and leave intent null, so the
                // final null check returns without starting an activity.
                EventBus.getDefault().post(ChangePageEvent.POST);

            } else if (PAGE_MALL.equalsIgnoreCase(splashItem.page)){
                EventBus.getDefault().post(ChangePageEvent.MALL_POS);
            } else if (PAGE_PRODUCT_DETAIL.equalsIgnoreCase(splashItem.page)){
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }

                try {
                    intent = new Intent(this,MallProductDetailActivity.class);
                    extras = new Bundle();
                    extras.putInt("ID", Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (PAGE_MALL_PRODUCT_DETAIL.equalsIgnoreCase(splashItem.page)){
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }

                try {
                    intent = new Intent(this,MallProductDetailActivity.class);
                    extras = new Bundle();
                    extras.putInt("ID", Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (PAGE_CHANNEL_DETAIL.equalsIgnoreCase(splashItem.page)){
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }
                try{

                    intent = new Intent(this,ChannelDetailActivity.class);
                    extras = new Bundle();
                    extras.putInt("CHANNEL_ID",Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (PAGE_BRAND_DETAIL.equalsIgnoreCase(splashItem.page)){
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }
                try{
                    intent = new Intent(this, BrandDetailActivity.class);
                    extras = new Bundle();
                    extras.putInt("BRAND_ID",Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            }
            else if (PAGE_STAGE_DETAIL.equalsIgnoreCase(splashItem.page)){
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }
                try{
                    intent = new Intent(this, AuctionSessionActivity.class);
                    extras = new Bundle();
                    extras.putInt("ID",Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (PREFERENCE_DETAIL.equalsIgnoreCase(splashItem.page)){
                if (StringUtils.isEmpty(splashItem.params.id)) {
                    return;
                }
                try{
                    intent = new Intent(this, SpecialDetailActivity.class);
                    extras = new Bundle();
                    extras.putInt("PREFERENCE_ID",Integer.parseInt(splashItem.params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (PAGE_FILTER_AUCTION.equalsIgnoreCase(splashItem.page)){
                // The guard above ensures params is non-null here; its integer type is passed
                // under TYPE without any check.
                intent = new Intent(AdvertiseActivity.this, AuctionListActivity.class);
                extras = new Bundle();
                extras.putInt("TYPE", splashItem.params.type);
                intent.putExtras(extras);
            } else if (EXPAND_PLAN.equalsIgnoreCase(splashItem.page)){
                intent = new Intent(AdvertiseActivity.this, ExpandPlanActivity.class);
            }

        } else{
            // Any non-native type opens page as a URL. For a logged-in user the token is appended
            // with ? or &, depending on whether a query already exists: "a/b" becomes
            // "a/b?token=T" and "a/b?x=1" becomes "a/b?x=1&token=T".
            intent = new Intent(this,WebActivity.class);
            extras= new Bundle();
            String target = splashItem.page;
            if (App.getCurrentUser() != null) {
                target += (target.contains("?") ? "&" : "?") + "token=" + App.getCurrentUser().getToken();
            }
            extras.putString("TARGET",target);
            if (splashItem.params != null) extras.putString("TITLE",splashItem.params.title);
            // A share menu is attached only when getShareParam returns non-null. ARGUMENTS carries
            // a Gson JSON map from the share action id to that ShareParam.
            if (getShareParam() != null) {
                extras.putInt("ID", R.menu.menu_share);
                Map<Integer, Object> argumentsMap = new HashMap<>();
                argumentsMap.put(R.id.action_share, getShareParam());
                extras.putString("ARGUMENTS", new Gson().toJson(argumentsMap));
            }
            intent.putExtras(extras);
        }
        // Unknown native pages and the EventBus branches arrive here with intent still null.
        if (intent == null) return;
        startActivityForResult(intent,274);
    }

    /**
     * Builds a ShareParam from the title, desc, img and url of params only when the type equals
     * webpage ignoring case and params.share is exactly 1; otherwise it returns null. splashItem
     * is read without a null check, so the caller must have it set, as imgClick does.
     */
    public ShareParam getShareParam() {
        ShareParam shareParam = null;
        if (WEBPAGE.equalsIgnoreCase(splashItem.type)) {
            if (splashItem.params != null && splashItem.params.share == 1) {
                shareParam = new ShareParam(splashItem.params.title, splashItem.params.desc, splashItem.params.img, splashItem.params.url);
            }
        }
        return shareParam;
    }


    /**
     * Stores the item for imgClick, prepares a per-name cache folder, then downloads the image
     * asynchronously; the displayed image and the timed exit depend on the download callback.
     */
    private void processSplashs(DataResp<SplashItem> baseResp) {
        SplashItem item = baseResp.data;
        splashItem = baseResp.data;

        // item.name comes from the server, so the resolved folder must lie inside mSplashDir. With
        // root /r/splash, the name "../x" resolves to /r/x and is rejected, sending the user to
        // IntroActivity.
        File dateDir = new File(mSplashDir.getAbsolutePath() + "/" + item.name);
        if (!isWithinDir(mSplashDir, dateDir)) {
            goAndFinish(IntroActivity.class);
            return;
        }
        if (!dateDir.exists()) {
            dateDir.mkdirs();
        } else {
            // list() returns null if the folder cannot be read, and the loop is skipped in that
            // case.
            String[] imgNames = dateDir.list();
            // drop cached splash images other than the current one
            if (imgNames != null && imgNames.length > 0) {
                for (String name : imgNames) {
                    // The name that is kept is the image URL with every "/" and ":" removed; for
                    // example, "h:/a/b.png" becomes "hab.png". Every entry with any other name is
                    // deleted.
                    if (!item.img.replace("/", "").replace(":", "").equals(name)) {
                        File img = new File(dateDir, name);
                        img.getAbsoluteFile().delete();
                    }
                }
            }
        }

        ImageDownloader downloader = new ImageDownloader(item.img, dateDir, true);
        downloader.setOnImageLoadedListener(new ImageDownloader.OnImageLoadedListener() {
            @Override
            public void onLoaded(File target) {
                Log.e(TAG, "onLoaded: target file = " + (target == null ? "null" : target.getAbsolutePath()));
                // The image is shown and the timed sequence starts only while finished is false. A
                // null file means the download failed, so the splash is skipped.
                if (target != null && !finished) {
                    Glide.with(AdvertiseActivity.this).load(target.getAbsolutePath()).into(advImg);
                    doGranted();
                } else if (!finished) {
                    goAndFinish(IntroActivity.class);
                }
            }
        });
        downloader.execute();
    }


    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * stops /r/splashX from counting as inside /r/splash. An IOException while resolving counts as
     * outside.
     */
    private static boolean isWithinDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(basePath) || path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the Starter directory check, sets prepared, then starts the timed exit in afterAll; it
     * is reached only from a successful image load.
     */
    private void doGranted() {
        Starter.checkFileDir(getApplicationContext());
        prepared = true;
        afterAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the network receiver each time the activity resumes, so onNetworkDisconnect
        // can fire while the splash is visible.
        NetworkStateReceiver.registerReceiver(getApplicationContext());
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * With both the animation and the image view present, it waits 1500 ms and then runs the 4000
     * ms zoom, so the exit comes about 5.5 s after the image loads. Otherwise it leaves for
     * IntroActivity after a flat 4000 ms.
     */
    private void afterAll() {
        if (animationSet != null && advImg != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("---------","after----------");
                    advImg.startAnimation(animationSet);
                }
            }, 1500);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goAndFinish(IntroActivity.class);
                }
            }, 4000);
        }
    }

}
