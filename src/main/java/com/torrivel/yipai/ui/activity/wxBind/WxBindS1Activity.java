/*
 * Starts a WeChat sign-in for binding when the confirm button is tapped, and shows a toast when a
 * FAIL share event arrives over the event bus. Back simply closes the screen. The toolbar is
 * hidden, so back and confirm come from the layout.
 */
package com.torrivel.yipai.ui.activity.wxBind;

import android.view.View;

import com.torrivel.lib.util.CustomUtils;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.yipai.R;
import com.torrivel.yipai.ui.activity.BaseToolbarActivity;

/**
 * First step of WeChat binding: asks WeChat to sign the user in; without WeChat on the device the
 * FAIL share event's message is shown.
 */
public class WxBindS1Activity extends BaseToolbarActivity {

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters out rapid repeat taps so only one sign-in request is
                // started.
                if (!CustomUtils.isFastClick()) {
                    SDKHelper.weChatLogin(WxBindS1Activity.this, 1);
                }
            }
        });
    }

    /**
     * The event bus calls this method on the main thread, and it only receives events while this
     * screen is subscribed. isBindEventBusHere returning true asks the base class for that
     * subscription.
     */
    public void onEventMainThread(Events.ShareEvent event) {
        if (event == Events.ShareEvent.FAIL) {
            // Other share results are ignored. A FAIL event without a message falls back to a
            // fixed text.
            showToast(event.getMsg() != null ? event.getMsg() : "绑定失败");
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wx_bind_s1;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }
}
