/*
 * Backs a detail screen for one user, fixed by userId at construction. Separate calls fetch the
 * user's info and the focus and fens counts, and send a focus request, each reporting to
 * AttentionDetailView with a success flag. The user's UserPaidAuction orders are paged through
 * SimplePagedView. initLoad resets the offset and noMore state and loads the first page. nextPage
 * then advances by pageSize until a short or null page sets noMore.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.AttentionApi;
import com.torrivel.yipai.biz.api.MallApi;
import com.torrivel.yipai.biz.api.UserApi;
import com.torrivel.yipai.biz.entity.Attention;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.biz.entity.UserPaidAuction;
import com.torrivel.yipai.view.AttentionDetailView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 关注详情
 */
public class AttentionDetailPresenter {
    /**
     * Offset of the first page; restore sets offset back to this.
     */
    private static final int START_OFFSET = 0;
    private Context context;
    private SimplePagedView view;
    private AttentionDetailView attentionDetailView;
    private MallApi mallApi;
    private UserApi userApi;
    private String userId;
    private int pageSize = 20;
    /**
     * Index of the first item of the last requested page; with pageSize 20, pages start at 0, 20,
     * 40 and so on.
     */
    private int offset = START_OFFSET;
    /**
     * Set once a page comes back null or shorter than pageSize; only restore clears it.
     */
    private boolean noMore = false;

    public AttentionDetailPresenter(Context context, SimplePagedView view, AttentionDetailView attentionDetailView, String userId) {
        this.context = context;
        this.view = view;
        this.userId = userId;
        this.attentionDetailView = attentionDetailView;
        mallApi = App.getApi(MallApi.class);
        userApi = App.getApi(UserApi.class);
    }

    public void getUserInfo() {
        attentionDetailView.showLoading();
        userApi.userInfo(userId, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                attentionDetailView.hideLoading();
                attentionDetailView.showUserInfo(user, true);
            }

            @Override
            public void failure(RetrofitError error) {
                attentionDetailView.hideLoading();
                // On failure the view gets a null user with false, so showUserInfo must accept
                // null.
                attentionDetailView.showUserInfo(null, false);
                attentionDetailView.showError(error.getMessage());
            }
        });
    }

    public void getAttentionNumber() {
        attentionDetailView.showLoading();
        userApi.userFocus(userId, new Callback<Integer>() {
            @Override
            public void success(Integer integer, Response response) {
                attentionDetailView.hideLoading();
                attentionDetailView.showFocus(integer, true);
            }

            @Override
            public void failure(RetrofitError error) {
                attentionDetailView.hideLoading();
                // Failure reports a count of 0 with false, so the view can tell it apart from a
                // real zero.
                attentionDetailView.showFocus(0, false);
                attentionDetailView.showError(error.getMessage());
            }
        });
    }

    public void getFensNumber() {
        attentionDetailView.showLoading();
        userApi.userFens(userId, new Callback<Integer>() {
            @Override
            public void success(Integer integer, Response response) {
                attentionDetailView.hideLoading();
                attentionDetailView.showFens(integer, true);
            }

            @Override
            public void failure(RetrofitError error) {
                attentionDetailView.hideLoading();
                attentionDetailView.showFens(0, false);
                attentionDetailView.showError(error.getMessage());
            }
        });
    }


    public void addFocus(String fromid) {
        attentionDetailView.showLoading();
        // A new, empty Attention object is sent as the request body; the only value passed in by
        // the caller is fromid.
        App.getApi(AttentionApi.class).addFocus(new Attention(), fromid, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                attentionDetailView.hideLoading();
                attentionDetailView.doFocus(true);
            }

            @Override
            public void failure(RetrofitError error) {
                attentionDetailView.hideLoading();
                attentionDetailView.doFocus(false);
                attentionDetailView.showError(error.getMessage());
            }
        });
    }

    /**
     * The first page's size is not checked, so noMore stays false even when that page is short.
     * The next nextPage call therefore still requests offset 20 before a null or short reply ends
     * paging.
     */
    public void initLoad() {
        restore();
        mallApi.userOrders(userId, offset, pageSize, new Callback<ApiResp<ArrayList<UserPaidAuction>>>() {
            @Override
            public void success(ApiResp<ArrayList<UserPaidAuction>> arrayListApiResp, Response response) {
                view.firstPage(arrayListApiResp.resp);
            }

            @Override
            public void failure(RetrofitError error) {
                view.showError(error.getMessage());
            }
        });
    }

    private void restore() {
        offset = START_OFFSET;
        noMore = false;
    }

    public void nextPage() {
        // Once noMore is set no request is made; the view is only told again.
        if (noMore) {
            view.noMore();
        } else {
            // The offset moves ahead before the request and moves back if it fails, so a failed
            // page is retried on the next call.
            offset += pageSize;
            mallApi.userOrders(userId, offset, pageSize, new Callback<ApiResp<ArrayList<UserPaidAuction>>>() {
                @Override
                public void success(ApiResp<ArrayList<UserPaidAuction>> arrayListApiResp, Response response) {
                    // The noMore test drops a reply that arrives after an earlier reply has
                    // already ended paging, as when two nextPage calls overlap.
                    if (arrayListApiResp.resp == null || noMore) {
                        noMore = true;
                        view.noMore();
                    } else {
                        // Example with pageSize 20: a page of 7 items is still shown, but noMore
                        // becomes true, so the next call stops at the check above without a
                        // request.
                        if (arrayListApiResp.resp.size() < pageSize) {
                            noMore = true;
                        }
                        view.nextPage(arrayListApiResp.resp);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    offset -= pageSize;
                    view.showError(error.getMessage());
                }
            });
        }
    }
}
