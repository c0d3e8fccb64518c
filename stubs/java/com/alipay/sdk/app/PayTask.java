// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served). Nothing is paid: pay()
// answers as the SDK does when the user leaves the payment (resultStatus 6001, not paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
