/*
 * Shows one user's push messages in a list and lets the user open or delete each one. The user id
 * travels through the fragment arguments into a MyMessagePresenter. Loading waits until the list
 * view is bound and the fragment is visible, and the presenter answers through render,
 * deleteResult and updateResult. A confirmed delete goes to the presenter, and a successful result
 * is posted as a DeleteMessageEvent on the default EventBus. This fragment's onEvent handler then
 * removes the matching row, so the list changes when the event arrives, not when the button is
 * clicked.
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

public class AllPushmsgFragment extends BaseFragment implements MyMessageView {
  @Nullable
  @Bind(R.id.all_msg_list) ListView allMsgList;
  /**
   * Read from the arguments in getExtraArgments and passed to the presenter; Bundle.getInt yields
   * 0 if the key is absent.
   */
  private int userId;
  /**
   * Set in render to the list the presenter delivered, which is also handed to the adapter; it
   * stays null until the first non-empty render.
   */
  private ArrayList<PushMessage> messageList;
  private BasicAdapter<PushMessage> messagesAdapter;
  private MyMessagePresenter myMessagePresenter;
  /**
   * Becomes true only once the list view is bound and the presenter exists; lazyLoad checks it, so
   * onVisible cannot start a load before then.
   */
  private boolean isPrepare;

  public static AllPushmsgFragment newInstance(int userId) {
    AllPushmsgFragment fragment = new AllPushmsgFragment();
    Bundle args = new Bundle();
    // The key must match the one read back in getExtraArgments.
    args.putInt("KEY_USER_ID", userId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void getExtraArgments(Bundle arguments) {
    userId = arguments.getInt("KEY_USER_ID");
  }

  @Override protected void initViewsAndEvents() {
    // The list field is nullable. If the layout has no such view, no presenter is created and
    // isPrepare stays false, so lazyLoad never starts a load.
    if (allMsgList != null) {
      myMessagePresenter = new MyMessagePresenter(mContext, this, userId, 0);
      isPrepare = true;
      lazyLoad();
    }
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    lazyLoad();
  }

  /**
   * Both initViewsAndEvents and onVisible call here, and the load starts only when the fragment is
   * both visible and prepared, whichever of the two happens last.
   */
  @Override protected void lazyLoad() {
    super.lazyLoad();
    if (isVisible && isPrepare) {
      myMessagePresenter.loadMsg();
    }
  }

  @Override protected View getLoadingTargetView() {
    return allMsgList;
  }

  @Override protected int getContentViewLayout() {
    return R.layout.fragment_all_pushmsg;
  }

  @Override protected boolean isBindEventBusHere() {
    return true;
  }

  /**
   * Runs for each DeleteMessageEvent. equals compares the ids by value, so two separate Long
   * objects holding the same id still match. Both the list and the adapter must already exist,
   * which happens only after a non-empty render.
   */
  public void onEvent(DeleteMessageEvent event) {
    if (messageList == null || messagesAdapter == null) {
      return;
    }
    for (int i = 0; i < messageList.size(); i++) {
      if (messageList.get(i).getId().equals(event.getMsgId())) {
        messageList.remove(i);
      }
    }
    messagesAdapter.notifyDataSetChanged();
  }

  @Override public void render(ArrayList<PushMessage> messages) {
    // Results that arrive after the fragment is hidden or detached are dropped.
    if (isVisible && !isDetached()) {
      if (messages != null && messages.size() != 0) {
        restore();
        // A new adapter is built on each render and replaces the previous one on the list.
        this.messageList = messages;
        messagesAdapter = new BasicAdapter<PushMessage>(mContext, messageList, R.layout.item_push_msg) {
          @Override protected void render(ViewHolder holder, final PushMessage item, int position) {
            holder.setText(R.id.push_msg_time,
                CustomUtils.dateFormat(item.getReceiveTime(), "yyyy-MM-dd HH:mm:ss"));
            // Falls back to the message body when StringUtils.isEmpty reports no title.
            if (StringUtils.isEmpty(item.getTitle())) {
              holder.setText(R.id.push_msg_title, item.getMsgContent());
            } else {
              holder.setText(R.id.push_msg_title, item.getTitle());
            }

            holder.onClick(R.id.push_msg_left_part, new View.OnClickListener() {
              @Override public void onClick(View v) {
                // Asks the presenter to mark the message read before opening the detail screen;
                // the outcome comes back through updateResult.
                myMessagePresenter.readMsg(item);
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_PUSH_MESSAGE", item);
                go(MessageDetailActivity.class, bundle);
              }
            });
            holder.onClick(R.id.delete_push_msg, new View.OnClickListener() {
              @Override public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确认要删除吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Deletion is requested only after the user confirms. The row stays until
                    // deleteResult reports success and the posted event reaches onEvent.
                    myMessagePresenter.deleteMsg(item.getId());
                  }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                });
                builder.create().show();
              }
            });
          }
        };
        allMsgList.setAdapter(messagesAdapter);
      } else {
        // A null or empty result shows the empty state instead of building an adapter.
        showNone();
      }
    }
  }

  @Override public void deleteResult(Long msgId, boolean result) {
    if (result) {
      // Posting an event instead of editing the list here lets every registered subscriber react,
      // including this fragment's onEvent.
      EventBus.getDefault().post(new DeleteMessageEvent(msgId));
    } else {
      // On failure the list is left unchanged and only a toast is shown.
      showToast("系统繁忙，请稍后再试！");
    }
  }

  @Override public void updateResult(boolean result, PushMessage message) {
    if (result) {
      // Only a successful update is posted; a failed one produces no event.
      EventBus.getDefault().post(new ReadMessageEvent(message));
    }
  }
}
