/*
 * Loads a master's artworks, returned as auction entries, into the fragment given at construction.
 * It shows loading while the request runs and, on failure, the error message.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.ui.fragment.MasterArtworkFragment;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 大师的呈现Presenter
 */

public class MasterArtworkPresenter {
    private Context context = null;
    private MasterArtworkFragment artworkView = null;

    public MasterArtworkPresenter(Context context, MasterArtworkFragment view) {
        this.context = context;
        this.artworkView = view;
    }

    public void loadData(String uid) {
        // artworkView is never reassigned after construction, so these checks matter only when
        // null was passed in.
        if (artworkView != null) {
            artworkView.showLoading();
            AuctionApi auctionApi = App.getApi(AuctionApi.class);
            auctionApi.masterArtwork(uid, new Callback<ApiResp<ArrayList<Auction>>>() {
                @Override
                public void success(ApiResp<ArrayList<Auction>> artworksResp, Response response) {
                    if (artworkView != null) {
                        artworkView.hideLoading();
                        // resp is passed on as received, which may be null.
                        artworkView.render(artworksResp.resp);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (artworkView != null) {
                        // Failure shows the Retrofit error message.
                        artworkView.showError(error.getMessage());
                    }
                }
            });
        }
    }
}
