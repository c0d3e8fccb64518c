/*
 * Receives PostEntity items to render, and the outcome of an operation on one given entity as a
 * boolean.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.PostEntity;

import java.util.ArrayList;

public interface CollectPostView extends BaseView {

    void render(ArrayList<PostEntity> posts);

    void resultStatus(PostEntity entity, boolean status);

}
