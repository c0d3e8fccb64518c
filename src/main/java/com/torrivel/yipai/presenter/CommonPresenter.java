/*
 * Builds category lists for auctions and for the mall, each starting with a local entry of id 0
 * named "全部". Both methods return their list at once while the category request is still pending.
 * The server's categories are appended inside the callback whenever it arrives. Failures are
 * ignored and leave only the leading entry.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.entity.CategoryV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;

import java.io.IOException;
import java.util.ArrayList;

public class CommonPresenter {

    private Context context;

    public CommonPresenter(Context context) {
        this.context = context;
    }


    /**
     * A caller reading the list right after the return sees one entry. Later additions happen when
     * the response is delivered, and the caller gets no signal that the list has grown.
     */
    public ArrayList<CategoryV2> loadAuctionCateList() {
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
                if (null != resp.datalist) {
                    cateList.addAll(resp.datalist);
                }
            }
        });
        return cateList;
    }

    /**
     * Works like the auction variant but queries the mall categories; the returned list likewise
     * grows only after the response arrives.
     */
    public ArrayList<CategoryV2> loadMallCateList() {
        final ArrayList<CategoryV2> cateList = new ArrayList<CategoryV2>();
        CategoryV2 cate0 = new CategoryV2();
        cate0.setId(0);
        cate0.setName("全部");
        cateList.add(cate0);
        ApiClient.getInst().mallCategories(new GsonRespCallback<CategoryV2>() {
            @Override
            protected void onFail(Request request, IOException exception) {
            }

            @Override
            public void onResp(BaseResp<CategoryV2> resp) {
                // Both the response and its list are checked for null before appending.
                if (null != resp && null != resp.datalist) {
                    cateList.addAll(resp.datalist);
                }
            }
        });
        return cateList;
    }

}
