// Stand-in for autobahn-android's de.tavendo.autobahn.WebSocketConnection (not served): a real
// websocket over OkHttp 3; the handler is called on the main thread as autobahn does.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private WebSocket mSocket;
    private volatile boolean mConnected;

    /**
     * No already-connected check: autobahn throws then, but here a second call opens another
     * socket.
     */
    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme: " + wsUri);
        }
        mSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(wsUri).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mConnected = true;
                mMain.post(new Runnable() { public void run() { handler.onOpen(); } });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                mMain.post(new Runnable() { public void run() { handler.onTextMessage(text); } });
            }

            @Override
            public void onClosed(WebSocket webSocket, final int code, final String reason) {
                closed(handler, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Every failure, failed connects included, gives 3, autobahn's lost-connection
                // code; autobahn gives 2 for a failed connect.
                closed(handler, 3, String.valueOf(t.getMessage()));
            }
        });
    }

    private void closed(final WebSocketHandler handler, final int code, final String reason) {
        mConnected = false;
        mMain.post(new Runnable() { public void run() { handler.onClose(code, reason); } });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void sendTextMessage(String payload) {
        if (mSocket != null) {
            mSocket.send(payload);
        }
    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.close(1000, null);
        }
        mConnected = false;
    }
}
