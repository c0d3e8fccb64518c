/*
 * Pages through auction lists for one category, eight items per request, feeding an
 * AuctionListView. initLoad resets the paging state and fetches the first page. nextPage then
 * steps forward by pageSize until a short or null page sets noMore, after which it answers
 * view.noMore() without a request. Category id 0 goes through postPagedReq("auction_getAuctions",
 * …) and any other id goes through auctions(cateId, …). Since the offset is not tied to a
 * category, nextPage should get the same cateId as the last initLoad.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.entity.AuctionV2;
import com.torrivel.yipai.biz.entity.CategoryV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.AuctionListView;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class AuctionListPresenterV2 {

    private static final int START_OFFSET = 0;

    /**
     * Serves both as the request limit and as the step by which the offset moves.
     */
    private int pageSize = 8;

    /**
     * Offset of the page last asked for by nextPage; initLoad always requests from START_OFFSET
     * and resets this to 0.
     */
    private int offset = 0;

    /**
     * Only nextPage responses set this; the first page's size is never checked, so even a short
     * first page leaves it false.
     */
    private boolean noMore = false;

    private Context context;

    private AuctionListView view;

    public AuctionListPresenterV2(Context context, AuctionListView view) {
        this.context = context;
        this.view = view;
    }

    public void initLoad(int cateId) {
        restore();
        // Id 0 is the "全部" entry that loadCateList puts first, so it uses the generic paged
        // request instead of a category query.
        if (cateId == 0) {
            ApiClient.getInst().postPagedReq("auction_getAuctions", START_OFFSET, pageSize, new GsonRespCallback<AuctionV2>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    // Any first-page failure shows the network error, whereas nextPage reports
                    // only an unknown host.
                    view.showNetError();
                }

                @Override
                public void onResp(BaseResp<AuctionV2> resp) {
                    view.hideLoading();
                    view.initAuctionList(resp.datalist, resp.serverTime);
                }
            });
        } else {
            ApiClient.getInst().auctions(cateId, START_OFFSET, pageSize, new GsonRespCallback<AuctionV2>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    view.showNetError();
                }

                @Override
                public void onResp(BaseResp<AuctionV2> resp) {
                    view.hideLoading();
                    view.initAuctionList(resp.datalist, resp.serverTime);
                }
            });
        }
    }

    private void restore() {
        offset = 0;
        noMore = false;
    }

    public void nextPage(int cateId) {
        if (noMore) {
            view.noMore();
        } else {
            // The offset is advanced before the request and is rolled back if the request
            // fails. For example, a failed page at 16 means the next call asks for 16 again.
            offset += pageSize;
            if (cateId == 0) {
                ApiClient.getInst().postPagedReq("auction_getAuctions", offset, pageSize, new GsonRespCallback<AuctionV2>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        offset -= pageSize;
                        // Other failures only roll the offset back, with no view call.
                        if (e instanceof UnknownHostException) {
                            view.showNetError();
                        }
                    }

                    @Override
                    public void onResp(BaseResp<AuctionV2> resp) {
                        // noMore can already be true if an overlapping earlier reply set it; the
                        // page is then dropped and loading is not hidden here.
                        if (null == resp.datalist || noMore) {
                            noMore = true;
                            view.noMore();
                            return;
                        }
                        // With pageSize 8, a reply of 5 items is still shown but ends paging. A
                        // full reply of 8 keeps going, and if the next reply is empty, 0 < 8 ends
                        // it with an empty append.
                        if (resp.datalist.size() < pageSize) {
                            noMore = true;
                        }
                        view.hideLoading();
                        view.nextAuctionList(resp.datalist, resp.serverTime);
                    }
                });
            } else {
                // Same offset and noMore handling as the branch for id 0; only the request
                // differs.
                ApiClient.getInst().auctions(cateId, offset, pageSize, new GsonRespCallback<AuctionV2>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        offset -= pageSize;
                        if (e instanceof UnknownHostException) {
                            view.showNetError();
                        }
                    }

                    @Override
                    public void onResp(BaseResp<AuctionV2> resp) {
                        if (null == resp.datalist || noMore) {
                            noMore = true;
                            view.noMore();
                            return;
                        }
                        if (resp.datalist.size() < pageSize) {
                            noMore = true;
                        }
                        view.hideLoading();
                        view.nextAuctionList(resp.datalist, resp.serverTime);
                    }
                });
            }

        }
    }


    /**
     * Builds the category list for the view, starting with a local entry of id 0 that initLoad and
     * nextPage treat as all auctions.
     */
    public void loadCateList() {
        final ArrayList<CategoryV2> cateList = new ArrayList<CategoryV2>();
        CategoryV2 cate0 = new CategoryV2();
        cate0.setId(0);
        cate0.setName("全部");
        cateList.add(cate0);
        ApiClient.getInst().auctionCategories(new GsonRespCallback<CategoryV2>() {
            @Override
            protected void onFail(Request request, IOException exception) {
            }

            @Override
            public void onResp(BaseResp<CategoryV2> resp) {
                // renderCate is only called when the list is present; on failure or a null list
                // the view gets nothing, not even the "全部" entry.
                if (null != resp.datalist) {
                    cateList.addAll(resp.datalist);
                    view.renderCate(cateList);
                }
            }
        });
    }


}
