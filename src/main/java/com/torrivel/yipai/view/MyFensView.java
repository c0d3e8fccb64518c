/*
 * Receives FensEntityV2 items to render, and an operation's outcome as a single boolean.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.FensEntityV2;

import java.util.ArrayList;

public interface MyFensView extends BaseView {

    void render(ArrayList<FensEntityV2> fens);

    void resultStatus(boolean status);
}
