/*
 * Describes a tappable banner and turns it into navigation. getIntent reads type, page and params
 * and then does one of three things: opens a native screen, posts a page-switch event, or opens a
 * web page. getShareParam supplies share data for web banners. Native pages that need a target
 * parse params.id as an int and return null when it is empty or not numeric. Web targets get the
 * current user's token appended, and share data reaches the web screen as a menu resource id plus
 * a Gson-encoded map.
 */
package com.torrivel.yipai.biz.v2.resp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.ShareParam;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.event.ChangePageEvent;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.AuctionListActivity;
import com.torrivel.yipai.ui.activity.AuctionSessionActivity;
import com.torrivel.yipai.ui.activity.BrandDetailActivity;
import com.torrivel.yipai.ui.activity.ChannelDetailActivity;
import com.torrivel.yipai.ui.activity.ExpandPlanActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.SpecialDetailActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;

public class BannerEntity implements Serializable {

    public String img;
    /**
     * Only "native", in any case, selects the in-app branch of getIntent. Every other value,
     * including null and "webpage", takes the web branch.
     */
    public String type;
    /**
     * For native banners this is a page key, matched case-insensitively against the constants. For
     * any other type it is the target URL given to the web screen.
     */
    public String page;
    /**
     * May be null only for web banners and for the postlist, mall and expandplan native pages. Any
     * other native page returns null when it is missing.
     */
    public Params params;
    public int id;

    /**
     * Both constants are compared with equalsIgnoreCase, so "NATIVE" or "WebPage" also match.
     */
    public static final String NATIVE = "native";
    public static final String WEBPAGE = "webpage";


    // 店铺主页
    public static final String PAGE_MASTER_DETAIL = "masterdetail";
    // 竞拍中的拍品详情
    public static final String PAGE_AUCTION_DETAIL = "auctiondetail";
    // 大馆
    private static final String PAGE_MALL = "mall";
    //帖子详情
    private static final String PAGE_POST_DETAIL = "postdetail";
    //帖子列表
    public static final String PAGE_POST_LIST = "postlist";
    //直播间
    private static final String PAGE_ROOM = "room";
    //商品详情
    private static final String PAGE_PRODUCT_DETAIL = "productdetail";
    //场次详情
    private static final String PAGE_STAGE_DETAIL = "stagedetail";
    //专题详情
    private static final String PREFERENCE_DETAIL = "preferencedetail";
    //精选品牌
    private static final String PAGE_BRAND_DETAIL = "branddetail";
    //商品详情
    private static final String PAGE_MALL_PRODUCT_DETAIL = "mallproductdetail";
    //频道详情
    private static final String PAGE_CHANNEL_DETAIL = "channeldetail";
    //筛选关键字
    private static final String PAGE_FILTER_AUCTION = "AuctionsWithParam";
    //拓展计划
    private static final String EXPAND_PLAN = "expandplan";

    //分享参数设置
    public ShareParam getShareParam() {
        // Share data exists only when type is webpage, params is present and params.share equals
        // exactly 1. Any other share value, missing params or a different type yields null.
        if (WEBPAGE.equalsIgnoreCase(type)) {
            if (params != null && params.share == 1) {
                return new ShareParam(params.title, params.desc, params.img, params.url);
            }
        }
        return null;
    }

