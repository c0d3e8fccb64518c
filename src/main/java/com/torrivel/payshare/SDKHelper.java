/*
 * Static entry points around the WeChat, Weibo, QQ and Alipay SDKs. The WeChat and Weibo API
 * objects are created lazily on first use from the application context and kept in static fields;
 * the private send methods read those fields directly, so they must run after the lazy getter.
 * Link shares to WeChat and Weibo first load a 200x200 thumbnail with Glide and are sent only once
 * it arrives. QQ shares and WeChat payment go through activities in the app package, found by
 * class name. A missing client and each payment outcome are reported as Events on the default
 * EventBus rather than as return values.
 */
package com.torrivel.payshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.yipai.alipay.PayResult;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Shares (links or a picture) to WeChat, QQ and Weibo, WeChat and Alipay payment and WeChat
 * sign-in. Results come back as {@link Events} on EventBus. The SDK entry screens live in the app
 * package (<package>.wxapi.WXPayEntryActivity, <package>.share.QQShareEntryActivity).
 */
public class SDKHelper {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The scene codes of this class; sendToWeChat maps them to the WeChat constants, and any value
     * other than SCENE_TIMELINE goes to a chat.
     */
    public static final int SCENE_SESSION = 1;
    public static final int SCENE_TIMELINE = 2;

    /**
     * Public and set lazily by weibo(), so it stays null until sendToWeibo first runs.
     */
    public static IWeiboShareAPI weiboAPI;
    private static IWXAPI iwxapi;

