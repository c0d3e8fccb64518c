/*
 * Loads the mall's product list for a category and sort order, in pages numbered from 1, and loads
 * the category menu. firstLoad resets page to 1, shows the first page and records totalPage from
 * the reply. nextLoad compares page with totalPage and either reports that there is no more or
 * fetches the next page. totalPage starts at 0, so nextLoad reports no more until a firstLoad
 * reply has arrived. Results and loading state go to the MallView.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.entity.MallListResp;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.ProductAttribute;
import com.torrivel.yipai.view.MallView;

import java.io.IOException;

public class MallPresenter {

    private static final int FIRST_PAGE = 1;

    private Context context;

    private int page = FIRST_PAGE;

    /**
     * Taken from the reply's total and compared against page as a page count. For example, with a
     * total of 3 and page at 3, nextLoad reports no more.
     */
    private int totalPage;

    private MallView view;

    private boolean noMore = false;

    public MallPresenter(Context context, MallView view) {
        this.context = context;
        this.view = view;
    }

    public void firstLoad(int cateId, String sort) {
        noMore = false;
        page = FIRST_PAGE;
        view.showLoading();
        ApiClient.getInst().mall(cateId, sort, page, new GsonRespCallback<MallListResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                view.hideLoading();
                view.showNetError();
            }

            @Override
            public void onResp(BaseResp<MallListResp> resp) {
                view.hideLoading();
                // A reply with null data hides the loading indicator but leaves the list and
                // totalPage unchanged.
                if (resp.data != null){
                    view.firstPage(resp.data.list);
                    totalPage = resp.data.total;
                }
            }
        });
    }

    public void nextLoad(int cateId, String sort) {
        // For example, with page 2 and totalPage 3, page becomes 3 and page 3 is requested.
        if (page >= totalPage) {
            view.noMore();
        } else {
            // page is advanced before the request, and a failed request rolls it back.
            final int requested = ++page;
            ApiClient.getInst().mall(cateId, sort, page, new GsonRespCallback<MallListResp>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    // The rollback applies only if no later request has moved page since, so a
                    // late failure cannot undo a newer advance.
                    if (page == requested) {
                        page = requested - 1;
                    }
                }

                @Override
                public void onResp(BaseResp<MallListResp> resp) {
                    // A null data field leaves both the list and totalPage unchanged.
                    if (resp.data != null){
                        view.nextPage(resp.data.list);
                        totalPage = resp.data.total;
                    }
                }
            });
        }
    }

    public void loadMallCateList(){
        ApiClient.getInst().mallCategories(new GsonRespCallback<ProductAttribute>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<ProductAttribute> resp) {
                // The menu is rendered only when the reply and its list are present; a failure is
                // ignored.
                if (resp != null && resp.datalist != null) {
                    view.renderMenu(resp.datalist);
                }
            }
        });
    }
}
