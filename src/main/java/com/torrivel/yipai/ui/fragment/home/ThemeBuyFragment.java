/*
 * Shows a web page in a WebView, adds the signed-in user's token to the start URL and to
 * same-origin pages, and gives the page a JavaScript bridge for picking photos, starting payments
 * and reading the token. Loading is lazy: initViewsAndEvents marks the fragment prepared, and
 * lazyLoad configures and loads the view only once it is also visible; a refresh or login event
 * loads it again. A photo goes from the bridge popup, through the camera permission callback or
 * album activity, to onActivityResult, then a compressed upload, and its URL reaches the page
 * through setImageUrlFromNative. Payment outcomes come back as main-thread events and reach the
 * page through payCallback with 1, -1 or 0.
 */
package com.torrivel.yipai.ui.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.FileUtils;
import com.torrivel.library.utils.ImageUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.payshare.SDKHelper;
import com.torrivel.payshare.pay.WxPayParams;
import com.torrivel.ui.activity.WebActivity;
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
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.Events;
import com.torrivel.yipai.ui.activity.AlbumListActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

public class ThemeBuyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.tab_web_page)
    WebView webPage;

    /**
     * Start URL from the arguments; after initViewsAndEvents it holds the token query, and
     * isSameOrigin and onPageFinished compare against it.
     */
    private String webUrl;
    private boolean isPrepared;
    /**
     * Camera output file set by openCamera and read back in onActivityResult, where the camera
     * result intent is not used for the path.
     */
    private File file;
    /**
     * Written on the UI thread in onPageStarted and read by getTokenFromNative on the bridge
     * thread, hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Matches scheme and host case-insensitively and port exactly, and gives false when either URL
     * is null; a URL naming port 443 does not match one that leaves it implicit, since getPort
     * gives 443 against -1.
     */
    private boolean isSameOrigin(String url) {
        if (url == null || webUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * The URL goes under WEB_PAGE_URL, the key getExtraArgments reads back.
     */
    public static ThemeBuyFragment newInstance(String url) {
        ThemeBuyFragment fragment = new ThemeBuyFragment();
        Bundle args = new Bundle();
        args.putString("WEB_PAGE_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getExtraArgments(Bundle bundle) {
        webUrl = bundle.getString("WEB_PAGE_URL");
    }

    @Override
    protected void initViewsAndEvents() {
        // With an empty URL isPrepared stays false, so lazyLoad never loads anything.
        if (!StringUtils.isEmpty(webUrl)) {
            if (App.getCurrentUser() != null) {
                // A query after the last '#' (or in the URL, with none) takes the token with '&'.
                if (webUrl.substring(webUrl.lastIndexOf('#') + 1).indexOf('?') != -1) {
                    // For instance a/b#/c?d=1 gets &token=, while a/b?d=1#/c gets ?token= after
                    // the fragment part.
                    webUrl += "&token=" + App.getCurrentUser().getToken();
                } else {
                    webUrl += "?token=" + App.getCurrentUser().getToken();
                }
            }
            // Set before lazyLoad so its guard passes once the fragment is also visible.
            isPrepared = true;
            lazyLoad();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void getPageData() {
        final WebSettings settings = webPage.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(getUA());
        settings.setDomStorageEnabled(true);
        // The application cache directory doubles as the WebView app cache path.
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // Before KitKat images stay off until onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webPage.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webPage.getSettings().setLoadsImagesAutomatically(false);
        }
        // getJSBridge returns one shared instance, so each reload registers the same object under
        // the same name.
        webPage.addJavascriptInterface(getJSBridge(), getJSBridgeName());
        webPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning false lets the WebView load every link itself; the hand-off to
                // WebActivity happens in onPageFinished.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webPage != null) {
                    if (!webPage.getSettings().getLoadsImagesAutomatically()) {
                        webPage.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // Pages other than the start page are opened in a separate WebActivity
                    if (!url.equals(webUrl)) {
                        // Only pages sharing the start URL's origin get the token, using the same
                        // '&' or '?' rule as initViewsAndEvents.
                        if (App.getCurrentUser() != null && isSameOrigin(url)) {
                            if (url.substring(url.lastIndexOf('#') + 1).indexOf('?') != -1) {
                                url += "&token=" + App.getCurrentUser().getToken();
                            } else {
                                url += "?token=" + App.getCurrentUser().getToken();
                            }
                        }
                        WebActivity.startWithUrl(getContext(), "", url);
                    }

                    // Stepping back returns this view to the previous page after a page has been
                    // handed off.
                    if (webPage.canGoBack()) {
                        webPage.goBack();
                    }
                }
            }
        });
        // Called again by onRefresh, so settings and the bridge are applied afresh before each
        // load.
        webPage.loadUrl(webUrl);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_theme_buy;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Returns until the fragment is both visible and prepared.
        if (!isVisible || !isPrepared) {
            return;
        }

        getPageData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onRefresh() {
        getPageData();
    }

    /**
     * Reloads webUrl as built in initViewsAndEvents, token included.
     */
    public void onEvent(Events.LoginEvent event) {
        onRefresh();
    }

    /**
     * Builds on the WebView's default user agent, read here before getPageData sets the new one.
     */
    protected String getUA() {
        return String.format("%s%s%s%s",
                webPage.getSettings().getUserAgentString(),
                "; android_%s_%s",
                "com.torrivel.ui",
                "1.0");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                // One permission is requested, so only the first result is checked; the posted
                // CAMERA event reaches onEventMainThread, which opens the camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限
                    EventBus.getDefault().post(com.torrivel.ui.Events.PermissionEvent.CAMERA);
                }
                break;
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
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.RequestCode.CODE_CAMERA) {
                if (file != null) {
                    uploadImage(file);
                }
            } else if (requestCode == Constants.RequestCode.CODE_ALBUM) {
                if (data != null) {
                    // The album activity returns the cropped image path under CROP_IMAGE.
                    String resultPath = data.getStringExtra("CROP_IMAGE");
                    File resultFile = new File(resultPath);
                    if (resultFile.exists()) {
                        uploadImage(resultFile);
                    }
                }
            }
        }
    }

    private void uploadImage(final File file) {
        showLoading();
        // If a plain file occupies the thumbnail path it is replaced by a directory; mkdir creates
        // only the last level.
        File thumbDir = new File(Config.PathConfig.getThumb(getContext()));
        if (!thumbDir.exists()) {
            thumbDir.mkdir();
        } else {
            if (thumbDir.isFile()) {
                thumbDir.delete();
                thumbDir.mkdir();
            }
        }
        // Named by the current time in milliseconds, so each upload gets a fresh thumbnail file.
        File thumb = new File(thumbDir, String.format("%d", new Date().getTime()));
        try {
            thumb.createNewFile();
            // Recompresses at quality 60 into thumb; a null result leads to the failure toast
            // below.
            thumb = ImageUtils.compressByQuality(file.getAbsolutePath(), 60, thumb);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (thumb == null) {
            showToast("上传失败");
        } else {
            final File finalThumb = thumb;
            // Sent as image/jpeg; both callbacks hide the loading view and delete the thumbnail
            // whatever the outcome.
            ApiClient.getInst().upload(thumb, "image/jpeg", new GsonRespCallback<UploadResp>() {

                @Override
                protected void onFail(Request request, IOException e) {
                    hideLoading();
                    showToast("上传失败");
                    finalThumb.delete();
                }

                @Override
                public void onResp(BaseResp<UploadResp> resp) {
                    hideLoading();
                    finalThumb.delete();
                    if (resp == null) {
                        showToast("上传失败");
                    } else if (!resp.isSuccess()) {
                        // A server-side failure shows the server's own message.
                        showToast(resp.message);
                    } else {
                        String url = resp.data.getImgUrl();
                        // The returned URL is placed inside single quotes as the argument of the
                        // page's function.
                        runJs(String.format("setImageUrlFromNative('%s')", url));
                    }
                }
            });
        }
    }

    /**
     * Maps SUCCESS to 1, FAIL to -1 and CANCEL to 0 in the page's payCallback.
     */
    public void onEventMainThread(com.torrivel.payshare.Events.PayEvent event) {
        switch (event) {
            case SUCCESS:
                runJs(String.format("payCallback(%d)", PAY_SUCCESS));
                break;
            case FAIL:
                runJs(String.format("payCallback(%d)", PAY_FAILED));
                break;
            case CANCEL:
                runJs(String.format("payCallback(%d)", PAY_CANCEL));
                break;
        }
    }

    public void runJs(final String methodStr) {
        // Bridge calls, on a background thread, call this too; the page runs on the UI thread.
        webPage.post(new Runnable() {
            @Override
            public void run() {
                // Runs the call as a javascript: URL, so it executes in the currently loaded page.
                webPage.loadUrl(String.format("javascript:%s;", methodStr));
            }
        });
    }

    private void openCamera() {
        // The timestamped .jpg is kept in the file field so onActivityResult can upload it after
        // the camera returns.
        file = FileUtils.createIfNotExists(Config.PathConfig.getPhoto(getActivity()), String.format("%d.jpg", System.currentTimeMillis()));
        Intent intent = CameraUtils.getIntent(file);
        getActivity().startActivityForResult(intent, Constants.RequestCode.CODE_CAMERA);
    }

    public void onEventMainThread(com.torrivel.ui.Events.PermissionEvent event) {
        switch (event) {
            case CAMERA:
                openCamera();
                break;
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    protected Object getJSBridge() {
        if (mJSBridge == null) {
            mJSBridge = new ThemeBuyJSBridge();
        }
        return mJSBridge;
    }

    protected String getJSBridgeName() {
        return DEFAULT_JSBRIDGE_NAME;
    }

    public static final String DEFAULT_JSBRIDGE_NAME = "JsBridge";
    private static final int PAY_CANCEL = 0;
    private static final int PAY_FAILED = -1;
    private static final int PAY_SUCCESS = 1;
    private ThemeBuyJSBridge mJSBridge;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 17;

    /**
     * Methods are called by the page through the name from getJSBridgeName.
     */
    private class ThemeBuyJSBridge {
        @JavascriptInterface
        public void pickPhoto() {
            // Bridge calls come on a background thread; the popup is made and shown on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-entering on the UI thread passes the looper check and builds the
                        // popup.
                        pickPhoto();
                    }
                });
                return;
            }
            final BasePopupWindow popup = new BasePopupWindow(getActivity(), R.layout.popup_photo_picker);
            popup.bindClickEvent(R.id.pick_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    // Without camera permission the request goes out and the camera opens from
                    // onRequestPermissionsResult; with it the camera opens directly.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_PERMISSION_CAMERA);
                    } else {
                        openCamera();
                    }
                }
            });
            popup.bindClickEvent(R.id.album_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                    // Started from the activity with CODE_ALBUM, the code onActivityResult checks
                    // for a cropped image.
                    getActivity().startActivityForResult(intent, Constants.RequestCode.CODE_ALBUM);
                }
            });
            popup.bindClickEvent(R.id.cancel_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });

            popup.showBottom(getView());

        }

        @JavascriptInterface
        public void alipay(String param) {
            Gson gson = new Gson();
            Type t = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> payload = gson.fromJson(param, t);
            if (payload != null && payload.get("paydata") != null) {
                SDKHelper.alipay(getActivity(), payload.get("paydata"));
            } else {
                runJs(String.format("payCallback(%d)", PAY_FAILED));
            }
        }

        @JavascriptInterface
        public void wxpay(String param) {
            Gson gson = new Gson();
            WxPayParams params = gson.fromJson(param, WxPayParams.class);
            if (params == null) {
                runJs(String.format("payCallback(%d)", PAY_FAILED));
            } else {
                SDKHelper.wechatPay(getActivity(), params);
            }
        }

        @JavascriptInterface
        public String getTokenFromNative() {
            // The token is given only while the loaded page shares the start URL's origin;
            // otherwise the page gets an empty string.
            if (!isSameOrigin(currentPageUrl)) {
                return "";
            }
            // An empty string also stands for no signed-in user.
            UserResp currentUser = App.getCurrentUser(getActivity());
            return currentUser != null ? currentUser.getToken() : "";
        }
    }
}
