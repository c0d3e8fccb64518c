/*
 * Forwards each received broadcast to IMService by starting it with a new intent that carries the
 * broadcast's extras.
 */
package com.torrivel.yipai.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrivel.yipai.im.IMService;

/**
 * 心跳广播接收器，把广播附带的数据转交给 IMService
 */
public class HeartbeatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, IMService.class);
        i.putExtras(intent.getExtras());
        // Extras copied above reach IMService through the intent it receives on start.
        context.startService(i);
    }
}
