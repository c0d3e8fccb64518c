/*
 * Runs the login screen, where two login paths end in the same onLoginSuccess and onLoginFail
 * callbacks. Phone-and-password login hands both fields to LoginPresenter, which reports back
 * through the LoginView methods. WeChat login is a chain of steps: a payshare LoginEvent carries
 * an authorization code, which is exchanged for an access token, then for the WeChat user, and
 * then sent to the app server. A 200 reply connects the Rong client, and its ConnectEvent saves
 * the user and starts push alias registration. The status extra decides whether up, back and a
 * successful login lead to MainActivity or finish with a result.
 */
package com.torrivel.yipai.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.http.RetrofitUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.wxResp.AccessTokenResp;
import com.torrivel.payshare.wxResp.WxUserResp;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.api.WxApi;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.presenter.LoginPresenter;
import com.torrivel.yipai.rong.RongActionClient;
import com.torrivel.yipai.utils.UserKeeper;
import com.torrivel.yipai.view.LoginView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.model.Event;

import java.io.IOException;
import java.util.Set;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseToolbarActivity implements LoginView {
    @Bind(R.id.userPhone)
    ClearEditText userPhone;
    @Bind(R.id.password)
    ClearEditText password;
    @Bind(R.id.login_button)
    Button loginButton;
    private boolean cancelable = true;

    @Bind(R.id.content_container)
    RelativeLayout content_container;

    RetrofitUtils restClient;
    /**
     * Holds the user returned by the app server on the WeChat path; the ConnectEvent handler and
     * initJPush both read it.
     */
    UserResp mUser;

    private boolean visible = false;
    private boolean api_login_success;
    private boolean rong_login_success;

    private LoginPresenter mPresenter;
    /**
     * Values 0 and 2 send a successful login to MainActivity, 0 also hides the up arrow, and 2
     * redirects up and back to MainActivity. getBundleExtras overwrites this, and getInt returns 0
     * when KEY_LOGOUT is absent, so such extras give 0, not 1.
     */
    private int status = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {
        status = extras.getInt("KEY_LOGOUT");
        cancelable = extras.getBoolean("CANCELABLE", true);
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Each message re-runs initJPush whatever its what or obj; this handler is the only caller of
     * initJPush, so both the wait for mUser and the alias retry come back through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initJPush();
        }
    };

    /**
     * With no user yet, it polls itself again after 60 000 ms instead of registering. Once mUser
     * exists, the alias is the user id as a string and tags are null. Result 0 ends the cycle,
     * 6002 reschedules unless the activity is finishing, and any other code stops retrying.
     */
    private void initJPush() {
        if (mUser == null) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS), 60 * 1000);
        } else {
            JPushInterface.setAliasAndTags(mContext, String.valueOf(mUser.getId()), null, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    switch (i) {
                        case 0:
                            break;
                        case 6002:
                            if (isFinishing()) break;
                            // retry setting the alias after a minute
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, s), 60 * 1000);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViewsAndEvents() {
        // The WeChat OAuth client is built once here with logging off, and getWxToken and
        // getWxUserInfo both create their WxApi from it.
        restClient = RetrofitUtils.getInstance(getApplicationContext(), "https://api.weixin.qq.com/sns",
                RestAdapter.LogLevel.NONE);
        mPresenter = new LoginPresenter(getApplicationContext(), this);
        String phone = UserKeeper.getSavedPhone(getApplicationContext());
        // A saved phone prefills the number and moves focus and the keyboard to the password
        // field; otherwise the phone field gets them.
        if (phone != null && !StringUtils.isEmpty(phone)) {
            userPhone.setText(phone);
            password.setFocusable(true);
            password.setFocusableInTouchMode(true);
            password.requestFocus();
            password.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(password, 0);
                }
            }, 500);
        } else {
            userPhone.setFocusable(true);
            userPhone.setFocusableInTouchMode(true);
            userPhone.requestFocus();
            userPhone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(userPhone, 0);
                }
            }, 500);
        }
        // Touching the background hides the keyboard of whichever view has focus. Returning true
        // when nothing is focused, or the hide result otherwise, decides whether the container
        // consumes the touch.
        content_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null) {
                    return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.login_button)
    void login() {
        String username = userPhone.getText().toString();
        String pwd = password.getText().toString();
        // Stays disabled until onLoginSuccess or onLoginFail re-enables it, so a second submit
        // cannot start while the presenter request is running.
        loginButton.setEnabled(false);
        showLoading();
        mPresenter.login(username, pwd);
    }

    @OnClick(R.id.register)
    void register() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("REGISTERORNOT", true);
        go(RegisterActivity.class, bundle);
    }

    @OnClick(R.id.forget)
    void forget() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("REGISTERORNOT", false);
        go(RegisterActivity.class, bundle);
    }

    @OnTextChanged(value = {R.id.password, R.id.userPhone}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void loginBtnClickable() {
        // Example: phone "138" with an empty password gives alpha 0.5 and not clickable, and
        // typing one password character restores alpha 1. This changes clickable, not enabled, so
        // it leaves the disabled state set by login as it is.
        if (userPhone.getText().length() > 0 && password.getText().length() > 0) {
            loginButton.setAlpha(1);
            loginButton.setClickable(true);
        } else {
            loginButton.setAlpha(0.5f);
            loginButton.setClickable(false);
        }
    }

    @OnClick(R.id.wechat_login)
    void weChatLogin() {
        showLoading(null, false);
        // SDKHelper is invoked only when CustomUtils.isFastClick returns false.
        if (!CustomUtils.isFastClick()) {
            SDKHelper.weChatLogin(this, 3);
        }
    }

    public void onEvent(Events.LoginEvent event) {
        // Only SUCCESS is handled, and other values fall through without touching the loading
        // state. For example, SUCCESS carrying code c leads to getWxToken(c).
        switch (event) {
            case SUCCESS:
                showLoading(null, false);
                getWxToken(event.getCode());
                break;
        }
    }

    public void onEvent(Event.ConnectEvent event) {
        // On a successful connection, the user is written through UserKeeper and App before
        // onLoginSuccess, and an immediate message starts initJPush. On failure, only the failure
        // toast is shown.
        if (event.getConnectStatus()) {
            UserKeeper.write(mContext, mUser);
            App.setCurrentUser(mUser);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
            onLoginSuccess(mUser);
        } else {
            onLoginFail("登录失败！");
        }
    }

    public void getWxToken(final String code) {
        // Exchanges the one-time code using grant type authorization_code. Success passes the
        // token and openid straight to getWxUserInfo, and any failure ends the chain through
        // onLoginFail.
        restClient.createApi(WxApi.class).getAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET",
                code, "authorization_code", new Callback<AccessTokenResp>() {
            @Override
            public void success(AccessTokenResp accessTokenResp, Response response) {
                getWxUserInfo(accessTokenResp.access_token, accessTokenResp.openid);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("fail-----", String.valueOf(error.getMessage()));
                onLoginFail("登录失败！");
            }
        });
    }

    public void getWxUserInfo(final String accessToken, final String openid) {
        restClient.createApi(WxApi.class).getWxUserInfo(accessToken, openid, new Callback<WxUserResp>() {
            @Override
            public void success(WxUserResp wxUserResp, Response response) {
                wxLogin(wxUserResp);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("infofail-----", String.valueOf(error.getMessage()));
                onLoginFail("登录失败！");
            }
        });
    }

    public void wxLogin(final WxUserResp wxUserResp) {
        // Only the openid from the WeChat profile is sent to the app server.
        ApiClient.getInst().wxLogin(wxUserResp.getOpenid(), new GsonRespCallback<UserResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                onLoginFail("登录失败！");
            }

            @Override
            public void onResp(BaseResp<UserResp> resp) {
                if (resp == null) {
                    onLoginFail("登录失败！");
                    return;
                }
                // mUser is assigned before the code check, so a non-200 reply still replaces it.
                mUser = resp.data;
                if (resp.code == 200) {
                    //融云连接逻辑
                    RongActionClient.connect(mUser.getRongToken());
                } else {
                    // A non-200 reply with no user, or a user with id 0, opens ThirdBindActivity
                    // with the WeChat profile serialized into the bundle.
                    if (mUser == null || mUser.getId() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WX_BIND_PHONE", wxUserResp);
                        go(ThirdBindActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        // The up arrow is shown for every status except 0.
        return status != 0;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return status != 0;
    }

    @Override
    protected void onNavigateClick() {
        // With status 2, up navigation replaces this screen with MainActivity; other values use
        // the base behaviour.
        if (status == 2) {
            goAndFinish(MainActivity.class);
        } else {
            super.onNavigateClick();
        }
    }

    @Override
    public void onLoginSuccess(UserResp user) {
        // hideLoading runs before the early returns, so the indicator is dismissed even when the
        // activity is finishing or user is null.
        hideLoading();
        if (isFinishing()) return;
        if (user == null) return;
        loginButton.setEnabled(true);
        Log.e("status---", status + "-----------------------------");
        // Posts the app's own Events.LoginEvent.LOGIN, which is a different type from the payshare
        // Events.LoginEvent handled by onEvent.
        EventBus.getDefault().post(com.torrivel.yipai.event.Events.LoginEvent.LOGIN);
        // Example: status 0 or 2 replaces this screen with MainActivity, while status 1 returns
        // RESULT_OK to the caller and closes.
        if (status == 2 || status == 0) {
            goAndFinish(MainActivity.class);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
        // Removing every pending message stops the 60-second alias polling and retries once the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With status 2, the back key acts like the up arrow and goes to MainActivity, and
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && status == 2) {
            goAndFinish(MainActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginFail(String msg) {
        hideLoading();
        // The null check covers calls that arrive after the binder's unbind has cleared
        // loginButton.
        if (loginButton != null) loginButton.setEnabled(true);
        showToast(msg);
    }
}
