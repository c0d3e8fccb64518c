/*
 * Supports a master's detail screen: it loads the profile, follows the master, joins the master's
 * room, fetches share parameters, and lists the master's auctions and posts. Profile, follow,
 * join, share and post results go to MasterDetailV2View, while auction pages go to the separate
 * SimplePagedView. The auction list is paged by offset. initArtwork resets offset and noMore and
 * loads the first page, and nextPage advances by pageSize until a reply is null or shorter than a
 * page. initArtwork should therefore run before nextPage. Each request is asynchronous and only
 * updates the view from its callback.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.payshare.ShareParam;
import com.torrivel.yipai.biz.entity.MasterArtworkV2;
import com.torrivel.yipai.biz.entity.MasterDetailV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yipai.view.MasterDetailV2View;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class MasterDetailPresenter {

    private Context context = null;

    private MasterDetailV2View view = null;

    /**
     * Offset of the last auction page requested: 0, then 10, then 20 with the default page size.
     */
    private int offset = 0;

    /**
     * Number of auctions asked for per request; a shorter reply marks the last page.
     */
    private int pageSize = 10;

    /**
     * Set by nextPage when a reply is null or short, and reset by restore; while it is true,
     * nextPage sends nothing.
     */
    private boolean noMore = false;

    /**
     * Receives the auction pages (first, next, no more), separately from the detail view.
     */
    private SimplePagedView simplePagedView;

    public MasterDetailPresenter(Context context, MasterDetailV2View view, SimplePagedView simplePagedView) {
        this.context = context;
        this.view = view;
        this.simplePagedView = simplePagedView;
    }

    public void loadMaster(int id) {
        ApiClient.getInst().masterDetail(id, new GsonRespCallback<MasterDetailV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Only an unknown-host failure is shown; other failures of the profile request are
                // dropped.
                if (e instanceof UnknownHostException){
                    view.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<MasterDetailV2> resp) {
                view.renderMaster(resp.data);
            }
        });
    }

    public void follow(int masterId){
        ApiClient.getInst().addFocus(masterId, new GsonRespCallback<JSONObject>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if (e instanceof UnknownHostException){
                    view.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<JSONObject> resp) {
                // isSuccess decides between followSuccess and followFail, and followFail carries
                // the server's message.
                if (resp.isSuccess()) {
                    view.followSuccess();
                } else {
                    view.followFail(resp.message);
                }
            }
        });
    }

    public void joinRoom(int masterId){
        // The master id is sent as the room id, and any reply counts as a successful join whatever
        // its content.
        ApiClient.getInst().joinRoom(masterId, new GsonRespCallback<JSONObject>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if (e instanceof UnknownHostException){
                    view.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<JSONObject> resp) {
                view.joinSuccess();
            }
        });
    }

    /**
     * async share details by network
     *
     * @param id share id
     */
    public void getShareParam(int id){
        ApiClient.getInst().shareParams(id, "master", new GsonRespCallback<ShareParam>() {
            @Override
            protected void onFail(Request request, IOException e) {
                view.showToast("分享失败!");
            }

            @Override
            public void onResp(BaseResp<ShareParam> resp) {
                // A null reply or missing data shows the same toast as a network failure.
                if (resp != null && resp.data != null) {
                    Log.e("onResp: ", resp.toString());
                    view.share(resp.data);
                }else {
                    view.showToast("分享失败!");
                }
            }

        });
    }

    private void restore() {
        // Puts auction paging back at the first page with more pages assumed.
        offset = 0;
        noMore = false;
    }

    public void initArtwork(int masterId) {
        restore();
        // With a null view nothing is requested, though the paging state is still reset.
        if (view != null) {
            view.showLoading();
            // The first page's size is not checked, so a short first page leaves noMore false, and
            // the end is found by the next nextPage reply.
            ApiClient.getInst().masterAuctions(masterId, offset, pageSize, new GsonRespCallback<MasterArtworkV2>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    // Any network error hides the loading indicator and is shown.
                    view.hideLoading();
                    view.showNetError();
                }

                @Override
                public void onResp(BaseResp<MasterArtworkV2> resp) {
                    view.hideLoading();
                    simplePagedView.firstPage(resp.datalist);
                }
            });
        }
    }

    public void nextPage(int masterId) {
        // When CustomUtils.isFastClick reports a fast click, the call does nothing at all.
        if (!CustomUtils.isFastClick()) {
            if (noMore) {
                simplePagedView.noMore();
            } else {
                // The offset moves forward before the request; from 0 the second page asks for
                // offset 10.
                offset += pageSize;
                ApiClient.getInst().masterAuctions(masterId, offset, pageSize, new GsonRespCallback<MasterArtworkV2>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        // Undoing the advance lets a retry ask for the same offset; only an
                        // unknown-host failure is shown to the view.
                        offset -= pageSize;
                        if (e instanceof UnknownHostException){
                            view.showNetError();
                        }
                    }

                    @Override
                    public void onResp(BaseResp<MasterArtworkV2> resp) {
                        // A null list, or noMore already set by an earlier reply, ends paging
                        // without adding items.
                        if (resp.datalist == null || noMore) {
                            noMore = true;
                            simplePagedView.noMore();
                            return;
                        }

                        // For example, 6 items against a page size of 10: this page is still
                        // shown, and the next call reports no more.
                        if (resp.datalist.size() < pageSize) {
                            noMore = true;
                        }

                        simplePagedView.nextPage(resp.datalist);
                    }
                });
            }
        }
    }

    public void loadPost(int uid) {
        if (view != null) {
            view.showLoading();
            // All posts are fetched in one request from offset 0 with size 1000, with no paging.
            ApiClient.getInst().masterPosts(uid, 0, 1000, new GsonRespCallback<PostResp>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    view.hideLoading();
                    view.showNetError();
                }

                @Override
                public void onResp(BaseResp<PostResp> resp) {
                    view.hideLoading();
                    view.renderPost(resp.datalist);
                }
            });
        }
    }
}
