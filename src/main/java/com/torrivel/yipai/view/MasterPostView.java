/*
 * Receives the complete list of PostEntity items to render in one call.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.PostEntity;

import java.util.ArrayList;

public interface MasterPostView extends BaseView {

    void render(ArrayList<PostEntity> entities);

}
