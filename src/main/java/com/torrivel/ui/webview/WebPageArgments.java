/*
 * Plain holder carrying one public string field, actionId.
 */
package com.torrivel.ui.webview;

public class WebPageArgments {

    public String actionId;

}
