/*
 * Drives the current user's attention list: paged loading into a SimplePagedView, plus cancelling
 * a follow and searching by name through MyAttentionView. Pages hold eight items. initLoad resets
 * the offset and no-more flag and loads offset 0, while nextPage loads later pages until a null or
 * short page arrives. Errors from the first load, cancel and search go to MyAttentionView, while
 * next-page errors go to the paged view.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.entity.AttentionV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.MyAttentionView;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONObject;

/**
 *我的关注
 */
public class MyAttentionPresenter {
    private Context context;
    private SimplePagedView view;
    /**
     * Receives what the paged view does not handle: first-load network errors, cancel outcomes and
     * search results.
     */
    private MyAttentionView myAttentionView;

    private static final int START_OFFSET = 0;
    private int pageSize = 8;
    private int offset = START_OFFSET;
    private boolean noMore = false;

    public MyAttentionPresenter(Context context, SimplePagedView view, MyAttentionView myAttentionView) {
        this.context = context;
        this.view = view;
        this.myAttentionView=myAttentionView;
    }

    /**
     * 初始化加载
     */
    public void initLoad() {
        restore();

        ApiClient.getInst().myAttentions(START_OFFSET, pageSize, new GsonRespCallback<AttentionV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if (e instanceof UnknownHostException) {
                    // Only unresolved-host errors are reported; other failures of the first page
                    // give no callback.
                    myAttentionView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<AttentionV2> baseResp) {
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

        // Offset moves by pageSize (8) before the request and moves back if it fails.
        offset = offset + pageSize;
        ApiClient.getInst().myAttentions(offset, pageSize, new GsonRespCallback<AttentionV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Example: a failed request at 16 brings the offset back to 8, so the next
                // nextPage asks for 16 again.
                offset = offset - pageSize;
                if (e instanceof UnknownHostException) {
                    view.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<AttentionV2> baseResp) {
                // noMore is checked again here because an earlier reply may already have marked
                // the end.
                if (baseResp.datalist == null || noMore) {
                    noMore = true;
                    view.noMore();
                } else {
                    if (baseResp.datalist.size() < pageSize) {
                        // A short page is still shown but stops further requests.
                        noMore = true;
                    }
                    view.nextPage(baseResp.datalist);
                }
            }
        });
    }

    /**
     * The view is told whether the server accepted it.
     */
    public void cancelFocus(int target){
        ApiClient.getInst().cancelFocus(target, new GsonRespCallback<JSONObject>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Any IO failure gives the view false, plus a network error when the host could
                // not be resolved.
                myAttentionView.resultStatus(false);
                if (e instanceof UnknownHostException) {
                    myAttentionView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<JSONObject> baseResp) {
                // The outcome is the response's success flag.
                myAttentionView.resultStatus(baseResp.isSuccess());
            }
        });
    }
    /**
     * Searches with the fixed key "target" and the given name; results go straight to render, and
     * offset and noMore are left untouched.
     */
    public void searchFocus(String name){
        ApiClient.getInst().searchList("target",name, new GsonRespCallback<AttentionV2>() {
            @Override
            protected void onFail(Request request, IOException e) {
                if (e instanceof UnknownHostException) {
                    myAttentionView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<AttentionV2> baseResp) {
                myAttentionView.render(baseResp.datalist);
            }
        });
    }


}
