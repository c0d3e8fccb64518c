/*
 * Reports an upload's outcome as a url string plus a boolean status.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;

public interface PhotoUploadView extends BaseView {

    void uploadResult(String url, boolean status);
}
