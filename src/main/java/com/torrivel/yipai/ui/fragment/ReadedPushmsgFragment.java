/*
 * Shows a user's read push messages and keeps the list in step with reads and deletions.
 * initViewsAndEvents creates a MyMessagePresenter for the user id taken from the arguments, and
 * lazyLoad asks it to load once the fragment is both prepared and visible. The presenter answers
 * through render, which builds the adapter and its row click handlers, and through deleteResult.
 * Because isBindEventBusHere returns true, the fragment also receives DeleteMessageEvent and
 * ReadMessageEvent through onEvent. A successful delete is posted as a DeleteMessageEvent, and its
 * onEvent handler then removes the row.
 */
package com.torrivel.yipai.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.torrivel.lib.util.CustomUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.base.BaseFragment;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.db.entity.PushMessage;
import com.torrivel.yipai.event.DeleteMessageEvent;
import com.torrivel.yipai.event.ReadMessageEvent;
import com.torrivel.yipai.presenter.MyMessagePresenter;
import com.torrivel.yipai.ui.activity.MessageDetailActivity;
import com.torrivel.yipai.view.MyMessageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ReadedPushmsgFragment extends BaseFragment implements MyMessageView {

    /**
     * Set from the "KEY_USER_ID" argument in getExtraArgments and handed to the presenter when it
     * is created.
     */
    private int userId;

    @Nullable
    @Bind(R.id.readed_msg_list)
    ListView readedMsgList;

    /**
     * Both stay null until render receives a non-empty list, and the onEvent handlers check for
     * that null.
     */
    private BasicAdapter<PushMessage> messagesAdapter;
    private ArrayList<PushMessage> messageList;

    /**
     * Becomes true only after the presenter exists, so lazyLoad never calls loadMsg on a null
     * presenter when onVisible comes first.
     */
    private boolean isPrepare;
    private MyMessagePresenter myMessagePresenter;

    public ReadedPushmsgFragment() {

    }

    /**
     * Stores the user id under "KEY_USER_ID", the key that getExtraArgments reads back.
     */
    public static ReadedPushmsgFragment newInstance(int userId) {
        ReadedPushmsgFragment fragment = new ReadedPushmsgFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_USER_ID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getExtraArgments(Bundle arguments) {
        userId = arguments.getInt("KEY_USER_ID");
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }



    /**
     * Drops every message whose id matches the deleted one, walking from the end so adjacent
     * duplicates are all removed. Does nothing before the list has been rendered.
     */
    public void onEvent(DeleteMessageEvent event) {
        if(messageList == null || messagesAdapter == null) {
            return;
        }
        for(int i = messageList.size() - 1; i >= 0; i --) {
            if(messageList.get(i).getId().equals(event.getMsgId())) {
                messageList.remove(i);
            }
        }
        messagesAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the message that was just read at index 0 so it shows at the top of the read list, then
     * redraws.
     */
    public void onEvent(ReadMessageEvent event) {
        if(messageList == null || messagesAdapter == null) {
            return;
        }
        messageList.add(0, event.getMessage());
        messagesAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initViewsAndEvents() {
        // The list binding is optional. When the layout has no such view, no presenter is created,
        // isPrepare stays false and nothing is ever loaded.
        if (readedMsgList != null) {
            myMessagePresenter = new MyMessagePresenter(mContext, this, userId, 2);
            isPrepare = true;
            lazyLoad();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isVisible && isPrepare) {
            myMessagePresenter.loadMsg();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return readedMsgList;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_readed_pushmsg;
    }

    @Override
    public void render(ArrayList<PushMessage> messages) {
        // Results that arrive while the fragment is hidden or detached are dropped without
        // changing the list.
        if(isVisible) {
            if(!isDetached()) {

                // A null or empty result shows the empty state. Otherwise restore() clears that
                // state before the new adapter is set.
                if(messages != null && messages.size() != 0) {
                    restore();
                    // The incoming list becomes the one the event handlers edit, so later deletes
                    // and inserts act on the latest load.
                    messageList = messages;
                    messagesAdapter = new BasicAdapter<PushMessage>(mContext, messageList, R.layout.item_push_msg) {
                        @Override
                        protected void render(ViewHolder holder, final PushMessage item, int position) {
                            holder.setText(R.id.push_msg_time, CustomUtils.dateFormat(item.getReceiveTime(), "yyyy-MM-dd HH:mm:ss"));
                            // When a message has an empty title, its content is shown in the title
                            // slot.
                            if(StringUtils.isEmpty(item.getTitle())) {
                                holder.setText(R.id.push_msg_title, item.getMsgContent());
                            } else {
                                holder.setText(R.id.push_msg_title, item.getTitle());
                            }

                            holder.onClick(R.id.push_msg_left_part, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The message is marked read through the presenter before the
                                    // detail screen opens with the message passed as a
                                    // serializable extra.
                                    myMessagePresenter.readMsg(item);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("KEY_PUSH_MESSAGE", item);
                                    go(MessageDetailActivity.class, bundle);
                                }
                            });

                            holder.onClick(R.id.delete_push_msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletion needs confirmation. Only the positive button calls
                                    // the presenter, and its answer comes back in deleteResult.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ReadedPushmsgFragment.this.mContext);
                                    builder.setMessage("确认要删除吗？");
                                    builder.setTitle("提示");
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            myMessagePresenter.deleteMsg(item.getId());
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
                            });
                        }
                    };
                    readedMsgList.setAdapter(messagesAdapter);
                } else {
                    showNone();
                }
            }
        }
    }

    @Override
    public void updateResult(boolean result, PushMessage message) {
    }

    @Override
    public void deleteResult(Long msgId, boolean result) {
        // On success the row is not removed here. The posted event reaches
        // onEvent(DeleteMessageEvent) in this fragment and in any other subscriber. On failure a
        // busy-system toast is shown.
        if(result) {
            EventBus.getDefault().post(new DeleteMessageEvent(msgId));
        } else {
            showToast("系统繁忙，请稍后再试！");
        }
    }


}
