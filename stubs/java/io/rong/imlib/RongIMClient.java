// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (not served). There is no RongCloud service: the
// client keeps its connection, chat rooms and messages in memory, and receiveMessage() is the
// inlet through which a message from the service reaches the app's listener.
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    private static OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;
    private String token;
    private final Set<String> chatRooms = new HashSet<>();
    private final Map<String, List<Message>> messages = new HashMap<>();

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** The service knows no user behind a token, so the token itself stands for the user id. */
    public void connect(String token, ConnectCallback callback) {
        // The callbacks run at once on the calling thread, whereas RongCloud calls them only after
        // reaching its server.
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        this.token = token;
        if (statusListener != null) {
            statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        callback.onSuccess(token);
    }

    /**
     * defMessageCount is ignored here, whereas in RongCloud it sets how many of the room's recent
     * messages arrive on joining.
     */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (token == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
        } else {
            chatRooms.add(chatRoomId);
            callback.onSuccess();
        }
    }

    public synchronized boolean clearMessages(Conversation.ConversationType type, String targetId) {
        messages.remove(type + "/" + targetId);
        return true;
    }

    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = messages.get(type + "/" + targetId);
        return list == null ? new ArrayList<Message>()
                : new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    /** A message from the service arrives: it is stored in its conversation and handed on; a chat room's only to its members. */
    public void receiveMessage(Message message) {
        synchronized (this) {
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !chatRooms.contains(message.getTargetId())) {
                return;
            }
            String key = message.getConversationType() + "/" + message.getTargetId();
            if (!messages.containsKey(key)) {
                messages.put(key, new ArrayList<Message>());
            }
            messages.get(key).add(message);
        }
        if (receiveListener != null) {
            // left is always 0 here, whereas RongCloud passes how many messages of the current
            // batch are still to come.
            receiveListener.onReceived(message, 0);
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus { CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT }
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "Not connected.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
