/*
 * Serves the member screen for one room. It fetches members and renames the room through the
 * ApiClient singleton, and it deletes the current user's stored chat messages for the room.
 * Network results reach the RoomMemberView from asynchronous callbacks. clearMsg instead runs
 * synchronously against the DAO session and then broadcasts a ChatMsgClearEvent.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.RoomMemberResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.db.ChatDao;
import com.torrivel.yipai.event.ChatMsgClearEvent;
import com.torrivel.yipai.view.RoomMemberView;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class RoomMemberPresenter {

    /**
     * members() always passes offset 0 and a limit of 40, so only this one fixed window is
     * requested and nothing pages further.
     */
    private static final int OFFSET = 0;

    private static final int MAX = 40;

    private Context context;
    private int roomId;

    private RoomMemberView view;

    public RoomMemberPresenter(Context context, RoomMemberView view, int roomId) {
        this.context = context;
        this.view = view;
        this.roomId = roomId;
    }

    public void members(){
        ApiClient.getInst().roomMembers(roomId, OFFSET, MAX, new GsonRespCallback<RoomMemberResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                view.showToast("加载失败!");
            }

            @Override
            public void onResp(BaseResp<RoomMemberResp> baseResp) {
                if(baseResp != null && baseResp.data != null){
                    view.render(baseResp.data);
                }
            }
        });
    }

    public void updateName(String name){
        // A successful rename gives the view no callback. Only failures are shown.
        ApiClient.getInst().roomName(roomId, name, new GsonRespCallback<Void>() {
            @Override
            protected void onFail(Request request, IOException e) {
                view.showToast("修改失败!");
            }

            @Override
            public void onResp(BaseResp<Void> baseResp) {

            }
        });
    }

    public void clearMsg() {
        UserResp currentUser = App.getCurrentUser();
        if(currentUser != null){
            // Deletes chat rows whose Owner equals the user id as a string and whose To equals the
            // room id, and both conditions must match. The greenDAO delete leaves already loaded
            // entities attached to the session.
            App.getDaoSession().getChatDao()
                    .queryBuilder()
                    .where(ChatDao.Properties.Owner.eq(""+currentUser.getId()),
                            ChatDao.Properties.To.eq(roomId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // The event is posted only after the delete and only when a user is signed in. With no
            // current user, nothing is deleted and no event goes out.
            EventBus.getDefault().post(new ChatMsgClearEvent());
        }
    }
}
