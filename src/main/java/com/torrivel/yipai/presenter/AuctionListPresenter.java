/*
 * Pages through auctions of one category for a list screen and builds a category list. Paging uses
 * an offset and a noMore flag: initLoad resets both and loads the first page into SimplePagedView,
 * and nextPage advances by pageSize. Auction requests use BaseCallback bound to auctionListView,
 * and this class overrides its requestSuccess and requestFailed hooks.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.http.BaseCallback;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AuctionApi;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.biz.entity.Category;
import com.torrivel.yipai.view.AuctionListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 竞拍列表
 */
public class AuctionListPresenter {
    private static final int START_OFFSET = 0;
    private Context context;
    private SimplePagedView view;
    private AuctionListView auctionListView;
    /**
     * Five items per page, so pages start at offsets 0, 5, 10 and so on.
     */
    private int pageSize = 5;
    private int offset = START_OFFSET;
    private boolean noMore = false;

    public AuctionListPresenter(Context context, SimplePagedView view, AuctionListView auctionListView) {
        this.context = context;
        this.view = view;
        this.auctionListView = auctionListView;
    }

    /**
     * cateId goes to the API unchanged and is not stored, so callers must pass the same id to
     * nextPage.
     */
    public void initLoad(String cateId) {
        restore();
        App.getApi(AuctionApi.class).loadAuctions(offset, pageSize, cateId, new BaseCallback<ApiResp<ArrayList<Auction>>>(auctionListView) {
            @Override
            protected void requestSuccess(ApiResp<ArrayList<Auction>> arrayListApiResp, Response response) {
                view.firstPage(arrayListApiResp.resp);
            }

            // Left empty, so nothing beyond what BaseCallback does is added for a failed first
            // page.
            @Override
            protected void requestFailed(RetrofitError error) {

            }
        });
    }

    private void restore() {
        offset = START_OFFSET;
        noMore = false;
    }

    public void nextPage(String cateId) {
        if (noMore) {
            view.noMore();
        } else {
            offset += pageSize;
            App.getApi(AuctionApi.class).loadAuctions(offset, pageSize, cateId, new BaseCallback<ApiResp<ArrayList<Auction>>>(auctionListView) {
                @Override
                protected void requestSuccess(ApiResp<ArrayList<Auction>> arrayListApiResp, Response response) {
                    if (arrayListApiResp.resp == null || noMore) {
                        noMore = true;
                        view.noMore();
                    } else {
                        // With pageSize 5, a page of 3 items is shown and sets noMore, which stops
                        // further requests.
                        if (arrayListApiResp.resp.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(arrayListApiResp.resp);
                    }
                }

                // failure is overridden instead of requestFailed so that the offset is rolled back
                // before BaseCallback's own failure handling runs through super.
                @Override
                public void failure(RetrofitError error) {
                    offset -= pageSize;
                    super.failure(error);
                }

                @Override
                protected void requestFailed(RetrofitError error) {

                }
            });
        }
    }

    /**
     * Returns at once with a list that holds only the "-1" entry labelled 全部. Server categories
     * are appended when the callback runs, so callers see the list grow after this method returns.
     */
    public ArrayList<Category> loadCateList() {
        final ArrayList<Category> cateList = new ArrayList<>();
        Category allCate = new Category("-1", "全部");
        cateList.add(allCate);
        App.getApi(AuctionApi.class).loadCategories(new Callback<ApiResp<ArrayList<Category>>>() {
            @Override
            public void success(ApiResp<ArrayList<Category>> arrayListApiResp, Response response) {
                // A null resp leaves only the 全部 entry in the list.
                if (arrayListApiResp.resp != null) {
                    cateList.addAll(arrayListApiResp.resp);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list keeps its single entry and the error message goes to the
                // view.
                auctionListView.showError(error.getMessage());
            }
        });
        return cateList;
    }
}
