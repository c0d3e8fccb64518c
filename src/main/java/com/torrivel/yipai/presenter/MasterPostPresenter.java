/*
 * Loads the post list for one id from MasterApi.posts and renders it in a MasterPostFragment.
 * Loading is shown while the request runs, and the error message is shown on failure.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.MasterApi;
import com.torrivel.yipai.biz.entity.PostEntity;
import com.torrivel.yipai.ui.fragment.MasterPostFragment;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MasterPostPresenter {
    private Context context = null;

    private MasterPostFragment postFragment = null;

    public MasterPostPresenter( Context context, MasterPostFragment view ) {
        this.context = context;
        this.postFragment = view;
    }


    /**
     * 加载帖子列表
     * @param id
     */
    public void loadData(String id) {
        // With no fragment attached, no request is made.
        if ( postFragment != null ) {
            postFragment.showLoading();

            App.getApi(MasterApi.class).posts(id, new Callback<ApiResp<ArrayList<PostEntity>>>() {
                @Override
                public void success(ApiResp<ArrayList<PostEntity>> postApiResp, Response response) {
                    // Checked again in the callback because the response arrives later and the
                    // field may be null by then.
                    if (postFragment != null) {
                        postFragment.hideLoading();
                        // The list from the response body is rendered as given.
                        postFragment.render(postApiResp.resp);

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (postFragment != null) {
                        postFragment.showError(error.getMessage());
                    }
                }
            });
        }
    }

}
