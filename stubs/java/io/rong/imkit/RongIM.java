// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (not served). It hands each message the client receives
// to the app's listener and then to the open conversation screens, which draw it with the
// provider registered for its class. Customer service is not part of the stand-in.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.notification.PushNotificationMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RongIM {
    private static RongIM instance;
    private static RongIMClient.OnReceiveMessageListener appListener;
    private static RongIMClient.OnReceivePushMessageListener pushListener;
    private static ConversationBehaviorListener behaviorListener;
    private static UserInfoProvider userInfoProvider;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> inputProviders = new HashMap<>();
    private static final Map<String, UserInfo> userCache = new HashMap<>();
    private static final Set<ConversationFragment> screens = new CopyOnWriteArraySet<>();
    private final RongIMClient client = new RongIMClient();

    public static void init(Context context) {
        RongContext.init(context);
        instance = new RongIM();
        final Handler main = new Handler(Looper.getMainLooper());
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = appListener != null && appListener.onReceived(message, left);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ConversationFragment screen : screens) screen.refresh();
                    }
                });
                return handled;
            }
        });
    }

    public static RongIM getInstance() {
        return instance;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        instance.client.connect(token, callback);
        return instance;
    }

    /** Message classes need no registration in memory. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return templates.get(type);
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        inputProviders.put(type, providers);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        appListener = listener;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        pushListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /**
     * isCacheUserInfo is ignored here; in IMKit it decides whether the provider's answers are
     * cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title) {
    }

    public static void addScreen(ConversationFragment screen) {
        screens.add(screen);
    }

    public static void removeScreen(ConversationFragment screen) {
        screens.remove(screen);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
