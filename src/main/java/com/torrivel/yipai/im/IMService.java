/*
 * Owns the one WebSocket connection and bridges it to the default EventBus. Outgoing text arrives
 * as IMChatEvent and is written only while connected. Each incoming frame is parsed into an IMResp
 * and posted, and connection changes are posted as ConnectionEvent codes 1 open, 2 closed and 3
 * connect error. onStartCommand always connects to a fixed address and may carry a login pocket,
 * which is held until the socket opens if needed.
 */
package com.torrivel.yipai.im;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torrivel.yipai.im.event.ConnectionEvent;
import com.torrivel.yipai.im.event.DisconnectEvent;
import com.torrivel.yipai.im.event.IMChatEvent;

import de.greenrobot.event.EventBus;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

public class IMService extends Service {

    private final WebSocketConnection webSocketConnection = new WebSocketConnection();

    private NotificationManager nm;

    /**
     * Holds at most one login pocket; a later start overwrites an unsent one, and onOpen sends and
     * clears it.
     */
    private String pendingLoginPocket;

    public IMService() {
    }

    private final IBinder binder = new IMClientBinder();

    /**
     * Binding also connects, to the URI from the extras; an empty or missing IM_WS_URI throws
     * instead of binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Bundle params = intent.getExtras();
        String wsUri = params.getString("IM_WS_URI");
        if (TextUtils.isEmpty(wsUri)) {
            throw new RuntimeException("websocket uri cannot be null.");
        }
        initWebSocket(wsUri);
        return this.binder;
    }

    @Override
    public void onCreate() {
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Registered here and unregistered in onDestroy, so the onEvent handlers work for the
        // service's lifetime.
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // initWebSocket does nothing when already connected, so repeated starts do not reconnect
        // an open socket.
        initWebSocket("ws://im.auction.example:8897");
        // START_STICKY restarts may deliver a null intent, hence the guard.
        Bundle params = intent != null ? intent.getExtras() : null;
        if (params != null && params.containsKey("IM_LOGIN_POCKET")) {
            String loginPocket = params.getString("IM_LOGIN_POCKET");
            // If the socket is not yet open, the pocket waits in pendingLoginPocket for onOpen
            // instead of being dropped.
            if (webSocketConnection.isConnected()) {
                webSocketConnection.sendTextMessage(loginPocket);
            } else {
                pendingLoginPocket = loginPocket;
            }
        }
        return Service.START_STICKY;
    }

    /**
     * Unlike the login pocket, event content is discarded when the socket is closed.
     */
    public void onEvent(IMChatEvent event) {
        if (webSocketConnection.isConnected()) {
            webSocketConnection.sendTextMessage(event.content);
        }
    }

    public void onEvent(DisconnectEvent event) {
        if (webSocketConnection.isConnected()) {
            webSocketConnection.disconnect();
        }
    }

    public class IMClientBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }

        public void send(String content) {
            if (webSocketConnection.isConnected()) {
                webSocketConnection.sendTextMessage(content);
            }
        }

        public void disconnect() {
            if (webSocketConnection.isConnected()) {
                webSocketConnection.disconnect();
            }
        }
    }

    private void initWebSocket(String wsUri) {
        try {
            if (!webSocketConnection.isConnected()) {
                webSocketConnection.connect(wsUri, new WebSocketHandler() {
                    @Override
                    public void onOpen() {
                        EventBus.getDefault().post(new ConnectionEvent(1));
                        // The open event is posted before the pending login is flushed, so
                        // listeners see the open state first.
                        if (pendingLoginPocket != null) {
                            webSocketConnection.sendTextMessage(pendingLoginPocket);
                            pendingLoginPocket = null;
                        }
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        EventBus.getDefault().post(new ConnectionEvent(2));
                        //todo 断线重连
                    }

                    @Override
                    public void onTextMessage(String payload) {
                        //消息接收
                        Log.e(IMService.this.getClass().getSimpleName(), "onTextMessage : " + payload);
                        // Empty or malformed payloads leave resp null and are dropped without
                        // posting anything.
                        IMResp resp = null;
                        try {
                            resp = new Gson().fromJson(payload, IMResp.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resp != null) {
                            EventBus.getDefault().post(resp);
                        }
                    }
                });
            }
        } catch (WebSocketException e) {
            e.printStackTrace();
            // Connect failures are reported to listeners as code 3.
            EventBus.getDefault().post(new ConnectionEvent(3));
            //todo 断线重连
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new IMChatEvent writes before the socket is closed.
        EventBus.getDefault().unregister(this);
        if (webSocketConnection.isConnected()) {
            webSocketConnection.disconnect();
        }
        super.onDestroy();
    }

}
