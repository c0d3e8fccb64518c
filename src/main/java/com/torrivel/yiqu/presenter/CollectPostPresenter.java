/*
 * Pages through a user's collected posts ten at a time for a SimplePagedView, keeping offset and
 * noMore between calls. initLoad resets both and asks for the first page; nextPage then moves
 * offset forward by pageSize and asks for the next one, unless noMore is already set. Results and
 * network failures go back to the view through its callbacks.
 */
package com.torrivel.yiqu.presenter;

import android.content.Context;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.data.PostResp;

import java.util.ArrayList;

import okhttp3.Request;

public class CollectPostPresenter {
    private static final int START_OFFSET = 0;


    private int pageSize = 10;
    private int offset = 0;
    private boolean noMore = false;

    private Context context = null;

    private SimplePagedView view;

    public CollectPostPresenter(Context context, SimplePagedView view) {
        this.context = context;
        this.view = view;
    }

    public void initLoad(int uid) {
        restore();

        YiquApis.collectPosts(uid, offset, pageSize, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
            @Override
            protected void onFail(Request request, Exception e) {
                view.showNetError();
            }

            @Override
            public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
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
            // Offset advances before the request, so with pageSize 10 the first nextPage asks from
            // 10 and the next from 20.
            offset += pageSize;
            YiquApis.collectPosts(uid, offset, pageSize, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                @Override
                protected void onFail(Request request, Exception e) {
                    view.showNetError();
                }

                @Override
                public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                    // A page shorter than pageSize, say 7 of 10, is still shown but marks the end;
                    // a null list ends paging at once.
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
