/*
 * Keeps one process-wide cached badge list and tells listeners about changes through an EventBus
 * BadgeEvent. syncBadges posts at once when the list is already cached; otherwise it fetches the
 * list from the server and posts only after a successful, non-empty response. clear tells the
 * server to drop a badge, then edits the cached list in place and posts again. Subscribers carry
 * no data from the event and read the list through getBadges.
 */
package com.torrivel.yipai.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.entity.BadgeItem;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

public class BadgeCenter {
    /**
     * Stays null until a successful fetch or a call to setBadges; while null, every syncBadges
     * call sends a new request.
     */
    private static ArrayList<BadgeItem> badges;

    public static void syncBadges(){
        if(badges != null){
            EventBus.getDefault().post(new BadgeEvent());
        }else {
            ApiClient.getInst().getBadges(new GsonRespCallback<BadgeItem>() {
                @Override
                protected void onFail(Request request, IOException e) {

                }

                @Override
                public void onResp(BaseResp<BadgeItem> baseResp) {
                    // Failed or unsuccessful responses post no event and leave the cache null, so
                    // the next syncBadges call retries.
                    if(baseResp == null || !baseResp.isSuccess())
                        return;

                    if(baseResp.datalist != null){
                        badges = baseResp.datalist;
                        EventBus.getDefault().post(new BadgeEvent());
                    }
                }
            });
        }
    }

    public static ArrayList<BadgeItem> getBadges() {
        return badges;
    }

    public static void setBadges(ArrayList<BadgeItem> badges) {
        BadgeCenter.badges = badges;
    }

    /**
     * Runs on the main thread, where the badge list is read: asks the server to drop the badge,
     * then removes the first matching child under the "me" group and posts one event.
     */
    public static void clear(final BadgeItem badge){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delBadge(badge);
                if (badges != null){
                    for (int i = 0; i < badges.size(); i++) {
                        BadgeItem bi = badges.get(i);
                        if("me".equalsIgnoreCase(bi.group)){
                            // This return ends the whole run, so a "me" group with no children
                            // stops the search and posts no event.
                            if(bi.items == null || bi.items.size() == 0)
                                return;

                            for (int j = 0; j < bi.items.size(); j++) {
                                BadgeItem ii = bi.items.get(j);
                                if(badge.group.equals(ii.group)){
                                    // Only the first child whose group matches is removed; an
                                    // emptied "me" group is then dropped too. Removing index i
                                    // from the outer list is fine because the method returns right
                                    // after.
                                    bi.items.remove(ii);
                                    if(bi.items.size() == 0)
                                        badges.remove(i);

                                    EventBus.getDefault().post(new BadgeEvent());
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private static void delBadge(BadgeItem badge){
        // The server outcome is ignored, so the local removal in clear happens whether or not this
        // request succeeds.
        ApiClient.getInst().removeBadge(badge.group, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {

            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {

            }
        });
    }

    /**
     * Empty marker; receivers re-read the shared list to see what changed.
     */
    public static class BadgeEvent {

    }
}
