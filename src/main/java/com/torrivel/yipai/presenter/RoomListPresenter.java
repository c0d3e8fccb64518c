/*
 * Loads the user's room list and deletes rooms through the ApiClient singleton, reporting results
 * to a RoomListView from asynchronous callbacks.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.biz.entity.RoomListV2;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.view.RoomListView;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class RoomListPresenter{

    private RoomListView roomListView;
    private Context context;

    public RoomListPresenter(Context context,RoomListView roomListView) {
        this.context = context;
        this.roomListView = roomListView;
    }

    public void loadRoomList(){
        ApiClient.getInst().userRoomList(new GsonRespCallback<RoomListV2>() {


            @Override
            protected void onFail(Request request, IOException e) {
                roomListView.showNetError();
            }

            @Override
            public void onResp(BaseResp<RoomListV2> baseResp) {
                // Every delivered response is rendered whatever its success state. Only transport
                // failures show the network error.
                roomListView.render(baseResp.datalist);
            }
        });
    }

    public void deleteRoom(final int userRoomID){
        ApiClient.getInst().deleteUserRoom(userRoomID, new GsonRespCallback<JSONObject>() {

            @Override
            protected void onFail(Request request, IOException e) {
                // Only an unresolvable host shows the network error. Other I/O failures leave the
                // view unchanged, and resultStatus is not called.
                if(e instanceof UnknownHostException){
                    roomListView.showNetError();
                }
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Any delivered response counts as success for this id, and the body is not
                // inspected.
                roomListView.resultStatus(userRoomID, true);
            }
        });
    }


}
