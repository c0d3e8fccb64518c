/*
 * Loads the current user's bidding records in pages of ten into a SimplePagedView and keeps the
 * server time sent with each reply. initLoad resets paging and fetches offset 0, and nextPage
 * fetches later pages until a null or short page arrives. serverTime is overwritten by every
 * successful reply, first page or later, so it holds the time from the latest response.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.entity.BiddingItem;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;

/**
 *我的竞拍
 */
public class MyBiddingPresenter {
    private Context context;
    private SimplePagedView view;

    private static final int START_OFFSET = 0;
    private int pageSize = 10;
    private int offset = START_OFFSET;
    private boolean noMore = false;
    /**
     * Server time from the most recent successful reply; null until a reply or setServerTime sets
     * it.
     */
    private Date serverTime;

    public MyBiddingPresenter(Context context, SimplePagedView view) {
        this.context = context;
        this.view = view;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * 初始化加载
     */
    public void initLoad() {
        restore();

        ApiClient.getInst().myBiddings(START_OFFSET, pageSize, new GsonRespCallback<BiddingItem>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // For the first page, any IO failure is shown as a network error, not only an
                // unresolved host.
                view.showNetError();
            }

            @Override
            public void onResp(BaseResp<BiddingItem> baseResp) {
                // Stored before the list reaches the view, so code run during firstPage already
                // sees the new time.
                setServerTime(baseResp.serverTime);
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

        // Offset moves by pageSize (10) before the request and moves back if it fails.
        offset = offset + pageSize;
        ApiClient.getInst().myBiddings(offset, pageSize, new GsonRespCallback<BiddingItem>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // Example: a failed request at 20 sets the offset back to 10, so that page is
                // asked for again next time.
                offset = offset - pageSize;
                if (e instanceof UnknownHostException) {
                    view.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<BiddingItem> baseResp) {
                // Updated even when the reply turns out to be null or marks the end.
                setServerTime(baseResp.serverTime);
                if (baseResp.datalist == null || noMore) {
                    noMore = true;
                    view.noMore();
                } else {
                    // Fewer than ten items, e.g. 4, still shows the page but stops later requests.
                    if (baseResp.datalist.size() < pageSize) {
                        noMore = true;
                    }
                    view.nextPage(baseResp.datalist);
                }
            }
        });
    }
}