    /**
     * Returns the Intent to start, or null when nothing should start. Null comes from an unknown
     * native page, a missing or unparsable id, the room page, or a page handled by an event, so
     * callers must check for it. Posting the event is a side effect, so calling this twice for
     * postlist or mall posts twice.
     */
    public android.content.Intent getIntent(Activity activity) {
        Intent intent = null;
        if (NATIVE.equalsIgnoreCase(type)) {
            // A null params is allowed only for the three pages that never read it. For every
            // other native page this early return prevents a NullPointerException on params.id or
            // params.type; for example, page "stagedetail" with no params returns null here.
            if (params == null && !PAGE_POST_LIST.equalsIgnoreCase(page) && !PAGE_MALL.equalsIgnoreCase(page) && !EXPAND_PLAN.equalsIgnoreCase(page)) {
                return null;
            }
            if (PAGE_MASTER_DETAIL.equalsIgnoreCase(page)) {
                // An empty or null id leaves no target to open, so no Intent is built.
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    intent = new Intent(activity, MasterDetailActivityV2.class);
                    Bundle extras = new Bundle();
                    // parseInt throws NumberFormatException for anything that is not a decimal
                    // int, and the catch below turns that into null. For example, "42" stores 42
                    // under KEY_USER_ID, while "42a" or "2147483648" returns null.
                    extras.putInt("KEY_USER_ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PAGE_AUCTION_DETAIL.equalsIgnoreCase(page)) {
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    intent = new Intent(activity, AuctionDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("KEY_AUCTION_ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PAGE_POST_LIST.equalsIgnoreCase(page)) {
                // The post list is reached through an EventBus event, not an Intent. intent stays
                // null, so the method posts and then returns null.
                EventBus.getDefault().post(ChangePageEvent.POST);
            } else if (PAGE_ROOM.equalsIgnoreCase(page)) {
                // Only the id is checked here. No Intent is created for a room, so this page
                // returns null whether or not id is set.
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }

            } else if (PAGE_MALL.equalsIgnoreCase(page)) {
                EventBus.getDefault().post(ChangePageEvent.MALL_POS);
            } else if (PAGE_PRODUCT_DETAIL.equalsIgnoreCase(page)) {
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    // The productdetail and mallproductdetail pages run identical branches: both
                    // open MallProductDetailActivity with the parsed id under "ID".
                    intent = new Intent(activity, MallProductDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PAGE_MALL_PRODUCT_DETAIL.equalsIgnoreCase(page)) {
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    intent = new Intent(activity, MallProductDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PAGE_CHANNEL_DETAIL.equalsIgnoreCase(page)) {
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    intent = new Intent(activity, ChannelDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("CHANNEL_ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PAGE_BRAND_DETAIL.equalsIgnoreCase(page)) {
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    intent = new Intent(activity, BrandDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("BRAND_ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PAGE_STAGE_DETAIL.equalsIgnoreCase(page)) {
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    // The stage page opens the auction session screen and reuses the "ID" key that
                    // the product pages also use.
                    intent = new Intent(activity, AuctionSessionActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PREFERENCE_DETAIL.equalsIgnoreCase(page)) {
                if (StringUtils.isEmpty(params.id)) {
                    return null;
                }
                try {
                    intent = new Intent(activity, SpecialDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("PREFERENCE_ID", Integer.parseInt(params.id));
                    intent.putExtras(extras);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (PAGE_FILTER_AUCTION.equalsIgnoreCase(page)) {
                // The filter page skips the id check and always builds an Intent, passing
                // params.type as TYPE. params cannot be null here because the early return above
                // already excluded that case.
                intent = new Intent(activity, AuctionListActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("TYPE", params.type);
                intent.putExtras(extras);
            } else if (EXPAND_PLAN.equalsIgnoreCase(page)) {
               // This screen takes no extras, which is why the expand-plan page is exempt from the
               // params check.
               intent = new Intent(activity,ExpandPlanActivity.class);
            } else {
                // Any other native page key is unsupported and yields null.
                return null;
            }

        } else {
            // Every non-native type opens the web screen, with page as its target.
            intent = new Intent(activity, WebActivity.class);
            Bundle extras = new Bundle();
            String target = page;
            // With a logged-in user, the token goes after "&" if the target already has a "?" and
            // after "?" otherwise. For example, "a.html?x=1" becomes "a.html?x=1&token=T", and
            // "a.html" becomes "a.html?token=T".
            if (App.getCurrentUser() != null) {
                target = target + (target != null && target.contains("?") ? "&" : "?") + "token=" + App.getCurrentUser().getToken();
            }
            extras.putString("TARGET", target);
            // TARGET is always set, but TITLE is set only when params exists.
            if (params != null) {
                extras.putString("TITLE", params.title);
            }
            Log.e("params---------", String.valueOf(params));
            // A share menu is attached only when getShareParam is non-null, which requires type
            // webpage and params.share == 1. getShareParam runs again below and builds a new
            // ShareParam each time.
            if (getShareParam() != null) {
                extras.putInt("ID",R.menu.menu_share);
                HashMap<Integer,Object> actionMap = new HashMap<Integer,Object>();
                actionMap.put(R.id.action_share,getShareParam());
                // Gson writes the Integer map keys as JSON strings, so the web screen receives the
                // share action id as text, mapped to the serialized ShareParam.
                extras.putString("ARGUMENTS",new Gson().toJson(actionMap));
            }
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    public String toString() {
        return "BannerEntity{" +
                "img='" + img + '\'' +
                ", type='" + type + '\'' +
                ", page='" + page + '\'' +
                ", params=" + params +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing BannerEntity.
     * AdvertiseResp also uses this type.
     */
    public class Params {

        /**
         * Kept as a string and parsed with Integer.parseInt by the detail pages. Only a decimal
         * value within int range leads to a screen.
         */
        public String id;
        public String userid;
        public String url;
        public String img;
        public String desc;
        public String title;
        public String summary;
        /**
         * Only the value 1 turns sharing on in getShareParam.
         */
        public int share;
        /**
         * Read only by the filter page, which passes it through as the TYPE extra.
         */
        public int type;

        @Override
        public String toString() {
            return "Params{" +
                    "id='" + id + '\'' +
                    ", userid='" + userid + '\'' +
                    ", url='" + url + '\'' +
                    ", img='" + img + '\'' +
                    ", desc='" + desc + '\'' +
                    ", title='" + title + '\'' +
                    ", summary='" + summary + '\'' +
                    ", share=" + share +
                    ", type=" + type +
                    '}';
        }
    }
}
