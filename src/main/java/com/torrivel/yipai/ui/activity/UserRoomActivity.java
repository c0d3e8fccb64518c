/*
 * Shows the current user's auction rooms in a list, with the user's own rooms first, and lets them
 * delete rooms they do not own after a confirmation dialog. initViewsAndEvents reads the current
 * user, creates a RoomListPresenter and starts loading. render and resultStatus are the
 * RoomListView callbacks that receive the rooms and the outcome of a delete. render fills roomList
 * and roomAdapter, and resultStatus edits that same list, so resultStatus needs render to have run
 * on a non-empty list first.
 */
package com.torrivel.yipai.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;

import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.RoomListV2;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.presenter.RoomListPresenter;
import com.torrivel.yipai.rong.ChatActivity;
import com.torrivel.yipai.view.RoomListView;

import java.util.ArrayList;

public class UserRoomActivity extends BaseToolbarActivity implements RoomListView {

    @Bind(R.id.userRoom_list)
    ListView userRoomList;

    /**
     * Used to compare against each room owner's id; set in initViewsAndEvents, before render can
     * use it.
     */
    private UserResp currentUser;

    RoomListPresenter roomListPresenter;

    /**
     * The list object passed to render, which the adapter also holds, so removals in resultStatus
     * show up after notifyDataSetChanged; stays null while no non-empty list has been rendered.
     */
    private ArrayList<RoomListV2> roomList;
    private BasicAdapter<RoomListV2> roomAdapter;

    @Override protected void initViewsAndEvents() {
        setTitle("我的拍场");

        currentUser = App.getCurrentUser(this);
        roomListPresenter = new RoomListPresenter(this, this);
        roomListPresenter.loadRoomList();

        // The loading view is hidden only on the non-empty path of render.
        showLoading();
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_user_room;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_room, menu);
        // Returning false here means Android does not display the inflated menu.
        return false;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override protected boolean homeButtonEnabled() {
        return true;
    }

    @Override public void render(ArrayList<RoomListV2> rooms) {
        // Skips building views for an activity that is already closing.
        if (this.isFinishing()) return;
        if (rooms == null || rooms.size() == 0) {
            // With no rooms, the common_none layout is added full-size on top of the content, and
            // the list gets no adapter.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            View view = LayoutInflater.from(this).inflate(R.layout.common_none, null);
            addContentView(view,layoutParams);
        } else {
            // Moves each room owned by the current user to index 0, e.g. [A, B, C] with C owned at
            // i=2 becomes [C, A, B]; the rooms shifted right were already checked, so each room is
            // tested once.
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i).getOwner().getId() == currentUser.getId()) {
                    RoomListV2 nroom = rooms.get(i);
                    rooms.remove(i);
                    rooms.add(0, nroom);
                }
            }
            roomList = rooms;
            roomAdapter = new BasicAdapter<RoomListV2>(this, roomList, R.layout.item_user_room) {
                // Called per row; the join time is set only when non-null, otherwise that text is
                // left as it was.
                @Override protected void render(ViewHolder holder, final RoomListV2 item, int position) {
                    holder.setText(R.id.room_title, item.getRoomname());
                    if (item.getCreateTime() != null) {
                        holder.setText(R.id.room_join_time, item.getCreateTime());
                    }
                    holder.setText(R.id.room_members_count, item.getCount() + "");
                    if (!StringUtils.isEmpty(item.getArtwork())) {
                        holder.setText(R.id.room_artwork, item.getArtwork());
                    } else {
                        holder.setText(R.id.room_artwork, "尚无拍品");
                    }

                    // Opens the room chat with the room id as a string, in mode "all" when the
                    // room has an artwork and "chat" otherwise.
                    holder.getSubView(R.id.room_left_part).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            String mode = "chat";
                            if(!StringUtils.isEmpty(item.getArtwork())){
                                mode = "all";
                            }
                            ChatActivity.start(UserRoomActivity.this, item.getRoomId() + "", item.getRoomname(), mode);
                        }
                    });
                    // Rows for the owner's own rooms hide the delete control and clear its click
                    // listener with null.
                    if (item.getOwner().getId() == currentUser.getId()) {//如果当前登陆用户是拍场的发起人，则不能删除
                        holder.getSubView(R.id.delete_room).setVisibility(View.GONE);
                        holder.onClick(R.id.delete_room, null);
                    } else {
                        holder.getSubView(R.id.delete_room).setVisibility(View.VISIBLE);
                        holder.onClick(R.id.delete_room, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Scans roomList for an entry with this row's room id and shows
                                // the dialog per match; confirming sends item.getId(), not the
                                // room id, to deleteRoom.
                                for (int i = 0 ; i < roomList.size() ; i++) {
                                    if (roomList.get(i).getRoomId() == item.getRoomId()) {
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(UserRoomActivity.this);
                                        builder.setMessage("确认要删除吗？");
                                        builder.setTitle("提示");
                                        builder.setPositiveButton("确认",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        roomListPresenter.deleteRoom(item.getId());
                                                    }
                                                });

                                        builder.setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder.create().show();
                                    }
                                }
                            }
                        });
                    }
                }
            };

            userRoomList.setAdapter(roomAdapter);
            hideLoading();
        }

    }

    /**
     * Shows the same confirmation dialog as the row delete button and passes roomId to the
     * presenter's deleteRoom when confirmed.
     */
    public void deleteDialog(final int roomId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        roomListPresenter.deleteRoom(roomId);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Returns the status it was given, except false while the activity is finishing, when nothing
     * is touched. On success it removes the entries whose getId equals userRoomId, refreshes the
     * adapter and shows a success toast; on failure it shows a toast about network settings.
     */
    @Override public boolean resultStatus(int userRoomId, boolean resultStatus) {
        if (this.isFinishing()) {
            resultStatus = false;
        } else {
            if (resultStatus) {
                for (int i = 0; i < roomList.size(); i++) {
                    if (roomList.get(i).getId() == userRoomId) {
                        roomList.remove(i);
                    }
                }
                roomAdapter.notifyDataSetChanged();
                showToast("删除成功！");
            } else {
                showToast("请检查网络设置！");
            }
        }
        return resultStatus;
    }
}
