/*
 * Handles comments and likes for one post fixed at construction, each method sending one request
 * by the post's id and handing the result to a PostCommentView. sendComment adds the new comment
 * to the view only after the server accepts it, while loadData and loadLikes render lists only on
 * success. Failures of loadData and loadLikes are not passed to the view; sendComment reports both
 * a network failure and a refusal through view.fail.
 */
package com.torrivel.yiqu.presenter;

import android.content.Context;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.YiquExpose;
import com.torrivel.yiqu.data.CommentResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.view.PostCommentView;

import java.util.ArrayList;

import okhttp3.Request;

public class PostCommentPresenter {
    private Context context;
    private PostCommentView view;
    private PostResp post;

    public PostCommentPresenter(Context context, PostCommentView view, PostResp post) {
        this.context = context;
        this.view = view;
        this.post = post;
    }

    /**
     * content is final because the callback uses it after the request returns, to build the
     * comment shown in the view.
     */
    public void sendComment(final String content) {
        YiquApis.postCommentAdd(content, post.getId(), new GsonRespCallback<BaseResp>() {
            @Override
            protected void onFail(Request request, Exception e) {
                view.fail();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // A saved comment is shown with the current user and the server's time, without
                // reloading the list; a refused one is reported as failed.
                if (baseResp.isSuccess()) {
                    view.addComment(new CommentResp(YiquExpose.getCurrentUser(), content, baseResp.serverTime));
                } else {
                    view.fail();
                }
            }
        });
    }

    /**
     * Replaces the shown comments with the server's list for this post; a refused response leaves
     * the view as it was.
     */
    public void loadData() {
        YiquApis.loadComments(post.getId(), new GsonRespCallback<DataResp<ArrayList<CommentResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<ArrayList<CommentResp>> baseResp) {
                if (baseResp.isSuccess()) {
                    view.render(baseResp.datalist);
                }
            }
        });
    }

    /**
     * Fetches the users who liked this post and passes them to renderLikes on success.
     */
    public void loadLikes() {
        YiquApis.loadLikes(post.getId(), new GsonRespCallback<DataResp<ArrayList<UserResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<ArrayList<UserResp>> baseResp) {
                if (baseResp.isSuccess()) {
                    view.renderLikes(baseResp.datalist);
                }
            }
        });
    }

}
