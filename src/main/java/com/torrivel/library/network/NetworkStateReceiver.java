/*
 * registerReceiver registers one app-wide instance for connectivity broadcasts and records the
 * current availability. Each broadcast re-checks availability through NetworkUtils. Only when it
 * differs from the recorded value does it store the new value and call onNetConnected or
 * onNetDisconnect on every registered observer. The observers and the last state are static,
 * shared by all instances.
 */
package com.torrivel.library.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播：连接状态变化时通知已注册的 {@link ConnectionObserver}。
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final List<ConnectionObserver> observers = new ArrayList<>();
    private static NetworkStateReceiver receiver;
    private static boolean available = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean now = NetworkUtils.isNetworkAvailable(context);
        // Observers hear only changes, not every repeated broadcast of the same state.
        if (now == available) {
            return;
        }
        available = now;
        // Iterating over a copy lets an observer register or remove observers inside its callback
        // without a ConcurrentModificationException.
        for (ConnectionObserver observer : new ArrayList<>(observers)) {
            if (now) {
                observer.onNetConnected();
            } else {
                observer.onNetDisconnect();
            }
        }
    }

    /**
     * Registers the receiver once for the whole app.
     */
    public static void registerReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        // Seeds the state at registration, so a first broadcast reporting the same state notifies
        // no one.
        available = NetworkUtils.isNetworkAvailable(context);
        receiver = new NetworkStateReceiver();
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerObserver(ConnectionObserver observer) {
        // Null and duplicate observers are ignored, so each registered observer hears one call per
        // change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeObserver(ConnectionObserver observer) {
        observers.remove(observer);
    }
}
