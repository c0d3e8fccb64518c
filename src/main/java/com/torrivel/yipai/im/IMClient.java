/*
 * Gives the app one entry point to instant messaging, whose socket lives in IMService; the two
 * talk only through the default EventBus. Outgoing pockets are posted as IMChatEvent text that the
 * service writes only while connected, and the service posts ConnectionEvent and parsed IMResp
 * objects back to the onEvent handlers here. Those handlers track open state, log in again or
 * reconnect on set status codes, store incoming chats in the local chat table, republish them and
 * send acknowledgements. Nothing is queued on this side, so the socket must be open before chat,
 * addRoom or offlineMsg, or those messages are lost.
 */
package com.torrivel.yipai.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.db.entity.ChatEntity;
import com.torrivel.yipai.im.entity.BidBody;
import com.torrivel.yipai.im.entity.ChatBody;
import com.torrivel.yipai.im.entity.ChatContent;
import com.torrivel.yipai.im.entity.CloseBody;
import com.torrivel.yipai.im.entity.DelayBody;
import com.torrivel.yipai.im.entity.NotifyBody;
import com.torrivel.yipai.im.entity.OpenBody;
import com.torrivel.yipai.im.event.ConnectionEvent;
import com.torrivel.yipai.im.event.DisconnectEvent;
import com.torrivel.yipai.im.event.IMChatEvent;
import com.torrivel.yipai.im.event.LoginEvent;
import com.torrivel.yipai.im.event.SyncEvent;
import com.torrivel.yipai.im.pocket.AckPocket;
import com.torrivel.yipai.im.pocket.ChatPocket;
import com.torrivel.yipai.im.pocket.LoginPocket;
import com.torrivel.yipai.im.pocket.Pocket;
import com.torrivel.yipai.im.pocket.RoomPocket;
import com.torrivel.yipai.im.pocket.SyncPocket;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class IMClient {

    private static IMClient imClient;

    private Context context;

    /**
     * Follows the ConnectionEvent codes IMService posts: 1 on open, 2 on close, 3 when connecting
     * throws.
     */
    private boolean isOpened = false;

    private IMService.IMClientBinder imClientBinder;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            imClientBinder = (IMService.IMClientBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Registering here lets the onEvent methods below receive ConnectionEvent and IMResp posts;
     * the singleton stays registered for the life of the process.
     */
    private IMClient() {
        EventBus.getDefault().register(this);
    }

    /**
     * Each call replaces the stored context with the one passed in, so later startService and
     * alarm calls use whichever context was given most recently.
     */
    public static IMClient getInst(Context context) {
        if (imClient == null) {
            synchronized (IMClient.class) {
                if (imClient == null) {
                    imClient = new IMClient();
                }
            }
        }
        imClient.context = context;
        return imClient;
    }

    /**
     * Starts IMService with the URI as an extra; onStartCommand connects to its own fixed address,
     * and only onBind reads IM_WS_URI.
     */
    public void connect(String wsuri) {
        Intent intent = new Intent(context, IMService.class);
        Bundle params = new Bundle();
        params.putString("IM_WS_URI", wsuri);
        intent.putExtras(params);
        context.startService(intent);
    }

    /**
     * Saving first keeps the outgoing message in local history even when send is dropped because
     * the socket is not open.
     */
    public void chat(ChatPocket msg) {
        //入库
        save(msg);
        //发送消息
        send(msg);
    }

    public void addRoom(RoomPocket roomPocket) {
        send(roomPocket);
    }

    public void login(LoginPocket pocket) {
        send(pocket);
        // The alarm carries the same serialized login pocket, under the IM_LOGIN_POCKET key that
        // IMService.onStartCommand reads.
        startHeartbeat(pocket.toString());
    }

    private void startHeartbeat(String pocket) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.torrivel.yipai.heartbeat");
        Bundle params = new Bundle();
        params.putString("IM_LOGIN_POCKET", pocket);
        intent.putExtras(params);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every login, so
        // a new login replaces the extras and reschedules the one alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long FIRST_TIME = System.currentTimeMillis();
        // Fires at once, then every 5 * 60 * 1000 = 300000 ms, or five minutes, waking the device.
        long PERIOD = 5 * 60 * 1000L;
        am.setRepeating(AlarmManager.RTC_WAKEUP, FIRST_TIME, PERIOD, pendingIntent);
    }

    private void send(Pocket content) {
        // Only the string form travels; if the socket is not connected, IMService drops it without
        // retry.
        EventBus.getDefault().post(new IMChatEvent(content.toString()));
    }

    public void onEvent(ConnectionEvent event) {
        switch (event.getCode()) {
            case 1:
                isOpened = true;
                break;
            case 2:
                isOpened = false;
                break;
            case 3:
                isOpened = false;
                break;
        }
    }

    /**
     * Runs for every frame IMService parses, on the thread that posted it. Status 2 triggers a
     * fresh login for the current user, status 0 a reconnect to the fixed address, and any other
     * status is dispatched by act.
     */
    public void onEvent(final IMResp resp) {
        if (resp.status == 2) {
            UserResp localUser = App.getCurrentUser();
            if (localUser != null) {
                login(new LoginPocket(String.valueOf(localUser.getId())));
            }
        } else if (resp.status == 0) {
            connect("ws://im.auction.example:8897");
        } else {
            if ("chatDefeat".equals(resp.act)) {
                // Offline batch: data maps keys to message objects, and the inserts run in an
                // AsyncTask off the calling thread. doInBackground returns true once a non-empty
                // map is read with a user logged in, even if every entry is then skipped, and only
                // then does onPostExecute post SyncEvent(true).
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        JsonObject jsonObject = resp.data;
                        if (jsonObject == null || jsonObject.isJsonNull()) {
                            return false;
                        }
                        Gson gson = new Gson();
                        Map<String, JsonObject> map = gson.fromJson(jsonObject, new TypeToken<Map<String, JsonObject>>() {
                        }.getType());
                        if (map == null || map.size() == 0) {
                            return false;
                        }
                        UserResp localUser = App.getCurrentUser();
                        if (localUser == null) {
                            return false;
                        }
                        Collection<JsonObject> jsonObjectCollection = map.values();
                        for (JsonObject object : jsonObjectCollection) {
                            ChatPocket pocket = getChatPocket(object);
                            if (pocket == null) {
                                continue;
                            }
                            ChatEntity entity = new ChatEntity();
                            entity.setOwner(String.valueOf(localUser.getId()));
                            entity.setFrom(pocket.getFuid());
                            entity.setTo(pocket.getRoomid());
                            // Batched messages keep the pocket's own date, while save stamps live
                            // messages with the local clock.
                            entity.setTimestamp(pocket.getDate());
                            entity.setJsonRaw(pocket.getContent().toString());
                            App.getDaoSession().getChatDao().insert(entity);
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        if (aBoolean) {
                            EventBus.getDefault().post(new SyncEvent(true));
                        }
                    }
                }.execute();
            } else if ("login".equals(resp.act)) {
                EventBus.getDefault().post(new LoginEvent(true));
            } else if ("chat".equals(resp.act)) {
                JsonObject jsonMsg = resp.data;
                ChatPocket pocket = getChatPocket(jsonMsg);
                if (pocket == null) {
                    // Returning here also skips the acknowledgement step below, so a chat whose
                    // content is not an object is never acknowledged.
                    return;
                }
                save(pocket);
                EventBus.getDefault().post(pocket);
            }
            // needAck excludes empty acts and acts starting with l, such as login; for example,
            // act chat with data roomid r1 sends AckPocket(userId, r1). For chatDefeat this runs
            // right after the AsyncTask starts, before its inserts finish.
            if (resp.needAck() && resp.data != null) {
                UserResp user = App.getCurrentUser();
                if (user != null) {
                    if (resp.data.has("roomid")) {
                        AckPocket pocket = new AckPocket(String.valueOf(user.getId()), resp.data.get("roomid").getAsString());
                        send(pocket);
                    }
                }
            }
        }
    }

    /**
     * Splits the frame: content is removed from jsonMsg, which changes the caller's object, so
     * Gson maps the remaining fields to ChatPocket, and content is then parsed with the body class
     * matching its type field. An unlisted type returns the pocket without setContent being
     * called, and a content that is not a JSON object gives null.
     */
    private ChatPocket getChatPocket(JsonObject jsonMsg) {
        ChatPocket info;
        if (!jsonMsg.get("content").isJsonObject()) {
            return null;
        }
        JsonObject content = jsonMsg.getAsJsonObject("content");
        jsonMsg.remove("content");
        Gson gson = new Gson();
        info = gson.fromJson(jsonMsg, ChatPocket.class);
        String type = content.get("type").getAsString();
        if ("chat".equals(type)) {
            ChatContent<ChatBody> chatContent = gson.fromJson(content, new TypeToken<ChatContent<ChatBody>>() {
            }.getType());
            info.setContent(chatContent);
        } else if ("open".equals(type)) {
            ChatContent<OpenBody> chatContent = gson.fromJson(content, new TypeToken<ChatContent<OpenBody>>() {
            }.getType());
            info.setContent(chatContent);
        } else if ("bid".equals(type)) {
            ChatContent<BidBody> chatContent = gson.fromJson(content, new TypeToken<ChatContent<BidBody>>() {
            }.getType());
            info.setContent(chatContent);
        } else if ("notify".equals(type)) {
            ChatContent<NotifyBody> chatContent = gson.fromJson(content, new TypeToken<ChatContent<NotifyBody>>() {
            }.getType());
            info.setContent(chatContent);
        } else if ("delay".equals(type)) {
            ChatContent<DelayBody> chatContent = gson.fromJson(content, new TypeToken<ChatContent<DelayBody>>() {
            }.getType());
            info.setContent(chatContent);
        } else if ("close".equals(type)) {
            ChatContent<CloseBody> chatContent = gson.fromJson(content, new TypeToken<ChatContent<CloseBody>>() {
            }.getType());
            info.setContent(chatContent);
        }
        return info;
    }

    /**
     * Stores a message under the current user as owner, stamped with the local time; with no
     * logged-in user nothing is stored. Insert errors are printed and swallowed so sending can go
     * on.
     */
    private void save(ChatPocket msg) {
        UserResp user = App.getCurrentUser();
        if (user == null) {
            return;
        }
        final ChatEntity entity = new ChatEntity();
        entity.setOwner(String.valueOf(user.getId()));
        entity.setFrom(msg.getFuid());
        entity.setTo(msg.getRoomid());
        entity.setTimestamp(new Date().getTime());
        entity.setJsonRaw(msg.getContent().toString());
        try {
            App.getDaoSession().getChatDao().insertInTx(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only closes the socket through IMService; the heartbeat alarm set by login stays scheduled.
     */
    public void disconnect() {
        EventBus.getDefault().post(new DisconnectEvent());
    }

    public void offlineMsg(String userId, String roomId) {
        SyncPocket pocket = new SyncPocket(userId, roomId);
        send(pocket);
    }
}
