/*
 * Fetches the signed-in user's invitation code with one POST and shows it under a fixed title. It
 * posts "act=extension_isExtension" through HttpClient and parses a DataResp. A network failure
 * shows a generic toast, a code other than 200 or missing data shows the server's message, and
 * success shows the code.
 */
package com.torrivel.yipai.ui.activity;

import android.widget.TextView;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.ExpandPosterResp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The promoter's poster: shows the invitation code the server reports for the signed-in user.
 */
public class ExpandPosterActivity extends BaseToolbarActivity {

    /**
     * Assigned before the request is sent, because onResp writes into it.
     */
    TextView invitationCode;

    @Override
    protected void initViewsAndEvents() {
        setCenterTitle("推广海报");
        invitationCode = (TextView) findViewById(R.id.invitation_code);
        RequestEntity entity = new RequestEntity();
        entity.setUrl("http://api.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "extension_isExtension");
        entity.setData(params);
        HttpClient.getInst().post(entity, new GsonRespCallback<DataResp<ExpandPosterResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResp(DataResp<ExpandPosterResp> baseResp) {
                // A 200 with null data is still treated as an error, so the invitation code is
                // only set when both checks pass.
                if (baseResp.code != 200 || baseResp.data == null) {
                    showToast(baseResp.message);
                } else {
                    invitationCode.setText("邀请码 " + baseResp.data.invitecode);
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_expand_poster;
    }

    /**
     * Both home flags are false here, unlike RoomAllMembersActivity, which returns true for each.
     */
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }
}
