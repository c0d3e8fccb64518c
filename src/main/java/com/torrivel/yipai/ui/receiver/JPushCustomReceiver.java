/*
 * Stores pushed notifications for the logged-in user and routes taps on them to app screens.
 * onReceive saves the Context in mContext and then passes the broadcast to saveNotification or
 * openNotification by its action, and openNotification uses that field to build and start every
 * Intent. Only NOTIFICATION_RECEIVED and NOTIFICATION_OPENED match a case. A tap always opens
 * MainActivity first, and the JSON extras may then add a second screen on top.
 */
package com.torrivel.yipai.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.order.ui.OrderFinishActivity;
import com.torrivel.order.ui.OrderWaitDeliverActivity;
import com.torrivel.order.ui.OrderWaitPayActivity;
import com.torrivel.order.ui.OrderWaitReceiveActivity;
import com.torrivel.ui.activity.WebActivity;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.db.entity.PushMessage;
import com.torrivel.yipai.ui.activity.AuctionDetailActivity;
import com.torrivel.yipai.ui.activity.AuctionSessionActivity;
import com.torrivel.yipai.ui.activity.BrandDetailActivity;
import com.torrivel.yipai.ui.activity.ChannelDetailActivity;
import com.torrivel.yipai.ui.activity.LoginActivity;
import com.torrivel.yipai.ui.activity.MainActivity;
import com.torrivel.yipai.ui.activity.MallProductDetailActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivityV2;
import com.torrivel.yipai.ui.activity.SpecialDetailActivity;

import java.util.Date;

