/*
 * Binds a phone number to a WeChat login. The user enters a number, requests an SMS code, then
 * submits both, which registers the account with the WeChat profile passed in the extras. Text
 * changes enable or disable the two buttons, and a countdown keeps the code button disabled after
 * a code is sent. On registration success the returned user is kept and a Rong connection is
 * started. When the connect event reports success, the user is saved, the push alias is set
 * through the handler, and the screen moves to MainActivity.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.library.widgets.ClearEditText;
import com.torrivel.payshare.wxResp.WxUserResp;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.rong.RongActionClient;
import com.torrivel.yipai.utils.UserKeeper;

import io.rong.imkit.model.Event;

import java.io.IOException;
import java.util.Set;

public class ThirdBindActivity extends BaseToolbarActivity {
	private static final int MSG_SET_ALIAS = 1001;

	@Bind(R.id.new_phoneNumber)
	ClearEditText newPhoneNumber;

	@Bind(R.id.auth_code)
	ClearEditText authCode;

	@Bind(R.id.get_auto_code_btn)
	TextView getAutoCodeBtn;

	@Bind(R.id.confirm_bind_button)
	Button confirmBindButton;

	private String uPhone;

	private String verifyCode;

	WxUserResp wxUserResp;

	/**
	 * Seconds left on the resend countdown. It is reset to 60 when a countdown finishes.
	 */
	private int count = 60;

	private UserResp mUser;

	/**
	 * Any message, whatever its what or obj, runs initJPush. The handler is created with the
	 * activity, so it runs on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initJPush();
		}
	};

	@Override
	protected void getBundleExtras(Bundle extras) {
		// Without the WeChat profile there is nothing to register with, so the screen closes at
		// once.
		if (extras.containsKey("WX_BIND_PHONE")) {
			wxUserResp = (WxUserResp) extras.getSerializable("WX_BIND_PHONE");
		} else {
			finish();
		}
	}

	@Override
	protected void initViewsAndEvents() {
		setCenterTitle("绑定手机");
		newPhoneNumber.setFocusable(true);
		newPhoneNumber.setFocusableInTouchMode(true);
		newPhoneNumber.requestFocus();

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_third_bind;
	}

	// 极光别名设置
	private void initJPush() {
		// With no user yet, the handler retries every 60 seconds until mUser is set. Once it is
		// set, the alias becomes the user id as a string. Result code 6002 schedules one more
		// attempt a minute later, and any other code ends the retries.
		if (mUser == null) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS), 1000 * 60);
		} else {
			JPushInterface.setAliasAndTags(mContext, String.valueOf(mUser.getId()), null, new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					if (code == 6002) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					}
				}
			});
		}
	}

	@OnTextChanged({ R.id.new_phoneNumber, R.id.auth_code })
	void firstStepClickable() {
		// The code button is enabled only for exactly 11 characters and while no countdown is
		// pending. For example, typing during a countdown leaves it at half alpha and unclickable.
		// The confirm button just needs both fields non-empty.
		if (newPhoneNumber.getText().length() == 11 && countdownRunner == null) {
			getAutoCodeBtn.setAlpha(1.0f);
			getAutoCodeBtn.setClickable(true);
		} else {
			getAutoCodeBtn.setAlpha(0.5f);
			getAutoCodeBtn.setClickable(false);
		}
		if (newPhoneNumber.getText().length() > 0 && authCode.getText().length()> 0) {
			confirmBindButton.setAlpha(1.0f);
			confirmBindButton.setClickable(true);
		} else {
			confirmBindButton.setAlpha(0.5f);
			confirmBindButton.setClickable(false);
		}
	}

	@OnClick(R.id.confirm_bind_button)
	void bindPhone() {
		uPhone = newPhoneNumber.getText().toString();
		verifyCode = authCode.getText().toString();
		// Empty input returns silently. Only a malformed phone or code shows a toast.
		if (uPhone.length() == 0) {
			return;
		}
		if (verifyCode.length() == 0) {
			return;
		}
		if (!CustomUtils.isMobileNO(uPhone)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			return;
		} else if (!StringUtils.isCaptcha(verifyCode)) {
			showToast("验证码错误");
			return;
		}

		showLoading(null, false);
		// Registration sends the WeChat unionid, nickname and avatar with the phone and code. The
		// loading dialog is hidden on every outcome.
		ApiClient.getInst().wxRegister(wxUserResp.unionid, uPhone, null, verifyCode, wxUserResp.getNickname(),
				wxUserResp.getHeadimgurl(), new GsonRespCallback<UserResp>() {
					@Override
					protected void onFail(Request request, IOException e) {
						hideLoading();
						showToast("绑定失败");
					}

					@Override
					public void onResp(BaseResp<UserResp> baseResp) {
						if (baseResp == null) {
							showToast("绑定失败");
							hideLoading();
							return;
						} else if (baseResp.code != 200) {
							showToast(baseResp.message);
							hideLoading();
							return;
						}
						showToast("绑定成功!");
						hideLoading();
						mUser = baseResp.data;
						// Binding is not finished here. The next step waits for the Rong connect
						// result handled in onEvent.
						RongActionClient.connect(mUser.getRongToken());
					}
				});
	}

	@OnClick(R.id.get_auto_code_btn)
	void getAuthCode() {
		String phoneNumber = newPhoneNumber.getText().toString();
		if (!CustomUtils.isMobileNO(phoneNumber)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading();
		// Only a response whose code is not 200 is treated as failure. Otherwise the countdown
		// starts.
		ApiClient.getInst().captcha(phoneNumber, 3, new GsonRespCallback<Void>() {
			@Override
			protected void onFail(Request request, IOException e) {
				hideLoading();
				showToast("获取验证码失败");
			}

			@Override
			public void onResp(BaseResp<Void> baseResp) {
				if (baseResp != null && baseResp.code != 200) {
					hideLoading();
					showToast(baseResp.message);
					return;
				}
				hideLoading();
				showToast("验证码已发送，请注意查收！");

				countdown();
			}
		});
	}

	private Runnable countdownRunner;

	private void countdown() {
		getAutoCodeBtn.setClickable(false);
		getAutoCodeBtn.setBackgroundResource(R.drawable.verification_btn_unclickable);

		// The runnable is stored before posting so firstStepClickable sees a countdown in
		// progress. Tracing from 60, the first run after one second shows 59s. The sixtieth run
		// shows 0s, and the sixty-first takes count to -1, which restores the button, resets count
		// to 60 and clears the runnable. The button is therefore blocked for about 61 seconds.
		getAutoCodeBtn.postDelayed(countdownRunner = new Runnable() {

			@Override
			public void run() {
				count--;
				if (count < 0) {
					getAutoCodeBtn.removeCallbacks(this);
					getAutoCodeBtn.setText("重新获取");
					getAutoCodeBtn.setClickable(true);
					getAutoCodeBtn.setBackgroundResource(R.drawable.verification_btn_clickable);
					count = 60;
					countdownRunner = null;
				} else {
					getAutoCodeBtn.setText("重新获取" + "(" + count + "s)");
					getAutoCodeBtn.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}

	/**
	 * Persisting the user and setting the alias happen only when the connection succeeds. On
	 * failure the user stays on this screen and can submit again.
	 */
	public void onEvent(Event.ConnectEvent event) {
		hideLoading();
		if (true == event.getConnectStatus()) {
			UserKeeper.write(mContext, mUser);
			App.setCurrentUser(mUser);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
			goAndFinish(MainActivity.class);
		} else {
			showToast("绑定失败！");
		}
	}

	@Override
	protected boolean homeButtonEnabled(){
		return false;
	}

	@Override
	protected boolean displayHomeAsUpEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		if (countdownRunner != null && getAutoCodeBtn != null) {
			getAutoCodeBtn.removeCallbacks(countdownRunner);
		}
		// Dropping all pending messages stops the alias retries from firing after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
