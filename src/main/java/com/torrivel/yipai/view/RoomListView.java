/*
 * Receives RoomListV2 items to render; resultStatus reports an outcome by userRoomId and returns a
 * boolean to its caller.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.RoomListV2;

import java.util.ArrayList;

public interface RoomListView extends BaseView {

    void render(ArrayList<RoomListV2> liveRoomEntities);

    boolean resultStatus(int userRoomId, boolean success);
}
