/*
 * Receives a single RoomMemberResp to render in one call.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.v2.resp.RoomMemberResp;

public interface RoomMemberView extends BaseView {

    void render(RoomMemberResp bean);
}
