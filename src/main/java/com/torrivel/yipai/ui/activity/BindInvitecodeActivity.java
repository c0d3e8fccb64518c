/*
 * Lets the user attach an invite code. On start it asks the backend whether one is already bound,
 * then shows either the input form (bind_part) or the bound code (binded_part). The confirm button
 * submits a new code and flips to the bound view on success. Every response branch keeps the two
 * parts mutually exclusive.
 */
package com.torrivel.yipai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.ExpandPosterResp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class BindInvitecodeActivity extends BaseToolbarActivity{
	@Bind(R.id.invite_code)
	EditText inviteCode;
	@Bind(R.id.bind_part)
	LinearLayout bindPart;
	@Bind(R.id.invite_code_text)
	TextView inviteCodeText;
	@Bind(R.id.binded_part)
	LinearLayout bindedPart;
	@Override
	protected void initViewsAndEvents() {
		setCenterTitle("邀请码");
		getInviteCode();
	}

	private void getInviteCode() {
		RequestEntity requestEntity = new RequestEntity();
		requestEntity.setUrl("http://backend.example");
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "extension_isExtension");
		requestEntity.setData(params);
		// A failed request changes nothing, so both parts keep the visibility the layout gives
		// them.
		HttpClient.getInst().post(requestEntity, new GsonRespCallback<DataResp<ExpandPosterResp>>() {
			@Override
			protected void onFail(Request request, Exception e) {

			}

			@Override
			public void onResp(DataResp<ExpandPosterResp> baseResp) {
					// Only a 200 with data counts as already bound; any other code, or null data,
					// shows the input form.
					if(baseResp.code == 200 && baseResp.data != null) {
						bindPart.setVisibility(View.GONE);
						bindedPart.setVisibility(View.VISIBLE);
						inviteCodeText.setText("邀请码 " + baseResp.data.invitecode);
					} else {
						bindPart.setVisibility(View.VISIBLE);
						bindedPart.setVisibility(View.GONE);
					}
			}
		});
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_bind_invitecode;
	}

	@Override
	protected boolean displayHomeAsUpEnabled() {
		return false;
	}

	@Override
	protected boolean homeButtonEnabled() {
		return false;
	}

	@OnClick(R.id.confirm_btn) public void onClick() {
		final String code = inviteCode.getText().toString();
		// Empty input is rejected locally with a toast, and no request is sent.
		if(StringUtils.isEmpty(code)) {
			showToast("请输入邀请码");
			return;
		}
		RequestEntity requestEntity = new RequestEntity();
		requestEntity.setUrl("http://backend.example");
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "extension_addExtensionByCode");
		params.put("code", code);
		requestEntity.setData(params);
		HttpClient.getInst().post(requestEntity, new GsonRespCallback<DataResp>() {
			@Override
			protected void onFail(Request request, Exception e) {
				showToast("绑定失败，请检查网络后重试");
			}

			@Override
			public void onResp(DataResp baseResp) {
				// Any non-200 code shows the server's message and keeps the form; on success the
				// code the user typed, not a value from the server, is displayed.
				if(baseResp.code != 200) {
					showToast(baseResp.message);
				} else {
					inviteCodeText.setText("邀请码 " + code);
					bindPart.setVisibility(View.GONE);
					bindedPart.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
