package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.WxConfigResp;

/**
 * Order detail that can bind an address and start a WeChat or Alipay payment.
 */
public interface OrderDetailView extends BaseView {

    void bindAddress(boolean status);

    void callWechatSDK(WxConfigResp wxConfigResp);

    /**
     * s is the order string handed to the Alipay SDK.
     */
    void callAliSDK(String s);
}
