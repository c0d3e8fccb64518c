/*
 * Receives AttentionV2 items to render, and an operation's outcome as a bare boolean without the
 * affected item.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.AttentionV2;

import java.util.ArrayList;

public interface MyAttentionView extends BaseView {

    void render(ArrayList<AttentionV2> attentions);

    void resultStatus(boolean status);
}
