/*
 * Wraps the WeChat, QQ and Weibo SDKs behind static methods for sharing a ShareParam and for
 * starting WeChat Pay or Alipay payments. The static SDK handles are created by init, which every
 * share and pay entry point except shareToQQ calls while isInited is false. WeChat and Weibo
 * sharing first load a thumbnail with Glide, using the launcher icon when the param has no image.
 * They send the request only from the load callback, so the share leaves asynchronously. QQ
 * sharing only packs a Bundle and starts QQShareEntryActivity, and Alipay runs on its own thread
 * and reports through EventBus.
 */
package com.torrivel.yipai.share;

import com.torrivel.payshare.ShareParam;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.alipay.PayResult;
import com.torrivel.yipai.alipay.PayResultEvent;
import com.torrivel.yipai.biz.entity.WxConfigResp;

import de.greenrobot.event.EventBus;

public class SDKHelper {
    private static final String TAG = "SDKHelper";

    public static SsoHandler mSsoHandler;
    /**
     * Public so WeiboShareEntryActivity can pass Weibo's reply intents to it; set by initWeibo.
     */
    public static IWeiboShareAPI weiboAPI;

    private static Tencent mTencent;

    /**
     * Used both for WeChat sharing and for WeChat Pay; null until init has run.
     */
    public static IWXAPI iwxapi;
    /**
     * Caller-facing scene codes; shareToWeChat maps them onto the WeChat SDK's session and
     * timeline scenes.
     */
    public static final int SCENE_TIMELINE = 2;
    public static final int SCENE_SESSION = 1;

    /**
     * Timeline sharing is refused when the installed WeChat reports an API level at or below this
     * value.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private static boolean isInited = false;

    /**
     * Creates the WeChat, QQ and Weibo handles in that order; WeChat and Weibo get the passed
     * context, QQ its application context.
     */
    public static void init(Context context) {
        if (!isInited) {
            initWx(context);
            initQQ(context);
            initWeibo(context);
        }
    }

    //微博初始化
    private static void initWeibo(Context context) {
        weiboAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        weiboAPI.registerApp();
    }

