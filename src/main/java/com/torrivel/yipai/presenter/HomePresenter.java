/*
 * Fills the home screen from four independent async requests: banners, featured masters, and a
 * paged room list, plus fire-and-forget page-view and join-room calls. loadPageData starts the
 * banner and master requests and the first room page without waiting between them, so their
 * replies can arrive and render in any order. The room list is paged by offset in steps of
 * ROOM_PAGE_SIZE. The fields roomOffset and roomHasMore are shared between loadRoomList and
 * nextRoomList, so loadRoomList has to run first to reset them before nextRoomList advances.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BannerEntity;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.ExhibitItem;
import com.torrivel.yipai.biz.v2.resp.RoomResp;
import com.torrivel.yipai.view.HomeView;

import java.io.IOException;
import java.net.UnknownHostException;

public class HomePresenter {

    public static final int FIRST_PAGE = 1;

    private Context context;

    private int page = FIRST_PAGE;

    private HomeView homeView;

    /**
     * Offset of the first room page; loadRoomList always requests from here and resets roomOffset
     * to it.
     */
    private int START_OFFSET = 0;

    /**
     * Offset of the last room page requested, for example 0, then 8, then 16. nextRoomList
     * advances it before sending and rolls it back if the request fails.
     */
    private int roomOffset = START_OFFSET;

    /**
     * Number of rooms asked for per request; a reply with fewer rooms than this marks the end of
     * the list.
     */
    private int ROOM_PAGE_SIZE = 8;

    /**
     * Cleared when a room reply is empty or shorter than a page; while false, nextRoomList answers
     * without sending a request.
     */
    private boolean roomHasMore = true;

    public HomePresenter(Context context, HomeView homeView) {
        this.context = context;
        this.homeView = homeView;
    }

    public void loadPageData() {

        ApiClient.getInst().banners(new GsonRespCallback<BannerEntity>() {
            @Override
            protected void onFail(Request request, IOException e) {
                // The banner request reports a network error only for an unknown host; other
                // failures are dropped.
                if (e instanceof UnknownHostException) {
                    homeView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp<BannerEntity> resp) {
                homeView.renderBanner(resp.datalist);
            }
        });

        ApiClient.getInst().homeMasters(new GsonRespCallback<ExhibitItem>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<ExhibitItem> resp) {
                homeView.renderMaster(resp.datalist);
            }
        });

        loadRoomList();
    }

    /**
     * Always requests from START_OFFSET and resets roomOffset and roomHasMore, so a later
     * nextRoomList continues from the first page.
     */
    public void loadRoomList() {
        roomOffset = START_OFFSET;
        roomHasMore = true;
        ApiClient.getInst().rooms(START_OFFSET, ROOM_PAGE_SIZE, new GsonRespCallback<RoomResp>() {
            // A failed first-page request is ignored, which leaves roomHasMore true and roomOffset
            // at START_OFFSET.
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<RoomResp> resp) {
                // A null reply, a null list or an empty list all count as no rooms: the view shows
                // its empty state and paging stops.
                if (resp == null || resp.datalist == null || resp.datalist.size() == 0) {
                    homeView.showEmpty();
                    roomHasMore = false;
                } else {
                    // For example, 5 rooms against a page size of 8 means this is the last page;
                    // the rooms are still shown.
                    if (resp.datalist.size() < ROOM_PAGE_SIZE) {
                        roomHasMore = false;
                    }
                    // The server time from the reply is passed along with the first page of rooms.
                    homeView.initRoomList(resp.datalist, resp.serverTime);
                }
            }
        });
    }

    public void nextRoomList() {
        if (!roomHasMore) {
            // Once the list is exhausted, the view gets null instead of a list, and no request is
            // made.
            homeView.nextRoomList(null);
        } else {
            // The offset moves forward before the request, so the second page asks for offset 8
            // with size 8.
            roomOffset += ROOM_PAGE_SIZE;
            ApiClient.getInst().rooms(roomOffset, ROOM_PAGE_SIZE, new GsonRespCallback<RoomResp>() {
                @Override
                protected void onFail(Request request, IOException e) {
                    // Undoing the advance means a retry asks for the same offset again, for
                    // example going back from 16 to 8.
                    roomOffset -= ROOM_PAGE_SIZE;
                    homeView.showToast("加载失败");
                }

                @Override
                public void onResp(BaseResp<RoomResp> resp) {
                    if (resp == null || resp.datalist == null || resp.datalist.size() == 0) {
                        // A later page that comes back empty also triggers the view's empty state
                        // and ends paging.
                        homeView.showEmpty();
                        roomHasMore = false;
                    } else {
                        if (resp.datalist.size() < ROOM_PAGE_SIZE) {
                            roomHasMore = false;
                        }
                        homeView.nextRoomList(resp.datalist);
                    }
                }
            });
        }
    }

    public void addPv(RoomResp item) {
        // A page view is recorded by the room's stageid, and only for a non-null item; both the
        // reply and any failure are ignored.
        if (item != null) {
            ApiClient.getInst().roomAddPV(item.stageid, new GsonRespCallback<Void>() {
                @Override
                protected void onFail(Request request, IOException e) {
                }

                @Override
                public void onResp(BaseResp<Void> resp) {
                }
            });
        }
    }

    public void joinRoom(int roomId) {
        // Asks the server to join the room. Neither the reply nor a failure is passed to the view.
        ApiClient.getInst().joinRoom(roomId, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
            }

            @Override
            public void onResp(BaseResp<Void> resp) {
            }
        });
    }
}
