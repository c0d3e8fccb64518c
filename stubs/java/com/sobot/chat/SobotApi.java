// Stand-in for the Sobot customer-service SDK's com.sobot.chat.SobotApi (not served). There is no
// service to open, so nothing starts.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information info) {
    }
}