public class JPushCustomReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive and read by openNotification, so it refers to the context
     * of the broadcast being handled.
     */
    private Context mContext;
    private static final String MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    private static final String REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    private static final String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // This has to happen before the switch, because openNotification takes its Context from
        // this field and not from a parameter.
        mContext = context;
        switch (action) {
            case NOTIFICATION_RECEIVED:
                saveNotification(intent);
                break;
            case NOTIFICATION_OPENED:
                //打开推送notification
                openNotification(intent);
                break;
        }
    }

    /**
     * Builds a PushMessage only when App.getCurrentUser() is non-null. The owner is the user id
     * turned into a string, so id 42 is stored as "42". The message id, alert text and title come
     * from the JPush extras, the read flag starts false and the receive time is the moment of
     * handling.
     */
    private void saveNotification(Intent intent) {
        UserResp user = App.getCurrentUser();
        if (user != null) {
            Bundle bundle = intent.getExtras();
            PushMessage pushMessage = new PushMessage();
            pushMessage.setOwner(user.getId() + "");
            pushMessage.setMsgId(bundle.getString(JPushInterface.EXTRA_MSG_ID));
            pushMessage.setBeread(false);
            pushMessage.setMsgContent(bundle.getString(JPushInterface.EXTRA_ALERT));
            pushMessage.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            pushMessage.setReceiveTime(new Date());
            // A failed insert is printed and swallowed, so no row is saved but the receiver still
            // returns normally.
            try {
                App.getDaoSession().getPushMessageDao().insert(pushMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts MainActivity with the tapped notification's extras before looking at EXTRA_EXTRA. If
     * that JSON names a "targetPage", a second activity is started on top: a web page from "url",
     * one of seven detail screens from a nonzero "targetId", or an order list.
     */
    private void openNotification(Intent intent) {
        Bundle bundle = intent.getExtras();
        String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent mIntent = new Intent(mContext, MainActivity.class);
        // The extras are logged through String.valueOf, so a notification without EXTRA_EXTRA
        // logs "null".
        Log.e("type---", String.valueOf(extrasJson));
        // The full JPush bundle is copied, so MainActivity receives the same extras as the
        // notification.
        mIntent.putExtras(bundle);
        // NEW_TASK is needed because a receiver's Context is not an Activity. CLEAR_TOP finishes
        // any activities stacked above an existing MainActivity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//使得Activity只有一个
        mContext.startActivity(mIntent);
        // With null or empty extras nothing more happens, and only MainActivity is shown.
        if (!StringUtils.isEmpty(extrasJson)) {
            Gson gson = new GsonBuilder().create();
            JsonObject jsonObject = gson.fromJson(extrasJson, JsonObject.class);
            // Without a "targetPage" key, MainActivity is started a second time with the same
            // extras and flags, and the method returns.
            if (jsonObject == null || jsonObject.get("targetPage") == null) {
                Intent targetIntent = new Intent(mContext, MainActivity.class);
                targetIntent.putExtras(bundle);
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//使得Activity只有一个
                mContext.startActivity(targetIntent);
                return;
            }

            String pageName = jsonObject.get("targetPage").getAsString();
            // For "web", the "url" value becomes TARGET for WebActivity. TITLE and DATA are empty
            // and ID is 0.
            if ("web".equals(pageName)) {
                String webUrl = jsonObject.get("url").getAsString();
                Intent targetIntent = new Intent(mContext, WebActivity.class);
                Bundle b = new Bundle();
                b.putString("TITLE", "");
                b.putString("TARGET", webUrl);
                b.putString("DATA", "");
                b.putInt("ID", 0);
                targetIntent.putExtras(b);
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(targetIntent);
            } else {
                // "targetId" is read as an int for every page other than "web", so such payloads
                // must carry it. For example, {"targetPage":"sku","targetId":15} opens
                // MallProductDetailActivity with ID 15.
                int targetId = jsonObject.get("targetId").getAsInt();
                // Each detail branch needs a nonzero id and passes it under its own key
                // (KEY_AUCTION_ID, ID, PREFERENCE_ID, CHANNEL_ID, BRAND_ID, KEY_USER_ID). With
                // targetId 0 or an unknown page, only MainActivity remains.
                if ("auction".equals(pageName) && targetId != 0) {
                    Intent targetIntent = new Intent(mContext, AuctionDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("KEY_AUCTION_ID", targetId);
                    targetIntent.putExtras(b);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(targetIntent);
                } else if ("sku".equals(pageName) && targetId != 0) {
                    Intent targetIntent = new Intent(mContext, MallProductDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("ID", targetId);
                    targetIntent.putExtras(b);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(targetIntent);
                } else if ("stage".equals(pageName) && targetId != 0) {
                    Intent targetIntent = new Intent(mContext, AuctionSessionActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("ID", targetId);
                    targetIntent.putExtras(b);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(targetIntent);
                } else if ("preference".equals(pageName) && targetId != 0) {
                    Intent targetIntent = new Intent(mContext, SpecialDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("PREFERENCE_ID", targetId);
                    targetIntent.putExtras(b);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(targetIntent);
                } else if ("channel".equals(pageName) && targetId != 0) {
                    Intent targetIntent = new Intent(mContext, ChannelDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("CHANNEL_ID", targetId);
                    targetIntent.putExtras(b);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(targetIntent);
                } else if ("brand".equals(pageName) && targetId != 0) {
                    Intent targetIntent = new Intent(mContext, BrandDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("BRAND_ID", targetId);
                    targetIntent.putExtras(b);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(targetIntent);
                } else if ("master".equals(pageName) && targetId != 0) {
                    Intent targetIntent = new Intent(mContext, MasterDetailActivityV2.class);
                    Bundle b = new Bundle();
                    b.putInt("KEY_USER_ID", targetId);
                    targetIntent.putExtras(b);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(targetIntent);
                } else if ("order".equals(pageName)) {
                    if (App.getCurrentUser() == null) {
                        Intent targetIntent = new Intent(mContext, LoginActivity.class);
                        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(targetIntent);
                    } else {
                        // The target starts as the MainActivity intent, so an id outside 1 to 4
                        // starts MainActivity again. For example, targetId 3 opens
                        // OrderWaitReceiveActivity.
                        Intent targetIntent = mIntent;
                        if (targetId == 1) {
                            targetIntent = new Intent(mContext, OrderWaitPayActivity.class);
                        } else if (targetId == 2) {
                            targetIntent = new Intent(mContext, OrderWaitDeliverActivity.class);
                        } else if (targetId == 3) {
                            targetIntent = new Intent(mContext, OrderWaitReceiveActivity.class);
                        } else if (targetId == 4) {
                            targetIntent = new Intent(mContext, OrderFinishActivity.class);
                        }
                        // setFlags replaces the flags. In the fallback case the MainActivity
                        // intent keeps only NEW_TASK and loses CLEAR_TOP.
                        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(targetIntent);
                    }
                }
            }
        }
    }
}
