/*
 * Loads the user's favourite products into a SimplePagedView and removes single favourites,
 * reporting removals to a separate FavorCancelView. initLoad resets paging and asks for offset 0.
 * Each nextPage call asks for the next offset in steps of 10 until the paging stops. Every request
 * here uses TYPE_PRODUCT, which is the only difference from the auction favourites.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.Constants;
import com.torrivel.yipai.biz.entity.CollectProductItem;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.FavorCancelView;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Pages through the favourite products, TYPE_PRODUCT, 10 per page, using the same offset and
 * noMore rules as the auction favourites.
 */
public class CollectProductPresenter {

    private static final int START_OFFSET = 0;

    private int pageSize = 10;

    private int offset = 0;

    private boolean noMore = false;

    private Context context = null;

    /**
     * Receives the first page, later pages, noMore and network errors.
     */
    private SimplePagedView view;
    
    /**
     * Receives only the removal result, so it can be a different object from view.
     */
    private FavorCancelView fview;

    public CollectProductPresenter(Context context, SimplePagedView view, FavorCancelView fview) {
        this.context = context;
        this.view = view;
        this.fview = fview;
    }

    public void initLoad() {
        restore();
        ApiClient.getInst().favorList(Constants.FavorType.TYPE_PRODUCT, START_OFFSET, pageSize, new GsonRespCallback<CollectProductItem>() {
            @Override
            protected void onFail(Request request, IOException exception) {
                // Any first-page failure shows the network error; the first page's size is not
                // checked, so noMore stays false after initLoad.
                view.showNetError();
            }

            @Override
            public void onResp(BaseResp<CollectProductItem> resp) {
                view.firstPage(resp.datalist);
            }
        });
    }

    private void restore() {
        offset = 0;
        noMore = false;
    }

    public void nextPage() {
        if (noMore) {
            view.noMore();
        } else {
            // The offset advances before the request and is stepped back if the request fails.
            offset += pageSize;
            ApiClient.getInst().favorList(Constants.FavorType.TYPE_PRODUCT, offset, pageSize, new GsonRespCallback<CollectProductItem>() {
                @Override
                protected void onFail(Request request, IOException exception) {
                    offset -= pageSize;
                    if (exception instanceof UnknownHostException) {
                        view.showNetError();
                    }
                }

                @Override
                public void onResp(BaseResp<CollectProductItem> resp) {
                    // noMore may already be true if overlapping nextPage calls both sent requests;
                    // the later reply is then discarded.
                    if (null == resp.datalist || noMore) {
                        noMore = true;
                        view.noMore();
                        return;
                    }
                    // Example: at offset 20, a reply of 3 items is shown and sets noMore; a reply
                    // of 10 keeps paging.
                    if (resp.datalist.size() < pageSize) {
                        noMore = true;
                    }
                    view.nextPage(resp.datalist);
                }
            });
        }
    }
    
	 /**
	  * The id is deleted under TYPE_PRODUCT. A failure is only logged, and cancelFavorSuss is not
	  * called.
	  */
	 public void cancelFavor(int id) {
		 
		 ApiClient.getInst().favorDelete(id, Constants.FavorType.TYPE_PRODUCT, new GsonRespCallback<Void>() {
				@Override
				protected void onFail(Request request, IOException e) {
					Log.e("error", "------");
				}
				
				@Override
				public void onResp(BaseResp<Void> resp) {
					// Only the remote delete is confirmed; the paged list, offset and noMore are
					// not touched.
					fview.cancelFavorSuss();
				}
			});
	}

}
