/*
 * Turns a banner's type, page and params into an Intent for the screen the banner should open. A
 * type of native picks one of four screens by page and attaches the params id, plus userid for a
 * room, as extras. Any other type, including null, treats page as a URL for WebPageActivity.
 * getIntent returns null when required params are missing or a native page is not recognised.
 */
package com.torrivel.yipai.biz.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.ChatActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivity;
import com.torrivel.yipai.ui.activity.PostListActivity;
import com.torrivel.yipai.ui.activity.WebPageActivity;

public class BannerEntity {

    public static final String NATIVE = "native";
    public static final String WEBPAGE = "webpage";

    public static final String PAGE_POST_LIST = "postlist";
    /**
     * 竞拍详情
     */
    public static final String PAGE_AUCTION_DETAIL = "auctiondetail";
    /**
     * 大师详情
     * 交易用户详情
     */
    public static final String PAGE_MASTER_DETAIL = "masterdetail";

    private static final String PAGE_ROOM = "room";

    public String img;

    public String page;

    public Params params;

    public String type;

    public Intent getIntent(Activity activity) {
        Intent locIntent = null;
        // Called on the constant, so a null type falls through to the web branch instead of
        // throwing; every match ignores case, so Native also counts.
        if (NATIVE.equalsIgnoreCase(this.type)) {
            if (PAGE_MASTER_DETAIL.equalsIgnoreCase(this.page)) {
                // Master and auction pages need params.id; without it no Intent is built and the
                // caller gets null.
                if (this.params == null || StringUtils.isEmpty(this.params.id)) {
                    return null;
                }
                locIntent = new Intent(activity, MasterDetailActivity.class);
                Bundle masParams = new Bundle();
                masParams.putString("KEY_USER_ID", this.params.id);
                locIntent.putExtras(masParams);
            } else if (PAGE_AUCTION_DETAIL.equalsIgnoreCase(this.page)) {
                if (this.params == null || StringUtils.isEmpty(this.params.id)) {
                    return null;
                }
                locIntent = new Intent(activity, AuctionDetailActivity.class);
                Bundle auctionParams = new Bundle();
                auctionParams.putString("KEY_AUCTION_ID", this.params.id);
                locIntent.putExtras(auctionParams);
            } else if (PAGE_POST_LIST.equalsIgnoreCase(this.page)) {
                // The post list needs no params, so it opens even when params is null.
                locIntent = new Intent(activity, PostListActivity.class);
            } else if (PAGE_ROOM.equalsIgnoreCase(this.page)) {
                if (this.params == null || StringUtils.isEmpty(this.params.id) || StringUtils.isEmpty(this.params.userid)) {
                    return null;
                }
                locIntent = new Intent(activity, ChatActivity.class);
                Bundle chatParams = new Bundle();
                // A Room carrying only id and userId is built here and passed as a Serializable
                // extra under ROOM_INFO, so ChatActivity receives a partly filled Room.
                Room room = new Room();
                room.set_id(this.params.id);
                room.setUserId(this.params.userid);
                chatParams.putSerializable("ROOM_INFO", room);
                locIntent.putExtras(chatParams);
            }
        } else {
            locIntent = new Intent(activity, WebPageActivity.class);
            Bundle params = new Bundle();
            params.putString("WEB_PAGE_URL", this.page);
            locIntent.putExtras(params);
        }
        return locIntent;
    }

    public class Params {
        public String id;
        public String userid;
    }
}
