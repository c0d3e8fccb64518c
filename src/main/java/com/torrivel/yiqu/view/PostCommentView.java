/*
 * Callbacks delivering a post's comments and liking users, a failure, and a newly added comment.
 */
package com.torrivel.yiqu.view;

import com.torrivel.yiqu.data.CommentResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import java.util.ArrayList;

public interface PostCommentView {
    void render(ArrayList<CommentResp> data);

    void renderLikes(ArrayList<UserResp> likedUsers);

    void fail();

    void addComment(CommentResp comment);
}
