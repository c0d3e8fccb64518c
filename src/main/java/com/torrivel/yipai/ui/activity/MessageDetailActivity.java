/*
 * Shows one notice message's HTML body. The id from the opening Bundle selects the message,
 * getDetail posts act news_newsInfo with that id, and a code 200 response has its desc loaded into
 * the WebView. Other codes leave the page blank, and a failed request shows a retry toast.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.Bind;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.lib.http.HttpClient;
import com.torrivel.lib.http.RequestEntity;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.NoticeMessageResp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MessageDetailActivity extends BaseToolbarActivity {


    @Bind(R.id.message_desc)
    WebView messageDetail;

    /**
     * Set from the extras and sent as the id request parameter.
     */
    private int messageId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id and an explicit 0 both
        // close the screen.
        messageId = extras.getInt("KEY_PUSH_MESSAGE");
        if (messageId == 0) {
            finish();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("消息详情");
        getDetail();
    }

    private void getDetail() {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setUrl("http://api.shop.example");
        Map<String, String> params = new HashMap<>();
        params.put("act", "news_newsInfo");
        params.put("id", messageId + "");
        requestEntity.setData(params);
        HttpClient.getInst().post(requestEntity, new GsonRespCallback<DataResp<NoticeMessageResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                Toast.makeText(MessageDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResp(DataResp<NoticeMessageResp> baseResp) {
                if (baseResp.code == 200) {
                    // A null base URL with the text/html type renders desc as an HTML fragment
                    // decoded as UTF-8.
                    messageDetail.loadDataWithBaseURL(null, baseResp.data.desc, "text/html", "UTF-8", null);
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }
}
