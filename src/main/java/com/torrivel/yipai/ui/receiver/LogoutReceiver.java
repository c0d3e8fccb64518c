/*
 * On any broadcast, shows a dialog saying the account was logged in elsewhere. Its single button
 * starts LoginActivity with KEY_LOGOUT set to 0.
 */
package com.torrivel.yipai.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.torrivel.yipai.ui.activity.LoginActivity;

public class LogoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Because the dialog is not cancelable, back presses and outside touches do not close it.
        // The button is the only way out.
        new AlertDialog.Builder(context)
                .setMessage("您的账号已在异地登录，请重新登录!")
                .setTitle("提示")
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No task flag is added, so this start depends on the Context the
                        // broadcast supplied.
                        Intent intent = new Intent(context, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_LOGOUT", 0);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                })
                .create()
                .show();
    }
}
