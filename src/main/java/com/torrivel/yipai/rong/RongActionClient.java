/*
 * Sets up the RongIM chat client and turns its callbacks into EventBus events. init calls
 * RongIM.init first, then registers the custom auction message classes with their item providers.
 * It then installs the receive, push, conversation click and connection listeners, a user info
 * provider backed by ApiClient, and image and camera input extensions for group chats. Incoming
 * auction messages become RongEvent events, connect results become ConnectEvent codes, and being
 * kicked offline becomes a ForceLogoutEvent.
 */
package com.torrivel.yipai.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.event.ForceLogoutEvent;
import com.torrivel.yipai.ui.activity.CommonPhotoViewActivity;
import com.torrivel.yipai.utils.UriHelper;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;

public class RongActionClient {

    private static final String TAG = "RongActionClient";

    /**
     * RongIM.init must come before the registrations. The connection status listener in
     * registerListeners is set only if RongIM.getInstance() already holds a client at that point.
     */
    public static void init(Context context) {
        RongIM.init(context);
        registerMessages();
        registerListeners();
        setInfoProvider();
        setPlugins();
    }

    /**
     * Replaces the input extensions only for GROUP conversations, leaving just the image and
     * camera pickers. Other conversation types are left untouched.
     */
    private static void setPlugins() {
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
        };
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
    }

    /**
     * 注册自定义消息
     */
    private static void registerMessages() {
        // Each custom message class is registered together with its provider, six pairs in all.
        RongIM.registerMessageType(OpenMessage.class);
        RongIM.registerMessageTemplate(new OpenMessageProvider());

        RongIM.registerMessageType(BiddingMessage.class);
        RongIM.registerMessageTemplate(new BiddingMessageProvider());

        RongIM.registerMessageType(CountdownMessage.class);
        RongIM.registerMessageTemplate(new CountdownMessageProvider());

        RongIM.registerMessageType(DelayMessage.class);
        RongIM.registerMessageTemplate(new DelayMessageProvider());

        RongIM.registerMessageType(AbortMessage.class);
        RongIM.registerMessageTemplate(new AbortMessageProvider());

        RongIM.registerMessageType(DealMessage.class);
        RongIM.registerMessageTemplate(new DealMessageProvider());
    }

    private static void registerListeners() {
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            //收到消息的监听，可对消息体做处理
            @Override
            public boolean onReceived(Message message, int left) {
                MessageContent messageContent = message.getContent();
                // When the sender id contains "yipaiquan_", its first 10 characters (that prefix's
                // length) are dropped, and for "seller_" the first 7. Example: "seller_58" becomes
                // "58". The test uses indexOf but the cut is from the start, so the prefix is
                // expected to lead the id.
                if(message.getSenderUserId().indexOf("yipaiquan_") != -1) {
                    message.setSenderUserId(message.getSenderUserId().substring(10));
                }else if(message.getSenderUserId().indexOf("seller_") != -1) {
                    message.setSenderUserId(message.getSenderUserId().substring(7));
                }
                // Each auction message is posted on the default EventBus as a RongEvent.
                // AbortMessage and DealMessage both map to CloseEvent, while CountdownMessage and
                // other types post nothing.
                if (messageContent instanceof OpenMessage) {
                    Log.e(TAG, "onReceived: open--------------");
                    EventBus.getDefault().post(RongEvent.OpenEvent.obtain(message));
                } else if (messageContent instanceof BiddingMessage) {
                    // For bids, the sender becomes the user id carried in the message body,
                    // overriding the prefix stripping above.
                    message.setSenderUserId(((BiddingMessage)messageContent).getUserid());
                    EventBus.getDefault().post(RongEvent.BidEvent.obtain(message));
                } else if(messageContent instanceof DelayMessage) {
                    EventBus.getDefault().post(RongEvent.DelayEvent.obtain(message));
                } else if(messageContent instanceof AbortMessage) {
                    Log.e(TAG, "onReceived: abort--------------");
                    EventBus.getDefault().post(RongEvent.CloseEvent.obtain(message));
                } else if(messageContent instanceof DealMessage) {
                    Log.e(TAG, "onReceived: deal--------------");
                    EventBus.getDefault().post(RongEvent.CloseEvent.obtain(message));
                }
                return true;
            }
        });

        RongIM.setOnReceivePushMessageListener(new RongIMClient.OnReceivePushMessageListener() {
            //收到推送消息的监听
            @Override
            public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
                return true;
            }
        });

        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            //点击头像的监听事件，提供会话相关信息
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                // Only a RoleUserInfo carries a role, so a plain UserInfo portrait opens nothing.
                // The listener returns true either way.
                if (userInfo instanceof RoleUserInfo) {
                    RoleUserInfo info = (RoleUserInfo)userInfo;
                    Intent intent = info.getUriIntent();
                    // getUriIntent can return null for roles other than 0 or 1, and nothing
                    // is opened then.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
                return true;
            }

            @Override
            //长按头像的监听事件，提供会话相关信息
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return true;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                boolean ret = false;
                MessageContent msg = message.getContent();
                // All three types are cast to AuctionIdProvider to get one shared id. The artwork
                // uri is built from its decimal string, so id 305 becomes artworkInfo("305").
                if (msg instanceof OpenMessage || msg instanceof DealMessage || msg instanceof AbortMessage) {
                    ret = true;
                    AuctionIdProvider provider = (AuctionIdProvider) msg;
                    int artworkid = provider.getAuctionId();
                    Uri uri = UriHelper.artworkInfo("" + artworkid);
                    Intent intent = new Intent(null, uri);
                    context.startActivity(intent);
                } else if(msg instanceof ImageMessage){
                    ImageMessage imageMessage = (ImageMessage)msg;
                    Intent intent = new Intent(context, CommonPhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> list = new ArrayList<>(1);
                    Uri uri = imageMessage.getLocalUri();
                    if(uri == null) {
                        uri = imageMessage.getRemoteUri();
                        list.add(uri.toString());
                    }else {
                        list.add(uri.toString());
                    }
                    bundle.putStringArrayList("IMAGE_URL_LIST", list);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                // Only the auction and image types report the click as handled.
                return ret;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return true;
            }
        });

        // If no client exists yet, no status listener is installed, and status changes are neither
        // logged nor turned into events.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {

            RongIM.getInstance().getRongIMClient().setConnectionStatusListener(new MyConnectionStatusListener());
        }
    }

    private static void setInfoProvider() {
        // The true flag asks RongIM to cache the returned user info, which refreshInfo later
        // updates.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                UserInfo user = null;
                try {
                    // The "sys" id, compared ignoring case, gets no lookup and resolves to null. A
                    // NumberFormatException from ApiClient also yields null.
                    if(!"sys".equalsIgnoreCase(userId))
                        user = ApiClient.getInst().userInfo(userId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return user;
            }
        }, true);
    }

    /**
     * Reports the outcome only through a ConnectEvent with INVALID_TOKEN, SUCCESS or FAIL, so
     * callers must listen on EventBus rather than wait on a return value.
     */
    public static void connect(String token) {
        Log.e(TAG, "connect");
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "onTokenIncorrect");
                EventBus.getDefault().post(new RongEvent.ConnectEvent(RongEvent.ConnectEvent.INVALID_TOKEN));
            }

            @Override
            public void onSuccess(String userId) {
                Log.e(TAG, "onSuccess :: " + userId);
                EventBus.getDefault().post(new RongEvent.ConnectEvent(RongEvent.ConnectEvent.SUCCESS));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "onError :: " + errorCode.getMessage());
                Log.e(TAG, "::onError :: " + errorCode.getValue());
                EventBus.getDefault().post(new RongEvent.ConnectEvent(RongEvent.ConnectEvent.FAIL));
            }
        });
    }

    /**
     * Logs each listed status. Only KICKED_OFFLINE_BY_OTHER_CLIENT has an effect, posting a
     * ForceLogoutEvent, and statuses not listed pass through the switch silently.
     */
    private static class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            switch (connectionStatus) {
                case CONNECTED:
                    Log.e(TAG, "onChanged: CONNECTED");
                    break;
                case DISCONNECTED:
                    Log.e(TAG, "onChanged: DISCONNECTED");
                    break;
                case CONNECTING:
                    Log.e(TAG, "onChanged: CONNECTING");
                    break;
                case NETWORK_UNAVAILABLE:
                    Log.e(TAG, "onChanged: NETWORK_UNAVAILABLE");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    Log.e(TAG, "onChanged: KICKED_OFFLINE_BY_OTHER_CLIENT");
                    EventBus.getDefault().post(new ForceLogoutEvent());
                    break;
            }
        }
    }

    /**
     * Needs RongIM.getInstance() to be non-null, so it belongs after init. It updates the user
     * info cache that the provider set in setInfoProvider fills.
     */
    public static void refreshInfo(UserInfo userInfo) {
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }
}
