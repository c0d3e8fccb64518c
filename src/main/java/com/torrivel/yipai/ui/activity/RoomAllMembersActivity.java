/*
 * Shows every member of one room in a grid. The room id and the member total come from the launch
 * extras. One roomMembers call passes 0 and the total, and its list is appended to the adapter. No
 * later paging happens, so the grid holds only what that single response returned.
 */
package com.torrivel.yipai.ui.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.squareup.okhttp.Request;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.api.GsonRespCallback;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.RoomMemberModel;
import com.torrivel.yipai.biz.v2.resp.RoomMemberResp;

import java.io.IOException;

/**
 * 全部拍友: every member of a room, opened from RoomMemberActivity with the room id and member total.
 */
public class RoomAllMembersActivity extends BaseToolbarActivity {
    /**
     * Missing extras read as 0 from getInt, so the title shows (0) and the request is sized by 0.
     */
    private int roomId;
    private int total;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // initViewsAndEvents uses both values, so they must be set from the extras before it runs.
        roomId = extras.getInt("KEY_ROOM_ID");
        total = extras.getInt("ROOM_MEMBER_TOTAL");
    }

    @Override
    protected void initViewsAndEvents() {
        // String.format uses the default locale for %d.
        setCenterTitle(String.format("全部拍友(%d)", total));
        // The adapter is final so the callback below can reach it; each cell shows the logo, with
        // a default avatar, and the nickname.
        final BasicAdapter<RoomMemberModel> memberAdapter = new BasicAdapter<RoomMemberModel>(this, R.layout.item_room_member) {
            @Override
            protected void render(ViewHolder holder, RoomMemberModel item, int position) {
                holder.setImage(R.id.avatar, R.drawable.img_default_avatar, item.logo);
                holder.setText(R.id.nickname, item.nickname);
            }
        };
        ((GridView) findViewById(R.id.member_grid)).setAdapter(memberAdapter);
        // The total from the previous screen sizes this single request, so members beyond it never
        // show.
        ApiClient.getInst().roomMembers(roomId, 0, total, new GsonRespCallback<RoomMemberResp>() {
            @Override
            protected void onFail(Request request, IOException e) {
                showToast("加载失败!");
            }

            @Override
            public void onResp(BaseResp<RoomMemberResp> baseResp) {
                // A null response or null data is dropped silently, with no toast, leaving the
                // grid empty.
                if (baseResp != null && baseResp.data != null) {
                    // addAll appends, so a second response would duplicate entries rather than
                    // replace them.
                    memberAdapter.getDataList().addAll(baseResp.data.getList());
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_room_all_members;
    }

    /**
     * Both home flags are true, unlike ExpandPosterActivity, which returns false for each.
     */
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }
}
