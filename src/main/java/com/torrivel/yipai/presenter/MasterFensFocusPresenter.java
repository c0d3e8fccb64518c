/*
 * Loads a user's attention list or fans list page by page for one screen, chosen by a boolean
 * flag: true uses attentionList, false uses fensList. Each list keeps its own offset and no-more
 * flag, so moving through one list does not change the other's position. initLoad resets the
 * chosen list's state and requests its first page. nextPage then asks for successive pages of
 * pageSize items and pushes them into the shared SimplePagedView. addFocus is a separate one-shot
 * request whose outcome goes to the MasterFensFocusView.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.entity.PersonalFens;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.MasterFensFocusView;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONObject;

/**
 *粉丝/关注
 */
public class MasterFensFocusPresenter {
    private Context context;
    private SimplePagedView simplePagedView;
    private MasterFensFocusView view;

    private static final int START_OFFSET = 0;
    /**
     * Items requested per page, and also the size below which a reply is taken as the last page.
     */
    private int pageSize = 10;

    /**
     * Offset of the last fans page requested, kept apart from focusOffset so each list pages on
     * its own.
     */
    private int fensOffset = START_OFFSET;
    private int focusOffset = START_OFFSET;
    /**
     * Set once a focus page comes back null or with fewer than pageSize items; after that,
     * nextPage only calls noMore() on the view.
     */
    private boolean focusNoMore = false;
    private boolean fensNoMore = false;

    public MasterFensFocusPresenter(Context context, SimplePagedView simplePagedView, MasterFensFocusView view) {
        this.context = context;
        this.simplePagedView = simplePagedView;
        this.view=view;
    }

    /**
     * Any IO failure reaches the view as a network error.
     */
    public void addFocus(int fromId){
        // The response body is not inspected: any reply reaches the view as operationResult(),
        // whatever it contains.
        ApiClient.getInst().addFocus(fromId, new GsonRespCallback<JSONObject>() {
            @Override
            protected void onFail(Request request, IOException e) {
                view.showNetError();
            }
            @Override
            public void onResp(BaseResp<JSONObject> baseResp) {
                view.operationResult();
            }
        });
    }
    /**
     * 初始化加载
     */
   public void initLoad(boolean flag,int userId) {
        // With flag true the attention list and its focus state are used; with false, the fans
        // list and its fens state.
        if (flag){
            // Resetting first means the next nextPage asks for offset pageSize, e.g. 10, right
            // after this first page at 0.
            focusRestore();
            ApiClient.getInst().attentionList(userId, START_OFFSET, pageSize, new GsonRespCallback<PersonalFens>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    // Only unresolved-host failures reach the view; other IO errors on the first
                    // page produce no callback.
                    if (e instanceof UnknownHostException) {
                        simplePagedView.showNetError();
                    }
                }

                @Override
                public void onResp(BaseResp<PersonalFens> baseResp) {
                    // datalist is passed on as is, including null; a short first page does not set
                    // focusNoMore, since only nextPage replies set it.
                    simplePagedView.firstPage(baseResp.datalist);
                }
            });
        }else {
            fensRestore();
            ApiClient.getInst().fensList(userId, START_OFFSET, pageSize, new GsonRespCallback<PersonalFens>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    if (e instanceof UnknownHostException) {
                        simplePagedView.showNetError();
                    }
                }

                @Override
                public void onResp(BaseResp<PersonalFens> baseResp) {
                    simplePagedView.firstPage(baseResp.datalist);
                }
            });
        }

    }

    private void fensRestore() {
        fensOffset = START_OFFSET;
        fensNoMore = false;
    }

    private void focusRestore() {
        focusOffset = START_OFFSET;
        focusNoMore = false;
    }

    /**
     * 加载下一页
     */
  public void nextPage(boolean flag,int userId) {
        if (flag){
            if (focusNoMore) {
                simplePagedView.noMore();
                return;
            }
            // The offset advances before the request and is rolled back on failure, so a
            // failed page is requested again on the next attempt.
            focusOffset = focusOffset + pageSize;
            // Captured so the failure handler can tell whether a later call has moved the offset
            // since this request.
            final int requestedFocusOffset = focusOffset;
            ApiClient.getInst().attentionList(userId, focusOffset, pageSize, new GsonRespCallback<PersonalFens>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    // Rolls back only if no later call has changed focusOffset: a request at 20
                    // that fails while the offset is still 20 returns it to 10, but if a reset to
                    // 0 happened meanwhile it is left at 0.
                    if (focusOffset == requestedFocusOffset) {
                        focusOffset = requestedFocusOffset - pageSize;
                    }
                    if (e instanceof UnknownHostException) {
                        simplePagedView.showNetError();
                    }
                }

                @Override
                public void onResp(BaseResp<PersonalFens> baseResp) {
                    // focusNoMore is checked again because another reply may already have marked
                    // the end while this one was in flight.
                    if (baseResp.datalist == null || focusNoMore) {
                        focusNoMore = true;
                        simplePagedView.noMore();
                    } else {
                        // A short page, e.g. 7 of 10, is still shown but marks the end, so the
                        // next call stops at noMore().
                        if (baseResp.datalist.size() < pageSize) {
                            focusNoMore = true;
                        }
                        simplePagedView.nextPage(baseResp.datalist);
                    }
                }
            });
        }else {
            // Follows the same scheme as the focus branch, using the fens offset and flag; here
            // the early exit is an else instead of a return.
            if (fensNoMore) {
                simplePagedView.noMore();
            } else {
                fensOffset = fensOffset + pageSize;
                final int requestedFensOffset = fensOffset;
                ApiClient.getInst().fensList(userId, fensOffset, pageSize, new GsonRespCallback<PersonalFens>() {
                    @Override
                    protected void onFail(Request request, IOException e) {
                        if (fensOffset == requestedFensOffset) {
                            fensOffset = requestedFensOffset - pageSize;
                        }
                        if (e instanceof UnknownHostException) {
                            simplePagedView.showNetError();
                        }
                    }

                    @Override
                    public void onResp(BaseResp<PersonalFens> baseResp) {
                        if (baseResp.datalist == null || fensNoMore) {
                            fensNoMore = true;
                            simplePagedView.noMore();
                        } else {
                            if (baseResp.datalist.size() < pageSize) {
                                fensNoMore = true;
                            }
                            simplePagedView.nextPage(baseResp.datalist);
                        }
                    }
                });
            }
        }

    }

}
