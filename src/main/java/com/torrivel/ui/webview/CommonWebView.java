/*
 * Configures a WebView for hosted pages: it turns on JavaScript, DOM storage, file access and app
 * cache, adds a suffix to the user agent, and exposes a bridge object to page scripts. Each
 * constructor calls init, which asks overridable hook methods for the settings, clients and
 * bridge, so subclasses change behavior by overriding those hooks. The bridge and toasts act
 * through the Activity given by setActivity. Page script is run by loading javascript: URLs.
 */
package com.torrivel.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class CommonWebView extends WebView {

    public static final String DEFAULT_JSBRIDGE_NAME = "JsBridge";

    protected String mParams;
    protected Activity mActivity;

    private OnOptionsItemSelectedListener mOnOptionsItemSelectedListener;
    private OnOptionsItemCreateListener mOnOptionsItemCreateListener;

    //region init

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public String getParams() {
        return mParams;
    }

    public void bindParams(String params) {
        this.mParams = params;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    protected void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(getJSEnable());
        webSettings.setUserAgentString(getUA());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        WebViewClient webViewClient = getWebViewClient();

        Log.e("---------", "=================");
        if (webViewClient != null) {
            setWebViewClient(webViewClient);
        }

        WebChromeClient webChromeClient = getWebChromeClient();
        if (webChromeClient != null) {
            setWebChromeClient(webChromeClient);
        }

        Object jsbridge = getJSBridge();
        String jsbridgeName = getJSBridgeName();

        if (jsbridge != null && jsbridgeName != null) {
            addJavascriptInterface(jsbridge, jsbridgeName);
        }
    }


    /**
     * Empty here; subclasses may override these callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onActivityCreated() {

    }

    public void onActivityFinish() {

    }

    protected String getJSBridgeName() {
        return DEFAULT_JSBRIDGE_NAME;
    }

    protected Object getJSBridge() {
        return new CommonJSBridge();
    }

    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient();
    }

    public WebViewClient getWebViewClient() {
        return null;
    }

    protected boolean getJSEnable() {
        return true;
    }

    protected String getUA() {
        // The result is the platform's default user agent followed directly by the fixed suffix,
        // with no separator beyond the suffix's own leading semicolon.
        return String.format("%s%s", getSettings().getUserAgentString(), "; android_com.torrivel.yipai_3.1.2");
    }

    //endregion

    //region Activity生命周期控制

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }


    //endregion

    //region toolbar menu监听


    public OnOptionsItemSelectedListener getOnOptionsItemSelectedListener() {
        return mOnOptionsItemSelectedListener;
    }

    public void setOnOptionsItemSelectedListener(OnOptionsItemSelectedListener onOptionsItemSelectedListener) {
        this.mOnOptionsItemSelectedListener = onOptionsItemSelectedListener;
    }

    public OnOptionsItemCreateListener getOnOptionsItemCreateListener() {
        return mOnOptionsItemCreateListener;
    }

    public void setOnOptionsItemCreateListener(OnOptionsItemCreateListener onOptionsItemCreateListener) {
        this.mOnOptionsItemCreateListener = onOptionsItemCreateListener;
    }

    //endregion

    //region JsBridge

    public void runJs(String js) {
        // Wraps the script in a javascript: URL with a trailing semicolon, so runJs("a()") loads
        // "javascript:a();".
        loadUrl(String.format("javascript:%s;", js));
    }

    public interface OnOptionsItemCreateListener {
        void onOptionsItemCreate(Menu menu);
    }

    public interface OnOptionsItemSelectedListener {
        void onOptionsItemSelected(MenuItem item);
    }


    /**
     * Uses mActivity as the toast context, so it depends on setActivity having been called; a null
     * message shows nothing.
     */
    protected void showToast(String msg) {
        if (msg != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showLoading() {
        showToast("正在上传...");
    }

    protected void hideLoading() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch-down, reports a scroll with identical old and new positions. This lets
        // onScrollChanged overrides hear of the touch before normal handling runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }
        return super.onTouchEvent(event);
    }

    public class CommonJSBridge {

        @JavascriptInterface
        public void close() {
            if (mActivity != null) {
                mActivity.finish();
            }
        }

        @JavascriptInterface
        public void closePageWithParams(String params) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }


    }
//endregion
}
