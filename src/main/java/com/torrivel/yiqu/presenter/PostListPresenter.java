/*
 * Keeps offset and noMore between calls, so the three feeds share one paging state; initLoad
 * resets it and fetches the first page, nextPage moves offset forward and fetches the next. Each
 * branch differs only in which YiquApis method it calls, and every callback decides end-of-list
 * from the page size. The offset carries no feed type, so calling nextPage with a different
 * postType than initLoad continues the new feed from the old offset.
 */
package com.torrivel.yiqu.presenter;

import android.content.Context;

import com.torrivel.lib.http.DataResp;
import com.torrivel.lib.http.GsonRespCallback;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.YiquApis;
import com.torrivel.yiqu.data.PostResp;
import com.torrivel.yiqu.view.PagedView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Pages through posts six at a time; postType POST_ALL is all posts, POST_ATTENTION posts by
 * followed users, POST_MINE posts by the user, and any other value sends no request.
 */
public class PostListPresenter {

    private static final int START_OFFSET = 0;

    /**
     * Page size for every request; a page with fewer than this many posts is taken as the last.
     */
    private static final int max = 6;

    /**
     * Set once a page shows the list has ended; nextPage then only calls view.noMore and sends
     * nothing. Cleared by restore.
     */
    private boolean noMore = false;

    private int offset = 0;

    private Context context;

    private PagedView view;

    public PostListPresenter(Context context, PagedView view) {
        this.context = context;

        this.view = view;
    }

    /**
     * Restores first so a reload starts again from offset 0 even after earlier paging.
     */
    public void initLoad(int postType) {
        restore();
        if (postType == Constants.PostType.POST_ALL) {  //所有帖子
            YiquApis.postList(offset, max, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                // A failed first load is shown as the end of the list rather than as an error, and
                // noMore stays false, so nextPage will still send a request.
                @Override
                protected void onFail(Request request, Exception e) {
                    view.noMore();
                }

                @Override
                public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                    // Fewer than six posts, including none or a missing list, marks the end, but
                    // the list is passed to firstPage either way, so the view gets whatever
                    // datalist holds.
                    if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0
                            || baseResp.datalist.size() < max) {
                        noMore = true;
                    }
                    view.firstPage(baseResp.datalist);
                }
            });
        } else if (postType == Constants.PostType.POST_ATTENTION) {
            // The followed-users first page uses the same end-of-list test as the all-posts one.
            YiquApis.focusUserPosts(offset, max, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                @Override
                protected void onFail(Request request, Exception e) {
                    view.noMore();
                }

                @Override
                public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                    if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0
                            || baseResp.datalist.size() < max) {
                        noMore = true;
                    }
                    view.firstPage(baseResp.datalist);
                }
            });
        } else if (postType == Constants.PostType.POST_MINE) {
            YiquApis.postByUser(offset, max, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                @Override
                protected void onFail(Request request, Exception e) {
                    view.noMore();
                }

                @Override
                public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                    if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0
                            || baseResp.datalist.size() < max) {
                        noMore = true;
                    }
                    view.firstPage(baseResp.datalist);
                }
            });
        }
    }

    private void restore() {
        offset = START_OFFSET;
        noMore = false;
    }

    public void nextPage(int postType) {
        if (noMore) {
            view.noMore();
        } else {
            // Offset moves before the request: after initLoad the first nextPage asks from 6, the
            // next from 12.
            offset += max;
            if (postType == Constants.PostType.POST_ALL) {  // 所有帖子
                YiquApis.postList(offset, max, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {

                    }

                    @Override
                    public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                        // An empty or missing page ends paging and tells the view; a page of 1 to
                        // 5 posts is shown and sets noMore so the next call stops early; a full
                        // page of 6 keeps paging open.
                        if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0) {
                            noMore = true;
                            view.noMore();
                        } else {
                            if (baseResp.datalist.size() < max) {
                                noMore = true;
                            }
                            view.nextPage(baseResp.datalist);
                        }
                    }
                });
            } else if (postType == Constants.PostType.POST_ATTENTION) {
                // Same paging rules as the all-posts branch, against the followed-users feed.
                YiquApis.focusUserPosts(offset, max, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {

                    }

                    @Override
                    public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                        if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0) {
                            noMore = true;
                            view.noMore();
                        } else {
                            if (baseResp.datalist.size() < max) {
                                noMore = true;
                            }
                            view.nextPage(baseResp.datalist);
                        }
                    }
                });
            } else if (postType == Constants.PostType.POST_MINE) {
                // Same paging rules again, against the user's own posts.
                YiquApis.postByUser(offset, max, new GsonRespCallback<DataResp<ArrayList<PostResp>>>() {
                    @Override
                    protected void onFail(Request request, Exception e) {

                    }

                    @Override
                    public void onResp(DataResp<ArrayList<PostResp>> baseResp) {
                        if (baseResp == null || baseResp.datalist == null || baseResp.datalist.size() == 0) {
                            noMore = true;
                            view.noMore();
                        } else {
                            if (baseResp.datalist.size() < max) {
                                noMore = true;
                            }
                            view.nextPage(baseResp.datalist);
                        }
                    }
                });
            }
        }
    }
}
