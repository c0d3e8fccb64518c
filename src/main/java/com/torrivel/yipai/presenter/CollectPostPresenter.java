/*
 * Loads a user's collected posts into a list view and fetches a single post's details, showing
 * loading first and passing each result to the view.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.PostApi;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.view.CollectPostView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 收藏的入口
 */

public class CollectPostPresenter {
    private Context context = null;
    private CollectPostView collectPostView = null;

    public CollectPostPresenter(Context context, CollectPostView view) {
        this.context = context;
        this.collectPostView = view;
    }

    /**
     * 加载数据
     */
    public void loadData(String userId) {
        collectPostView.showLoading();
        PostApi postApi = App.getApi(PostApi.class);
        // requestFailed does nothing itself; only the success path here hides loading.
        postApi.collect(userId, new BaseCallback<ApiResp<ArrayList<PostEntity>>>(collectPostView) {
            @Override
            protected void requestSuccess(ApiResp<ArrayList<PostEntity>> apiResp, Response response) {
                collectPostView.hideLoading();
                // apiResp.resp is passed on as received, which may be null.
                collectPostView.render(apiResp.resp);
            }

            @Override
            protected void requestFailed(RetrofitError error) {

            }
        });
    }

    public void getPost(String postId) {
        collectPostView.showLoading();
        PostApi postApi = App.getApi(PostApi.class);
        // Uses a plain Callback, so both paths hide loading themselves; failure reports a null
        // post with false, then shows the error message.
        postApi.detail(postId, new Callback<PostEntity>() {

            @Override
            public void success(PostEntity postEntity, Response response) {
                collectPostView.hideLoading();
                collectPostView.resultStatus(postEntity, true);
            }

            @Override
            public void failure(RetrofitError error) {
                collectPostView.hideLoading();
                collectPostView.resultStatus(null, false);
                collectPostView.showError(error.getMessage());

            }
        });
    }
}
