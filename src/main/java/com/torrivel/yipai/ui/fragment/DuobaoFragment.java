/*
 * Hosts a web page in a WebView and lets the page call native code through a bridge object for
 * payment, the screen title and photo picking. Native results go back to the page through runJs,
 * which calls page functions such as payCallback and setImageUrlFromNative. EventBus handler
 * methods bring in login, payment and permission events, and the page is reloaded or told the
 * outcome. Photo picking runs from pickPhoto, through a popup, to the camera or album, then
 * through onActivityResult to uploadImage and finally to the page. The file field links openCamera
 * to the later camera result.
 */
package com.torrivel.yipai.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.FileUtils;
import com.torrivel.library.utils.ImageUtils;
import com.torrivel.payshare.Events.PayEvent;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.ShareParam;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.payshare.ui.ShareBoard;
import com.torrivel.ui.Events.PermissionEvent;
import com.torrivel.ui.popupwindow.BasePopupWindow;
import com.torrivel.ui.util.CameraUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.Config;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.UploadResp;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.ui.activity.AlbumListActivity;
import com.torrivel.yipai.ui.activity.BaseToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class DuobaoFragment extends BaseFragment {


    /**
     * Both views are filled by the generated view binder and set back to null by its unbind.
     */
    @Bind(R.id.duobao_web)
    WebView mWebView;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    /**
     * Created lazily by getJSBridge, so the WebView is given one shared instance.
     */
    private DuobaoJSBridge mJSBridge;
    /**
     * Built by getUrl before the first load and rebuilt on each login event.
     */
    private String url;

    /**
     * Codes passed to the page's payCallback: -1 for failure, 0 for cancel, 1 for success. Payment
     * events and bridge input errors both report through them.
     */
    private static final int PAY_FAILED = -1;
    private static final int PAY_CANCEL = 0;
    private static final int PAY_SUCCESS = 1;

    /**
     * onRequestPermissionsResult matches this code and then posts a camera event that opens the
     * camera.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 0x11;

    public static DuobaoFragment newInstance() {
        DuobaoFragment result = new DuobaoFragment();
        return result;
    }

    /**
     * The url is built first because the last step loads it, and every setting, the bridge and the
     * client are in place before that load.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void initViewsAndEvents() {


        MobclickAgent.onEvent(getContext(), "one_duobao");

            getUrl();

        WebSettings webSetting = mWebView.getSettings();

        webSetting.setJavaScriptEnabled(getJSEnable());

        // getUA reads the WebView's current user agent, so the extra text is appended to whatever
        // agent the WebView reports at this point.
        webSetting.setUserAgentString(getUA());
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        String appCacheDir = getActivity().getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webSetting.setAppCachePath(appCacheDir); // 设置缓存路径
        webSetting.setAllowFileAccess(true); // 设置可以访问文件
        webSetting.setAppCacheEnabled(true);
        // Below KitKat, images are only loaded once the page has finished
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // 向 WebView 中添加一个对象, 让 Js 可以访问该 Java 对象的方法
        mWebView.addJavascriptInterface(getJSBridge(), getJSBridgeName());
        // Returning false when there is no history lets the back key pass on to the host.
        mWebView.setOnKeyListener(new View.OnKeyListener() {// webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key's down goes back, so one press goes back one page.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        // The back button is hidden here, and onPageFinished shows it again if the
                        // new page still has history.
                        btnBack.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each finished load, the back button's visibility follows whether the
                // WebView has history.
                if (mWebView.canGoBack()) {
                    btnBack.setVisibility(View.VISIBLE);
                } else {
                    btnBack.setVisibility(View.GONE);
                }
                // If image loading was switched off at setup, it is switched on again after the
                // first finished page and then stays on for later pages.
                if (mWebView != null && mWebView.getSettings() != null) {
                    if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                        mWebView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
            }


        });
        mWebView.loadUrl(url);
    }

    private void getUrl() {
        // A token parameter is appended only when a user is logged in, so logged-out users get the
        // base address unchanged.
        url = "http://m2.auction-app.example/?#!/duobao";
        if (App.getCurrentUser() != null)
            url += "?token=" + App.getCurrentUser().getToken();
    }

    /**
     * Called for each login event: the url is rebuilt so it carries the new user's token, and the
     * page is reloaded with it.
     */
    public void onEvent(Events.LoginEvent e) {
        getUrl();
        Log.e("LoginEvent: ", url);
        mWebView.loadUrl(url);
    }

    protected boolean getJSEnable() {
        return true;
    }

    protected String getUA() {
        return String.format("%s%s%s%s", mWebView.getSettings().getUserAgentString(), "; android_%s_%s", "com.torrivel.ui", "1.0");
    }

    /**
     * Does the same as the back key in the WebView's key listener.
     */
    @OnClick(R.id.btn_back)
    void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            btnBack.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.duobao_share)
    void share() {
        // Requests share parameters for the given type and id. A failure does nothing. A response
        // with data hides the loading view and opens a share board at the bottom of the window.
        ApiClient.getInst().shareParams(1, "artcompetelist", new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e) {

            }

            @Override
            public void onResp(BaseResp<ShareParam> resp) {
                // An empty response returns before hideLoading, so no share board is shown.
                if (resp == null || resp.data == null) {
                    return;
                }
                hideLoading();
                ShareBoard shareBoard = new ShareBoard(getActivity(), resp.data);
                shareBoard.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_duobao;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only the camera permission is requested. The
        // camera opens from the PermissionEvent handler on the main thread.
        if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(PermissionEvent.CAMERA);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A camera result carries no path, so the file that openCamera
        // stored is used. An album result carries the image path in the CROP_IMAGE extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.RequestCode.CODE_CAMERA) {
                if (file != null) {
                    uploadImage(file);
                }
            } else if (requestCode == Constants.RequestCode.CODE_ALBUM && data != null) {
                String path = data.getStringExtra("CROP_IMAGE");
                final File file = new File(path);
                if (file.exists()) {
                    uploadImage(file);
                }
            }
        }
    }

    /**
     * Set by openCamera before the camera starts and read when its result comes back.
     */
    private File file;

    private void uploadImage(final File file) {
        showLoading();
        // Makes sure the thumbnail folder exists as a directory. A plain file with that name is
        // deleted and replaced by a directory.
        File dir = new File(Config.PathConfig.getThumb(getContext()));
        if (!dir.exists()) {
            dir.mkdir();
        } else if (dir.isFile()) {
            dir.delete();
            dir.mkdir();
        }
        // The thumbnail is named with the current time in milliseconds written as decimal digits.
        File f = new File(dir, String.format("%d", new Date().getTime()));
        try {
            f.createNewFile();
            // The source image is compressed at quality 60 into f. A null result leads to the
            // failure toast below.
            f = ImageUtils.compressByQuality(file.getAbsolutePath(), 60, f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (f == null) {
            showToast("上传失败");
            return;
        }
        final File finalThumbnail = f;
        // Uploads as image/jpeg. The temporary thumbnail is deleted on failure and on every
        // response, while the source file is kept.
        ApiClient.getInst().upload(f, "image/jpeg", new GsonRespCallback<UploadResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                hideLoading();
                showToast("上传失败");
                finalThumbnail.delete();
            }

            @Override
            public void onResp(BaseResp<UploadResp> resp) {
                hideLoading();
                finalThumbnail.delete();
                if (resp == null) {
                    showToast("上传失败");
                    return;
                }
                if (!resp.isSuccess()) {
                    showToast(resp.message);
                    return;
                }
                // The returned image URL is passed to the page inside single quotes.
                String url = resp.data.getImgUrl();
                runJs(String.format("setImageUrlFromNative('%s')", url));
            }
        });
    }


    /**
     * Maps each payment outcome to its code: CANCEL sends payCallback(0), FAIL sends
     * payCallback(-1), SUCCESS sends payCallback(1). Any other value sends nothing.
     */
    public void onEventMainThread(PayEvent payEvent) {
        switch (payEvent) {
            case CANCEL:
                runJs(String.format("payCallback(%d)", PAY_CANCEL));
                break;
            case FAIL:
                runJs(String.format("payCallback(%d)", PAY_FAILED));
                break;
            case SUCCESS:
                runJs(String.format("payCallback(%d)", PAY_SUCCESS));
                break;
        }

    }


    /**
     * Wraps the call as a javascript: URL, so runJs("payCallback(1)") loads
     * "javascript:payCallback(1);".
     */
    public void runJs(final String methodStr) {
        // Bridge calls, on a background thread, call this too; the page runs on the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(String.format("javascript:%s;", methodStr));
            }
        });
    }

    private void openCamera() {
        // The target file is stored in the field before the camera starts because the camera
        // result does not return its path. The request is started through the activity with
        // CODE_CAMERA.
        file = FileUtils.createIfNotExists(Config.PathConfig.getPhoto(getActivity()), String.format("%d.jpg", System.currentTimeMillis()));
        Intent intent = CameraUtils.getIntent(file);
        getActivity().startActivityForResult(intent, Constants.RequestCode.CODE_CAMERA);
    }

    public void onEventMainThread(PermissionEvent permissionEvent) {
        if (permissionEvent == PermissionEvent.CAMERA) {
            openCamera();
        }
    }


    /**
     * Repeated calls return the same bridge object.
     */
    protected Object getJSBridge() {
        if (mJSBridge == null) {
            mJSBridge = new DuobaoJSBridge();
        }
        return mJSBridge;
    }

    protected String getJSBridgeName() {
        return DEFAULT_JSBRIDGE_NAME;
    }
    /**
     * The name under which the page reaches the bridge, for example JsBridge.pickPhoto().
     */
    public static final String DEFAULT_JSBRIDGE_NAME = "JsBridge";

    @SuppressWarnings("unused")
    private class DuobaoJSBridge {


        /**
         * Expects a JSON object of string values. A null map or a missing paydata reports failure
         * through payCallback(-1). Otherwise only the paydata string goes to the SDK helper.
         */
        @JavascriptInterface
        public void alipay(final String data) {
            Gson gson = new Gson();
            Map<String, String> map = gson.fromJson(data, new TypeToken<Map<String, String>>() {
            }.getType());
            if (map == null || map.get("paydata") == null) {
                runJs(String.format("payCallback(%d)", PAY_FAILED));
                return;
            }
            SDKHelper.alipay(getActivity(), map.get("paydata"));
        }

        /**
         * The whole JSON is mapped to WxPayParams. Only a null result, for example from the text
         * null, reports failure, and the fields are not checked here.
         */
        @JavascriptInterface
        public void wxpay(final String data) {
            Gson gson = new Gson();
            WxPayParams params = gson.fromJson(data, WxPayParams.class);
            if (params == null) {
                runJs(String.format("payCallback(%d)", PAY_FAILED));
                return;
            }
            SDKHelper.wechatPay(getActivity(), params);
        }

        /**
         * Returns without action when the fragment is detached or the title is null or empty. The
         * host activity is cast to BaseToolbarActivity to set the centred title.
         */
        @JavascriptInterface
        public void setTitle(final String str) {
            if (getActivity() == null) {
                return;
            }
            if (!TextUtils.isEmpty(str)) {
                // Bridge calls come on a background thread; the title is set on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseToolbarActivity) getActivity()).setCenterTitle(str);
                    }
                });
            }


        }


        @JavascriptInterface
        public void pickPhoto() {
            // Bridge calls come on a background thread; the popup is made and shown on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickPhoto();
                    }
                });
                return;
            }
            final BasePopupWindow popupWindow = new BasePopupWindow(getActivity(), R.layout.popup_photo_picker);
            popupWindow.bindClickEvent(R.id.pick_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The camera needs a runtime permission. If it is not granted, permission is
                    // requested, and the camera opens later through the permission result;
                    // otherwise it opens at once.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}
                                , REQUEST_PERMISSION_CAMERA);
                    } else {
                        openCamera();
                    }
                }
            });
            popupWindow.bindClickEvent(R.id.album_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                    // The album screen is started with CODE_ALBUM, and onActivityResult reads the
                    // chosen image's path from its CROP_IMAGE extra.
                    getActivity().startActivityForResult(intent, Constants.RequestCode.CODE_ALBUM);
                }
            });
            popupWindow.bindClickEvent(R.id.cancel_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // The popup is shown at the bottom of the fragment's root view.
            popupWindow.showBottom(getView());

        }


    }
}
