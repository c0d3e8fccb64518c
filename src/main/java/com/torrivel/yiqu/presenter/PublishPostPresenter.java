/*
 * Pages through the posts of the user given by uid ten at a time for a PagedView, using
 * postByMaster. initLoad resets offset and noMore and loads the first page; nextPage continues
 * from the stored offset until noMore is set. Failures reach the view as empty pages rather than
 * errors, so the list shows nothing new.
 */
package com.torrivel.yiqu.presenter;

import android.content.Context;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yiqu.view.PagedView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 用户发布的帖子
 */
public class PublishPostPresenter {
    private static final int START_OFFSET = 0;


    private int pageSize = 10;
    private int offset = 0;
    private boolean noMore = false;

    private Context context = null;

    private PagedView view;

    public PublishPostPresenter(Context context, PagedView view) {
        this.context = context;
        this.view = view;
    }

    public void initLoad(int uid) {
        restore();

        YiquApis.postByMaster(uid, offset, pageSize, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                // On failure the view gets an empty first page, not an error.
                view.firstPage(new ArrayList<PostResp>());
            }

            @Override
            public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                // A first page shorter than pageSize does not set noMore here; the end is found by
                // nextPage.
                view.firstPage(baseResp.datalist);
            }
        });
    }

    private void restore() {
        offset = START_OFFSET;
        noMore = false;
    }

    public void nextPage(int uid) {
        if (noMore) {
            view.noMore();
        } else {
            // Offset moves before the call, so with pageSize 10 the second page starts at 10; a
            // failure moves it back.
            offset += pageSize;
            YiquApis.postByMaster(uid, offset, pageSize, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                @Override
                protected void onFail(Request request, Exception e) {
                    offset -= pageSize;
                    view.nextPage(new ArrayList<PostResp>());
                }

                @Override
                public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                    // A null list, or a response arriving after noMore was set, ends paging;
                    // otherwise a short page, say 4 of 10, is shown and marks the last page.
                    if (baseResp.datalist != null && !noMore) {
                        if (baseResp.datalist.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(baseResp.datalist);
                    } else {
                        noMore = true;
                        view.noMore();
                    }
                }
            });
        }
    }
}
