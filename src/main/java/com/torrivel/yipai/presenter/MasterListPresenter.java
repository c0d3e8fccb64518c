/*
 * Loads a paged list of master entries, eight per request, into a SimplePagedView. initLoad resets
 * state and fetches offset 0. nextPage advances the offset by pageSize, fetches the next page and
 * stops once a null or short page arrives.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.MasterListItem;

import java.io.IOException;
import java.net.UnknownHostException;

public class MasterListPresenter {
    private Context context;
    private SimplePagedView view;

    private static final int START_OFFSET = 0;
    /**
     * Eight items per page; a reply with fewer than eight marks the end of the list.
     */
    private int pageSize = 8;
    private int offset = START_OFFSET;
    private boolean noMore = false;

    public MasterListPresenter(Context context, SimplePagedView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 初始化加载
     */
    public void initLoad() {
        restore();

        ApiClient.getInst().masters(START_OFFSET, pageSize, new GsonRespCallback<MasterListItem>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // For the first page only unresolved-host failures are shown; other IO errors give
                // the view no callback.
                if (e instanceof UnknownHostException) {
                    if (e instanceof UnknownHostException) {
                        view.showNetError();
                    }
                }
            }

            @Override
            public void onResp(BaseResp<MasterListItem> baseResp) {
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

        offset = offset + pageSize;
        final int requestedOffset = offset;
        // On failure the error is shown and the offset is rolled back, so the next attempt
        // retries that page.
        ApiClient.getInst().masters(offset, pageSize, new GsonRespCallback<MasterListItem>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // The rollback is guarded: when a request at 16 fails, the offset returns to 8
                // only if nothing has changed it since.
                if (offset == requestedOffset) {
                    offset = requestedOffset - pageSize;
                }
                // Unlike initLoad, every IO failure here is shown as a network error.
                view.showNetError();
            }

            @Override
            public void onResp(BaseResp<MasterListItem> baseResp) {
                // A null response object is handled the same way as a null list, ending paging.
                if (baseResp == null || baseResp.datalist == null || noMore) {
                    noMore = true;
                    view.noMore();
                } else {
                    if (baseResp.datalist.size() < pageSize) {
                        noMore = true;
                    }
                    view.nextPage(baseResp.datalist);
                }
            }
        });
    }

}
