/*
 * Sends a WeChat payment request built from its launching intent and turns the WeChat SDK's answer
 * into EventBus events. onCreate registers the app and, when WeChat is installed and the extras
 * hold a WxPayParams under "PARAM", builds and sends a PayReq. The SDK later delivers the result
 * through handleIntent to onResp, which posts a PayEvent and closes the activity. If WeChat is
 * missing, a ShareEvent failure is posted and the activity closes without paying.
 */
package com.torrivel.yipai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrivel.payshare.Events;
import com.torrivel.payshare.pay.WxPayParams;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity  extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
	/**
	 * Created in onCreate; onNewIntent and sendPayRequest rely on it already existing.
	 */
	private IWXAPI iwxapi ;
    public static final int PAY_SUCCESS = 0;
	private static final int PAY_FAIL = -1;
	private static final int PAY_CANCEL = -2;

    private WxPayParams mPayParams;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
		if (!iwxapi.isWXAppInstalled()) {
			EventBus.getDefault().post(Events.ShareEvent.FAIL.setMsg("未安装微信客户端"));
			finish();
		} else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mPayParams = (WxPayParams) bundle.getSerializable("PARAM");
                    // Missing extras or a null parameter object skip the request, but handleIntent
                    // below still runs so a result intent arriving here is processed.
                    if (mPayParams != null) {
                        sendPayRequest();
                    }
                }
            }
			iwxapi.handleIntent(getIntent(), this);
		}
    }

    /**
     * Copies the signed fields from mPayParams unchanged, with only packageValue fixed; requires
     * mPayParams to be non-null.
     */
    private void sendPayRequest() {
            PayReq payReq = new PayReq();
            payReq.appId = mPayParams.getAppid();
            payReq.partnerId = mPayParams.getPartnerid();
            payReq.prepayId = mPayParams.getPrepayid();
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = mPayParams.getNoncestr();
            payReq.timeStamp = mPayParams.getTimestamp();
            payReq.sign = mPayParams.getSign();
            iwxapi.sendReq(payReq);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent current for any later reads.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp resp) {

        // 5 is the WeChat pay response type
        if (resp.getType() == 5) {
			switch (resp.errCode) {
                case PAY_SUCCESS:
                    EventBus.getDefault().post(Events.PayEvent.SUCCESS);
                    break;
                case PAY_FAIL:
                    EventBus.getDefault().post(Events.PayEvent.FAIL);
                    break;
                case PAY_CANCEL:
                    EventBus.getDefault().post(Events.PayEvent.CANCEL);
                    break;
                // Any other code, for example -5, is reported as FAIL.
                default:
                    EventBus.getDefault().post(Events.PayEvent.FAIL);
                    break;
            }
        }
        // Runs for every response type, so a response that is not a payment closes the activity
        // without posting an event.
        finish();
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		 // Only RESULT_CANCELED posts CANCEL; any other result code just finishes.
		 if(resultCode == RESULT_CANCELED){
			 EventBus.getDefault().post(Events.PayEvent.CANCEL);
		 }
	     finish();  
	}

}
