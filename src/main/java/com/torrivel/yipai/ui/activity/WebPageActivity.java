/*
 * Shows either a URL or an HTML string in a WebView, with an optional title. It closes straight
 * away when it gets no extras.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.torrivel.yipai.R;

/**
 * Shows a web page given as "WEB_PAGE_URL", or an HTML text given as "DATA", titled
 * "WEB_PAGE_TITLE".
 */
public class WebPageActivity extends BaseToolbarActivity {

    @Override
    protected void initViewsAndEvents() {
        WebView webView = (WebView) findViewById(R.id.web_view);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        if (extras.getString("WEB_PAGE_TITLE") != null) {
            setCenterTitle(extras.getString("WEB_PAGE_TITLE"));
        }
        // A URL takes priority. DATA is loaded only when WEB_PAGE_URL is absent, with no base URL
        // and as UTF-8 HTML.
        if (extras.getString("WEB_PAGE_URL") != null) {
            webView.loadUrl(extras.getString("WEB_PAGE_URL"));
        } else {
            webView.loadDataWithBaseURL(null, extras.getString("DATA"), "text/html", "utf-8", null);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_page;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return false;
    }
}
