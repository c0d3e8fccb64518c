/*
 * Logs a user in, either from the user stored on the device or with a phone number and password.
 * Both paths set mUser and call RongActionClient.connect with that user's RongCloud token. The
 * outcome comes back later as a RongEvent.ConnectEvent on EventBus. onEventMainThread then stores
 * the user, makes it the app's current user, starts setting the JPush alias and reports success to
 * the LoginView. The constructor registers the presenter on EventBus, so onDestroy must be called
 * to unregister it. A Handler drives the JPush alias step and retries it after 60 seconds while no
 * user is set or while the JPush result asks for a retry.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.ForceLogoutEvent;
import com.torrivel.yipai.rong.RongActionClient;
import com.torrivel.yipai.rong.RongEvent;
import com.torrivel.yipai.utils.DeviceUtils;
import com.torrivel.yipai.utils.PackageUtils;
import com.torrivel.yipai.utils.UserKeeper;
import com.torrivel.yipai.view.LoginView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Set;

public class LoginPresenter {

    private LoginView mView;

    private Context mContext;

    /**
     * The what code used for alias messages; handleMessage does not check it, so any message it
     * receives runs initJPush.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * The user whose token was last passed to connect. The connect event handler reads it, so it
     * must be set before connect is called.
     */
    private UserResp mUser;

    /**
     * Set after the first successful connect event, so later connect events do not store the user
     * or report success again. A failed event leaves it false, so a later success is still
     * handled.
     */
    private boolean handled;

    private boolean isLocalInfo;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * presenter, so that thread needs a Looper; the main thread has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initJPush();//设置极光别名，未成功时60秒后重试
        }
    };

    public LoginPresenter(Context context, LoginView loginView) {
        mContext = context;
        mView = loginView;
        // Registers on EventBus so RongCloud connect events reach onEventMainThread, until onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置JPush的别名
     */
    private void initJPush(){
        if (mUser == null){
            // With no user yet, the alias step is retried after 1000 * 60 = 60000 ms, and this
            // repeats until mUser is set.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS),1000 * 60);
        }else {
            // The JPush alias is the user's id as a string, and no tags are set.
            JPushInterface.setAliasAndTags(mContext,String.valueOf(mUser.getId()),null,new TagAliasCallback() {
                @Override
                public void gotResult(int code, String aliasTags, Set<String> set) {
                    // Only result code 6002 schedules another attempt 60 s later; the aliasTags
                    // object attached to the message is not read by handleMessage. Any other code
                    // ends the retries.
                    if (code == 6002) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,aliasTags),1000 * 60);
                    }
                }
            });
        }
    }

    /**
     * app启动后尝试读取本机的用户数据，如果有则直接获取融云的token登陆融云
     */
    public void localUserInfo(){
        UserResp userResp = App.getCurrentUser();
        if (null != userResp){
            String token = userResp.getRongToken();
            // With a stored token, the user is kept in mUser before connect, so the connect event
            // can persist it. A blank token clears the stored user both in App and in UserKeeper.
            if (!TextUtils.isEmpty(token)){
                mUser = userResp;
                RongActionClient.connect(token);
            }else {
                App.setCurrentUser(null);
                UserKeeper.clear(mContext);
            }
        } else {
            // Having no stored user is reported to the view as a login failure.
            mView.onLoginFail("用户信息为空");
        }
    }

    public void login(String phone, String password) {
        // The checks run in order (empty phone, empty password, then the phone format through
        // CustomUtils.isMobileNO), and only the first failing check's message is shown.
        if (TextUtils.isEmpty(phone)) {
            mView.onLoginFail("账号不能为空！");
        } else if (TextUtils.isEmpty(password)) {
            mView.onLoginFail("密码不能为空！");
        } else if (!CustomUtils.isMobileNO(phone)) {
            mView.onLoginFail("账号格式不正确！");
        } else {
            ApiClient.getInst().login(phone, password, new GsonRespCallback<UserResp>() {
                                                        @Override
                                                        protected void onFail(Request request, IOException e) {
                                                            // Every transport failure produces the same generic
                                                            // failure message.
                                                            mView.onLoginFail("登录失败！");
                                                        }

                                                        @Override
                                                        public void onResp(BaseResp<UserResp> resp) {
                                                            if (null == resp) {
                                                                mView.onLoginFail("登录失败！");
                                                            } else {
                                                                // A response code other than 200 shows the server's
                                                                // message and returns before mUser is touched.
                                                                if (resp.code != 200){
                                                                    mView.onLoginFail(resp.message);
                                                                    return;
                                                                }
                                                                // mUser is overwritten even when data is null, and
                                                                // the null check that follows turns that case into a
                                                                // failure.
                                                                mUser = resp.data;
                                                                if (null == mUser) {
                                                                    mView.onLoginFail("登录失败！");
                                                                } else {
                                                                    Log.e("loginUser---", mUser.toString());
                                                                    String token = mUser.getRongToken();
                                                                    // Success is not reported here; it waits for the
                                                                    // RongCloud connect event to arrive in
                                                                    // onEventMainThread.
                                                                    RongActionClient.connect(token);
                                                                }
                                                            }
                                                        }
                                                    }
            );
        }
    }

    /**
     * 接受融云连接返回的事件通知
     */
    public void onEventMainThread(RongEvent.ConnectEvent event) {

        if (!handled) {
            // The order is: persist the user, set the app's current user, queue the alias message
            // (mUser is now set), then report success.
            if (event.code == RongEvent.ConnectEvent.SUCCESS) {
                UserKeeper.write(mContext, mUser);
                App.setCurrentUser(mUser);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
                mView.onLoginSuccess(mUser);
                handled = true;
            } else {
                // A failed connection posts ForceLogoutEvent for other subscribers before the
                // failure is shown; handled stays false.
                EventBus.getDefault().post(new ForceLogoutEvent());
                mView.onLoginFail("登录失败！");
            }
        }
    }

    /**
     * Unregisters from the event bus; the screen that made this presenter calls it when it is
     * destroyed.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void uploadDevice() {
        // The device id and version name are read through the application context, not through
        // mContext.
        String deviceId = DeviceUtils.getUniqueID(App.getContext());
        String version = PackageUtils.getVersionName(App.getContext());

        // The device-token upload ignores both the reply and any failure.
        ApiClient.getInst().deviceToken(deviceId, version, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
            }
        });
    }
}
