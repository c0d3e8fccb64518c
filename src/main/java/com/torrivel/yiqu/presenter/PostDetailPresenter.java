/*
 * Drives a post's detail screen: loads the post by id, toggles its favorite state and fetches
 * share data, reporting each result to a PostDetailView. toggleFavor reads and changes the
 * PostResp held in post, which comes from the constructor or setPost; loadData does not replace
 * it. Local state changes only inside successful callbacks, and most failed requests leave the
 * view untouched, except share, which shows a toast.
 */
package com.torrivel.yiqu.presenter;

import android.content.Context;
import android.widget.Toast;

import com.torrivel.lib.http.BaseResp;
import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yiqu.view.PostDetailView;

import okhttp3.Request;

public class PostDetailPresenter {
    private Context context;
    private PostDetailView view;
    private PostResp post;

    public PostDetailPresenter(Context context, PostDetailView view, PostResp post) {
        this.context = context;
        this.view = view;
        this.post = post;
    }

    /**
     * Renders the server's copy of the post when it carries data; that copy goes to the view and
     * is not stored in post.
     */
    public void loadData(int postId) {
        YiquApis.postInfo(postId, new GsonRespCallback<DataResp<PostResp>>() {
            @Override
            protected void onFail(Request request, Exception e) {

            }

            @Override
            public void onResp(DataResp<PostResp> baseResp) {
                if (baseResp.data != null) {
                    view.render(baseResp.data);
                }
            }
        });
    }

    public PostResp getPost() {
        return post;
    }

    public void setPost(PostResp post) {
        this.post = post;
    }

    /**
     * Picks the request from the current flag: a favored post, iscollection 1, is unfavored,
     * otherwise it is favored; the local flag and count move only after the server reports
     * success.
     */
    public void toggleFavor() {
        if (post.isFavored()) {
            YiquApis.cancelFavor(post.getId(), Constants.FavorType.TYPE_POST, new GsonRespCallback<BaseResp>() {
                @Override
                protected void onFail(Request request, Exception e) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    if (baseResp.isSuccess()) {
                        post.cancelFavor();
                        view.cancelFavorSuss();
                    }
                }
            });
        } else {
            YiquApis.favor(post.getId(), Constants.FavorType.TYPE_POST, new GsonRespCallback<BaseResp>() {
                @Override
                protected void onFail(Request request, Exception e) {

                }

                @Override
                public void onResp(BaseResp baseResp) {
                    if (baseResp.isSuccess()) {
                        post.addFavor();
                        view.favorSuss();
                    }
                }
            });
        }

    }

    /**
     * 分享当前帖子
     */
    public void share() {
        // Asks the server for share parameters for this post under the type "post" and opens the
        // share board with them.
        YiquApis.share("post", post.getId(), new GsonRespCallback<DataResp<ShareParam>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResp(DataResp<ShareParam> baseResp) {
                if (baseResp != null && baseResp.data != null) {
                    view.showShareBoard(baseResp.data);
                }
            }
        });
    }
}
