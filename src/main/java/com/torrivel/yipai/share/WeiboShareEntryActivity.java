/*
 * Entry point for Weibo sharing and for the Weibo client's reply. onCreate reads a ShareParam from
 * the extras under KEY_SHARE_INFO and starts the share through SDKHelper.shareToWeibo. The reply
 * comes back as a new intent, or as the original intent after re-creation, and is handed to
 * SDKHelper.weiboAPI, which calls onResponse.
 */
package com.torrivel.yipai.share;

import com.torrivel.payshare.ShareParam;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WeiboShareEntryActivity extends Activity implements IWeiboHandler.Response {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras holding a ShareParam under this key.
        ShareParam param = (ShareParam) getIntent().getExtras().getSerializable("KEY_SHARE_INFO");
        Log.e("WeiboShare", "\n\n\n\n\nonCreate : " + param + "\n\n\n\n\n");
        // Runs on every onCreate, including re-creation.
        SDKHelper.shareToWeibo(this, param);

        // 接收微博客户端返回的数据
        if (savedInstanceState != null && SDKHelper.weiboAPI != null) {
            SDKHelper.weiboAPI.handleWeiboResponse(this.getIntent(), this);
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微博客户端返回的数据
        if (SDKHelper.weiboAPI != null) {
            SDKHelper.weiboAPI.handleWeiboResponse(intent, this);
        }
    }

    /**
     * 处理微博分享的返回结果。
     *
     * @param baseResponse 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Codes 0, 1 and 2 each show a toast; any other code shows nothing, and every path
        // finishes the activity.
        switch (baseResponse.errCode) {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "Error Message: " + baseResponse.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }
}
