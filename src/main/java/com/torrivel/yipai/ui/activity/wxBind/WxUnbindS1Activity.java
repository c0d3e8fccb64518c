/*
 * Unbinds the current user's WeChat account. It first checks that a phone number is still bound,
 * then sends the openid to the server. On success it clears the openid on the user object, posts a
 * UserInfoChangeEvent and closes. On failure it shows a message and stays open.
 */
package com.torrivel.yipai.ui.activity.wxBind;

import android.view.View;
import android.widget.TextView;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.UserInfoChangeEvent;
import com.torrivel.yipai.ui.activity.BaseToolbarActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Unbinds the linked WeChat account, like PhoneUnbindS1Activity does for the phone number.
 */
public class WxUnbindS1Activity extends BaseToolbarActivity {

    /**
     * currentUser is read once in initViewsAndEvents and changed in place after a successful
     * unbind. Any holder of the same object sees the cleared openid.
     */
    private UserResp currentUser;

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        // The current user must be non-null here, because the next line reads its nickname.
        currentUser = App.getCurrentUser(this);
        ((TextView) findViewById(R.id.wechat_name)).setText("已绑定微信：" + StringUtils.avoidNull(currentUser.getNickname()));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.unbind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindConfirm();
            }
        });
    }

    void unbindConfirm() {
        // The user keeps at least one way to sign in.
        if (StringUtils.isEmpty(currentUser.getPhone())) {
            showToast("手机号和微信至少要绑定一个");
            return;
        }
        // Both callbacks call hideLoading, so the indicator is removed whatever the outcome.
        showLoading();
        RequestEntity entity = new RequestEntity();
        entity.setUrl("https://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "wchat_unbind");
        params.put("wxopenid", currentUser.getWxopenid());
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                hideLoading();
                showToast("解绑失败");
            }

            @Override
            public void onResp(DataResp resp) {
                hideLoading();
                if (resp.code == 200) {
                    // The openid is cleared before the event is posted, so listeners get the user
                    // already without WeChat.
                    currentUser.setWxopenid(null);
                    EventBus.getDefault().post(new UserInfoChangeEvent(currentUser));
                    finish();
                } else {
                    // On a server error the screen stays open and the user can try again.
                    showToast(resp.message);
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wx_unbind_s1;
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
