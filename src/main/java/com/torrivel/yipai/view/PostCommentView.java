/*
 * Receives CommentResp items and the UserResp items that liked to render, one new comment to add,
 * and a no-argument failure signal.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.CommentResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.util.ArrayList;

public interface PostCommentView extends BaseView {

    void render(ArrayList<CommentResp> comments);

    void renderLikes(ArrayList<UserResp> users);

    void fail();

    void addComment(CommentResp entity);

}