    /**
     * Picks the thumbnail source and leaves the actual send to reqWeibo inside the Glide callback;
     * exceptions thrown while starting the load are printed and swallowed.
     */
    public static void shareToWeibo(final Activity activity, final ShareParam param) {
        if (!isInited) {
            init(activity);
        }
        try {
            if (StringUtils.isEmpty(param.getImg())) {
                Glide.with(activity).load(R.mipmap.ic_launcher).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        reqWeibo(activity, param, resource);
                    }
                });
            } else {
                // A remote image is scaled to 200 by 200; if it fails to load the user only sees a
                // toast and no share is sent.
                Glide.with(activity).load(param.getImg()).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(200, 200) {//指定加载的图片的大小
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Toast.makeText(activity, "微博分享：图片加载失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        reqWeibo(activity, param, resource);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a webpage message from the param and sends it through the Weibo app when installed,
     * otherwise through the SDK's web flow with any saved access token.
     */
    private static void reqWeibo(final Activity activity, ShareParam param, Bitmap resource) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per call gives each shared object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = param.getTitle();
        mediaObject.description = param.getSummary();
        mediaObject.actionUrl = param.getUrl();

        mediaObject.defaultText = "艺拍圈——全球手工艺品交易平台";
        mediaObject.setThumbImage(resource);
        weiboMessage.mediaObject = mediaObject;


        // If the SDK rejects the message, only a toast is shown and nothing is sent.
        if (!weiboMessage.checkArgs()) {
            Toast.makeText(activity, "微博分享：参数错误！", Toast.LENGTH_SHORT).show();
        } else {
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // Millisecond timestamp used as the transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;

            // 3. 发送请求消息到微博，唤起微博分享界面
            if (weiboAPI.isWeiboAppInstalled()) {
                weiboAPI.sendRequest(activity, request);
            } else {
                AuthInfo info = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://app.share-redirect.example", "all");

                // 读取已保存的Token信息
                Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
                // An empty string is sent when no token was saved.
                String ac = "";
                if (token != null) {
                    ac = token.getToken();
                }

                weiboAPI.sendRequest(activity, request, info, ac, new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        // A token returned by the web flow is saved, so readAccessToken can supply
                        // it on the next share made without the app.
                        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
                        AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), token);
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        Toast.makeText(activity, "微博分享遇到异常！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    //微信分享
    public static void shareToWeChat(final Activity activity, final ShareParam param, int scene) {
        // Checks that WeChat is installed and, for the timeline, new enough, then loads a
        // thumbnail and sends the request from the Glide callback.
        if (!isInited) {
            init(activity);
        }

        Toast.makeText(activity, "分享到微信", Toast.LENGTH_SHORT).show();
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(activity.getApplicationContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // For example, scene 2 with a reported API level equal to 0x21020001 passes this
            // comparison and stops here with the upgrade toast.
            if (scene == SCENE_TIMELINE && iwxapi.getWXAppSupportAPI() <= TIMELINE_SUPPORTED_VERSION) {
                Toast.makeText(activity, "请先升级微信版本", Toast.LENGTH_SHORT).show();
                return;
            }
            // Final so the Glide callbacks can attach the message and send it later.
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            // Any scene other than 1 or 2 leaves req.scene unassigned.
            switch (scene) {
                case SCENE_SESSION: {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                break;
                case SCENE_TIMELINE: {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                break;
                default:
                    break;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = param.getUrl();
            final WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = param.getTitle();
            message.description = param.getSummary();
            // sendReq runs only in onResourceReady, after this try block has returned, so errors
            // raised there are not caught by it.
            if (StringUtils.isEmpty(param.getImg())) {
                Glide.with(activity).load(R.mipmap.ic_launcher).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        message.setThumbImage(resource);
                        req.message = message;
                        iwxapi.sendReq(req);
                    }
                });
            } else {
                Glide.with(activity).load(param.getImg()).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Toast.makeText(activity, "微信分享：图片加载失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        message.setThumbImage(resource);
                        req.message = message;
                        iwxapi.sendReq(req);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //QQ分享
    public static void shareToQQ(Activity activity, ShareParam param) {
        // Does not call init; the bundle keys follow the Tencent share call's parameter names, and
        // QQShareEntryActivity performs the share with them.
        Bundle params = new Bundle();
        params.putString("appName", "艺拍圈");
        params.putString("title", param.getTitle());
        params.putString("summary", param.getSummary());
        params.putString("targetUrl", param.getUrl());
        params.putString("imageUrl", param.getImg());

        Intent intent = new Intent(activity, com.torrivel.yipai.share.QQShareEntryActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    //微信支付
    public static void wechatPay(Activity activity, WxConfigResp wxConfig) {
        if (!isInited) {
            init(activity);
        }
        // Copies the server-issued order fields into a PayReq with a fixed packageValue; any
        // exception, such as from a null wxConfig, is shown in a toast instead of sending.
        PayReq request = new PayReq();
        try {
            request.appId = wxConfig.getAppid();
            request.partnerId = wxConfig.getPartnerid();
            request.prepayId = wxConfig.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = wxConfig.getNoncestr();
            request.timeStamp = wxConfig.getTimestamp();
            request.sign = wxConfig.getSign();
            iwxapi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "参数错误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //支付宝支付
    public static void alipay(final Activity activity, final String payInfo) {
        if (!isInited) {
            init(activity);
        }
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the EventBus
        // post therefore happens on that thread, not the main one.
        Thread alipay = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask pay = new PayTask(activity);
                //返回支付结果
                String result = pay.pay(payInfo);

                PayResult payResult = new PayResult(result);
                // Status 9000 maps to STATUS_SUCCESS, 8000 to STATUS_WAIT (pending confirmation),
                // and any other status to STATUS_FAIL with the SDK's memo.
                if (TextUtils.equals("9000", payResult.getResultStatus())) {
                    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.STATUS_SUCCESS, "支付成功"));
                } else if (TextUtils.equals("8000", payResult.getResultStatus())) {
                    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.STATUS_WAIT, "支付结果确认中"));
                } else {
                    EventBus.getDefault().post(new PayResultEvent(PayResultEvent.STATUS_FAIL, payResult.getMemo()));
                }
            }
        });

        // 在后台线程中调用
        alipay.start();
    }

    private static void initQQ(Context context) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    private static void initWx(Context context) {
        // The same app id creates the API and registers it with WeChat; false is passed as the
        // SDK's signature-check flag.
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",
                false);
        iwxapi.registerApp("YOUR_WX_APP_ID");  //注册到微信
    }
}
