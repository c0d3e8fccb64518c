/*
 * Receives a VersionEntity on success, or an IOException on failure.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.VersionEntity;

import java.io.IOException;

public interface VersionView extends BaseView {

    void version(VersionEntity entity);

    void fail(IOException e);
}
