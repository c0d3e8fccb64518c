/*
 * Declares view feedback: error and exception messages, toasts, a loading indicator with optional
 * auto-hide, and network-error display.
 */
package com.torrivel.library.base;

public interface BaseView {

    /**
     * 显示异常信息
     * @param msg
     */
    void showException(String msg);

    void showError(String msg);

    void showLoading();
    void showLoading(String msg);
    void showLoading(String msg, boolean autoHide);
    void showNetError();
    void showToast(String msg);

    void hideLoading();

}