    /**
     * The application context is used so the cached API does not hold the calling activity; the
     * app is registered once, when the instance is created.
     */
    private static IWXAPI wx(Context context) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, false);
            iwxapi.registerApp(WX_APP_ID);
        }
        return iwxapi;
    }

    private static IWeiboShareAPI weibo(Context context) {
        if (weiboAPI == null) {
            weiboAPI = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
            weiboAPI.registerApp();
        }
        return weiboAPI;
    }

    /** False, with a FAIL share event, when WeChat is not on the device. */
    private static boolean wxReady(Context context) {
        // Calling wx() here also creates iwxapi, which the callers below then use directly.
        if (!wx(context).isWXAppInstalled()) {
            EventBus.getDefault().post(Events.ShareEvent.FAIL.setMsg("未安装微信客户端"));
            return false;
        }
        return true;
    }

    public static void weChatLogin(Activity activity, int type) {
        if (wxReady(activity)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The caller's type is sent as the state string, which WeChat returns with its reply.
            req.state = String.valueOf(type);
            iwxapi.sendReq(req);
        }
    }

    public static void shareToWeChat(final Activity activity, ShareParam param, final int scene) {
        if (!wxReady(activity)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = param.getUrl();
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = param.getTitle();
        message.description = param.getSummary();
        // The message is sent from the Glide callback, so nothing goes out until the thumbnail is
        // ready.
        loadThumb(activity, param.getImg(), new SimpleTarget<Bitmap>(200, 200) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                message.setThumbImage(resource);
                sendToWeChat(message, scene);
            }
        });
    }

    public static void sharePhotoToFriend(Activity activity, File file) {
        sharePhotoToWeChat(activity, file, SCENE_SESSION);
    }

    public static void sharePhotoToCircle(Activity activity, File file) {
        sharePhotoToWeChat(activity, file, SCENE_TIMELINE);
    }

    private static void sharePhotoToWeChat(Activity activity, File file, int scene) {
        if (wxReady(activity)) {
            WXImageObject image = new WXImageObject();
            // The picture is passed by file path, not as bytes.
            image.imagePath = file.getAbsolutePath();
            sendToWeChat(new WXMediaMessage(image), scene);
        }
    }

    private static void sendToWeChat(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // Example: scene 2 maps to the timeline, while 1 or any other value maps to a chat.
        req.scene = scene == SCENE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.message = message;
        iwxapi.sendReq(req);
    }

    /**
     * The link fields go into intent extras, and the entry activity performs the actual QQ share.
     */
    public static void shareToQQ(Activity activity, ShareParam param) {
        Bundle params = new Bundle();
        params.putString("appName", "艺拍圈");
        params.putString("title", param.getTitle());
        params.putString("summary", param.getSummary());
        params.putString("targetUrl", param.getUrl());
        params.putString("imageUrl", param.getImg());
        startQQShare(activity, params);
    }

    public static void sharePhotoToQQ(Activity activity, File file) {
        Bundle params = new Bundle();
        params.putString("appName", "艺拍圈");
        // QQ's picture-only share type
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", file.getAbsolutePath());
        startQQShare(activity, params);
    }

    private static void startQQShare(Activity activity, Bundle params) {
        // The target is looked up by class name under the caller's package, so an app using this
        // helper must declare that activity.
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".share.QQShareEntryActivity");
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    public static void shareToWeibo(final Activity activity, ShareParam param) {
        final WebpageObject webpage = new WebpageObject();
        // Each Weibo object gets a fresh GUID as its identity.
        webpage.identify = Utility.generateGUID();
        webpage.title = param.getTitle();
        webpage.description = param.getSummary();
        webpage.actionUrl = param.getUrl();
        // The title also serves as the default text of the post.
        webpage.defaultText = param.getTitle();
        loadThumb(activity, param.getImg(), new SimpleTarget<Bitmap>(200, 200) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                webpage.setThumbImage(resource);
                sendToWeibo(activity, webpage);
            }
        });
    }

    /**
     * Picture shares skip the thumbnail step and are sent at once.
     */
    public static void sharePhotoToWeibo(Activity activity, File file) {
        ImageObject image = new ImageObject();
        image.imagePath = file.getAbsolutePath();
        sendToWeibo(activity, image);
    }

    private static void sendToWeibo(Activity activity, BaseMediaObject media) {
        // weibo() creates the API if needed; a missing client posts a share FAIL with its message,
        // as the WeChat path does.
        if (!weibo(activity).isWeiboAppInstalled()) {
            EventBus.getDefault().post(Events.ShareEvent.FAIL.setMsg("未安装微博客户端"));
            return;
        }
        WeiboMessage message = new WeiboMessage();
        message.mediaObject = media;
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        // weiboAPI was set by the weibo() call above.
        weiboAPI.sendRequest(activity, request);
    }

    /** The app icon stands in when the share has no picture. */
    private static void loadThumb(Activity activity, String url, SimpleTarget<Bitmap> target) {
        if (TextUtils.isEmpty(url)) {
            // centerCrop fills the 200x200 target size the callers request.
            Glide.with(activity).load(R.mipmap.ic_launcher).asBitmap().centerCrop().into(target);
        } else {
            Glide.with(activity).load(url).asBitmap().centerCrop().into(target);
        }
    }

    /** Hands the order to <package>.wxapi.WXPayEntryActivity, which pays and posts the PayEvent. */
    public static void wechatPay(Activity activity, WxPayParams params) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        // WxPayParams travels as the PARAM extra, so it has to be a type putExtra accepts, such as
        // Parcelable or Serializable.
        intent.putExtra("PARAM", params);
        activity.startActivity(intent);
    }

    /** PayTask.pay blocks until Alipay answers, so it runs on its own thread. */
    public static void alipay(final Activity activity, final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayResult parses the raw result string from PayTask to get the status.
                PayResult result = new PayResult(new PayTask(activity).pay(payInfo));
                String status = result.getResultStatus();
                // Status 9000 posts SUCCESS, 8000 posts WAIT, 6001 posts CANCEL, and any other
                // status, including null, posts FAIL.
                Events.PayEvent event = "9000".equals(status) ? Events.PayEvent.SUCCESS
                        : "8000".equals(status) ? Events.PayEvent.WAIT
                        : "6001".equals(status) ? Events.PayEvent.CANCEL : Events.PayEvent.FAIL;
                // Posted from this worker thread; the onEventMainThread handlers that listen for
                // it receive it on the main thread.
                EventBus.getDefault().post(event);
            }
        }).start();
    }
}
