/*
 * Hands payment data to an implementer: a WxConfigResp for callWechatSDK, or a payInfo string for
 * callAliSDK.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.WxConfigResp;

public interface OrderPayView extends BaseView {
    void callWechatSDK(WxConfigResp wxConfigResp);

    void callAliSDK(String payInfo);
}
