/*
 * Shows the members of a chat room. The room id and name come in through the extras, and a
 * RoomMemberPresenter created with that id loads the members. render then fills a grid adapter and
 * both member-count labels. The total saved by render decides whether tapping the count opens
 * RoomAllMembersActivity or only shows a toast. A confirmation dialog clears the RongIM group
 * conversation whose target is this room's id.
 */
package com.torrivel.yipai.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.v2.resp.RoomMemberModel;
import com.torrivel.yipai.biz.v2.resp.RoomMemberResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.presenter.RoomMemberPresenter;
import com.torrivel.yipai.view.RoomMemberView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 拍场成员类
 */
public class RoomMemberActivity extends BaseToolbarActivity implements RoomMemberView {
    @Bind(R.id.member_grid)
    GridView memberGrid;
    @Bind(R.id.room_name)
    TextView roomName;
    @Bind(R.id.member_size)
    TextView memberSize;
    private String roomTitle;
    private int roomId;
    /**
     * Member count from the last render. It stays 0 until the presenter delivers a response, so a
     * tap on the count before loading is treated like an empty room.
     */
    private int total;
    private UserResp currentUser;
    private BasicAdapter<RoomMemberModel> memberAdapter;
    RoomMemberPresenter presenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("KEY_ROOM_ID") && extras.containsKey("ROOM_NAME")) {
            roomId = extras.getInt("KEY_ROOM_ID");
            roomTitle = extras.getString("ROOM_NAME");
        } else {
            finish();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter needs roomId from getBundleExtras, so extras must be read before this
        // method runs. members() starts the load whose result comes back through render.
        presenter = new RoomMemberPresenter(this, this, roomId);
        presenter.members();

        memberAdapter = new BasicAdapter<RoomMemberModel>(this, R.layout.item_room_member) {
            @Override
            protected void render(ViewHolder holder, RoomMemberModel item, int position) {
                // Each cell gets the member's logo with img_default_avatar passed alongside it,
                // plus the nickname.
                holder.setImage(R.id.avatar, R.drawable.img_default_avatar, item.logo);
                holder.setText(R.id.nickname, item.nickname);
            }
        };
        memberGrid.setAdapter(memberAdapter);

        roomName.setText(roomTitle);
        currentUser = App.getCurrentUser();

        // The loading indicator shown here is hidden in render once the member list arrives.
        showLoading(null, false);
    }

    @OnItemClick(R.id.member_grid)
    void onMemberItemClick(int position) {
        // position indexes the adapter's list exactly as render last filled it.
        RoomMemberModel member = memberAdapter.getDataList().get(position);
        Bundle bundle = new Bundle();
        if (member != null && member.id != 0) {
            if (member.isMaster()) {
                bundle.putInt("KEY_USER_ID", member.id);
            } else {
                bundle.putInt("KEY_USER_ID", member.id);
            }
        }
    }

    @OnClick(R.id.member_size)
    void allMembers() {
        if (total == 0) {
            showToast("暂无拍友加入拍场");
        } else {
            Bundle b = new Bundle();
            // The room id and the total from the last render are passed on. For example, a total
            // of 12 arrives as ROOM_MEMBER_TOTAL 12.
            b.putInt("KEY_ROOM_ID", roomId);
            b.putInt("ROOM_MEMBER_TOTAL", total);
            go(RoomAllMembersActivity.class, b);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_room_member;
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean homeButtonEnabled() {
        return true;
    }

    @Override
    public void render(RoomMemberResp roomMember) {
        // Both labels show the total read from the response, which is taken separately from the
        // list shown in the grid.
        total = roomMember.getTotal();
        //更改头部成员点击文字
        setCenterTitle(String.format("聊天信息(%d)", total));
        memberSize.setText(String.format("全部拍友(%d)", total));
        hideLoading();
        // The list is replaced rather than appended, so repeated renders don't duplicate members.
        memberAdapter.getDataList().clear();
        memberAdapter.getDataList().addAll(roomMember.getList());
        memberAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.name_bar)
    void updateName() {
    }

    @OnClick(R.id.btn_exit)
    void clearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认清空消息吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The target id is the room id as a string. For example, room 57 becomes "57".
                RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, "" + roomId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
