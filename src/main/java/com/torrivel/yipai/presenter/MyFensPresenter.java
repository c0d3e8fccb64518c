/*
 * Manages the current user's fans list: paged loading into a SimplePagedView, plus follow,
 * cancel-follow and name search, whose results go to MyFensView. Pages hold eight items. initLoad
 * resets the offset and no-more flag and loads offset 0, while nextPage advances by pageSize and
 * stops after a null or short page. Errors from the first load, follow, cancel and search go to
 * MyFensView, while next-page errors go to the paged view.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.entity.FensEntityV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.MyFensView;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONObject;

/**
 *我的粉丝
 */
public class MyFensPresenter {
    private Context context;
    private SimplePagedView view;
    /**
     * Receives outcomes outside paging: network errors, follow and cancel results, toasts and
     * search results.
     */
    private MyFensView myFensView;

    private static final int START_OFFSET = 0;
    private int pageSize = 8;
    private int offset = START_OFFSET;
    private boolean noMore = false;

    public MyFensPresenter(Context context, SimplePagedView view, MyFensView myFensView) {
        this.context = context;
        this.view = view;
        this.myFensView=myFensView;
    }

    /**
     * 初始化加载
     */
    public void initLoad() {
        restore();

        ApiClient.getInst().myFensList(START_OFFSET, pageSize, new GsonRespCallback<FensEntityV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Only unresolved-host errors reach the view; other failures of the first page
                // give no callback.
                if (e instanceof UnknownHostException) {
                    myFensView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<FensEntityV2> baseResp) {
                view.firstPage(baseResp.datalist);
            }
        });
    }

    private void restore() {
        offset = 0;
        noMore = false;
    }

    /**
     * 加载下一页
     */
    public void nextPage() {
        if (noMore) {
            view.noMore();
            return;
        }

        // Offset moves by pageSize (8) before the request and is moved back on failure.
        offset = offset + pageSize;
        // Kept so the failure handler rolls back only its own step.
        final int requestedOffset = offset;
        ApiClient.getInst().myFensList(offset, pageSize, new GsonRespCallback<FensEntityV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Example: a failed request at 16 returns the offset to 8, unless a reset or
                // another call has already changed it.
                if (offset == requestedOffset) {
                    offset = requestedOffset - pageSize;
                }
                if (e instanceof UnknownHostException) {
                    view.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<FensEntityV2> baseResp) {
                // noMore is read again since another reply may have marked the end while this one
                // was in flight.
                if (baseResp.datalist == null || noMore) {
                    noMore = true;
                    view.noMore();
                } else {
                    if (baseResp.datalist.size() < pageSize) {
                        // A short page, e.g. 5 of 8, is shown and then ends paging.
                        noMore = true;
                    }
                    view.nextPage(baseResp.datalist);
                }
            }
        });
    }

    /**
     * Reports whether the server accepted it.
     */
    public void cancelEachFocus(int target){
        // Uses the same cancelFocus request as MyAttentionPresenter; only an unresolved-host
        // failure is reported, and other failures give no result callback.
        ApiClient.getInst().cancelFocus(target, new GsonRespCallback<JSONObject>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if (e instanceof UnknownHostException) {
                    myFensView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<JSONObject> baseResp) {
                // The result is the response's success flag.
                myFensView.resultStatus(baseResp.isSuccess());
            }
        });
    }


    /**
     * Follows the given user; the view gets the server's success flag, a network error on an
     * unresolved host, or a toast for any other IO failure.
     */
    public void addFocus(int from){
        ApiClient.getInst().addFocus(from, new GsonRespCallback<JSONObject>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if (e instanceof UnknownHostException) {
                    if (e instanceof UnknownHostException) {
                        myFensView.showNetError();
                    }
                }else {
                    // Any other IO failure becomes a short toast instead of the network-error
                    // display.
                    myFensView.showToast("关注失败");
                }
            }

            @Override
            public void onResp(BaseResp<JSONObject> baseResp) {
                myFensView.resultStatus(baseResp.isSuccess());
            }
        });
    }

    /**
     * Searches with the key "from" instead of the "target" used for the attention list; results go
     * straight to render and leave paging state untouched.
     */
    public void searchFocus(String name){
        ApiClient.getInst().searchList("from",name, new GsonRespCallback<FensEntityV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if (e instanceof UnknownHostException) {
                    myFensView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<FensEntityV2> baseResp) {
                myFensView.render(baseResp.datalist);
            }
        });
    }
}
