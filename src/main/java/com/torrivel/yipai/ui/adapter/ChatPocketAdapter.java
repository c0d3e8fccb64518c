/*
 * Plain BaseAdapter version of the chat list. It keeps its own ChatPocket list and picks one of
 * three row layouts per item from the message kind and from whether the sender id (fuid) matches
 * the current user. getView gets a holder for that layout, fills notice rows with their message
 * and returns early. Other rows get an avatar, a nickname when sent by someone else, and either
 * bid or chat text. getDataList returns the very list the adapter reads, so callers change it and
 * then notify.
 */
package com.torrivel.yipai.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.im.entity.BidBody;
import com.torrivel.yipai.im.entity.ChatBody;
import com.torrivel.yipai.im.entity.ChatContent;
import com.torrivel.yipai.im.entity.CloseBody;
import com.torrivel.yipai.im.entity.DelayBody;
import com.torrivel.yipai.im.entity.NotifyBody;
import com.torrivel.yipai.im.entity.OpenBody;
import com.torrivel.yipai.im.pocket.ChatPocket;

import java.util.ArrayList;

public class ChatPocketAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_COUNT = 3;
    private Context context;
    private ArrayList<ChatPocket> dataList;
    /**
     * One cached holder per row type, created from the first row of that type.
     */
    private ViewHolder holder_l, holder_r, holder_n;
    private static final int ITEM_VIEW_CHAT_RECEIVE = 0;
    private static final int ITEM_VIEW_CHAT_SEND = 1;
    private static final int ITEM_VIEW_NOTIFY = 2;
    private User currentUser;

    public ChatPocketAdapter(Context context) {
        this(context, new ArrayList<ChatPocket>());
    }

    public ChatPocketAdapter(Context context, ArrayList<ChatPocket> dataList) {
        this.context = context;
        this.dataList = dataList;
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.currentUser = App.getCurrentUser((Activity) context);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must return values below this count, and the three constants 0 to 2 fit.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // BaseAdapter's default type is 0, the received type, which stays in place for kinds that
        // are neither chat/bid nor a notice.
        int viewType = super.getItemViewType(position);

        ChatPocket chatPocket = dataList.get(position);
        ChatContent chatContent = chatPocket.getContent();

        if (chatContent.isChat() || chatContent.isBid()) {
            // Here the sender is taken from the pocket's fuid, not from the content's extra
            // userId.
            if (currentUser.get_id().equals(chatPocket.getFuid())) {
                viewType = ITEM_VIEW_CHAT_SEND;
            } else {
                viewType = ITEM_VIEW_CHAT_RECEIVE;
            }
        } else if (chatContent.isOpen() || chatContent.isClose() || chatContent.isDelay() || chatContent.isNotify()) {
            viewType = ITEM_VIEW_NOTIFY;
        }
        return viewType;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public ArrayList<ChatPocket> getDataList() {
        return this.dataList;
    }

    @Override
    public ChatPocket getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private int getItemViewLayout(int position) {
        // Notify is the fallback, so every view type maps to one of the three layouts and getView
        // always takes one of its branches, leaving viewHolder set.
        int itemViewLayoutId = R.layout.item_chat_notify;
        switch (getItemViewType(position)) {
            case ITEM_VIEW_CHAT_RECEIVE:
                itemViewLayoutId = R.layout.item_chat_msg_left;
                break;
            case ITEM_VIEW_CHAT_SEND:
                itemViewLayoutId = R.layout.item_chat_msg_right;
                break;
        }
        return itemViewLayoutId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        int itemViewLayout = getItemViewLayout(i);

        if (itemViewLayout == R.layout.item_chat_msg_left) {
            if (null == holder_l) {
                holder_l = ViewHolder.get(context, view, viewGroup, itemViewLayout, i);
            }
            // Rendering uses the holder returned for the passed view, whether or not the cached
            // field was set just now.
            viewHolder = ViewHolder.get(context, view, viewGroup, itemViewLayout, i);
        } else if (itemViewLayout == R.layout.item_chat_msg_right) {
            if (null == holder_r) {
                holder_r = ViewHolder.get(context, view, viewGroup, itemViewLayout, i);
            }
            viewHolder = ViewHolder.get(context, view, viewGroup, itemViewLayout, i);
        } else if (itemViewLayout == R.layout.item_chat_notify) {
            if (null == holder_n) {
                holder_n = ViewHolder.get(context, view, viewGroup, itemViewLayout, i);
            }
            viewHolder = ViewHolder.get(context, view, viewGroup, itemViewLayout, i);
        }
        ChatPocket chatPocket = getItem(i);
        // notify 类消息
        if (chatPocket.getContent().isOpen()) {
            ChatContent<OpenBody> content = chatPocket.getContent();
            viewHolder.setText(R.id.msg_notify, content.getBody().getMsg());
            return viewHolder.getConvertView();
        } else if (chatPocket.getContent().isClose()) {
            ChatContent<CloseBody> content = chatPocket.getContent();
            viewHolder.setText(R.id.msg_notify, content.getBody().getMsg());
            return viewHolder.getConvertView();
        } else if (chatPocket.getContent().isNotify()) {
            ChatContent<NotifyBody> content = chatPocket.getContent();
            viewHolder.setText(R.id.msg_notify, content.getBody().getMsg());
            return viewHolder.getConvertView();
        } else if (chatPocket.getContent().isDelay()) {
            ChatContent<DelayBody> content = chatPocket.getContent();
            viewHolder.setText(R.id.msg_notify, content.getBody().getMsg());
            return viewHolder.getConvertView();
        }
        // avatar
        viewHolder.setImage(R.id.avatar, R.drawable.img_default_avatar, chatPocket.getContent().getExtra().getAvatar());
        // The nickname is set only for other users' messages; the current user's right-hand rows
        // skip it.
        if (!currentUser.get_id().equals(chatPocket.getFuid())) {
            viewHolder.setText(R.id.nickname, chatPocket.getContent().getExtra().getNickname());
        }
        // content
        if (chatPocket.getContent().isBid()) {
            // Bid rows wrap the price in a #f00 font tag between the fixed prefix and suffix and
            // render it through Html.fromHtml.
            ChatContent<BidBody> content = chatPocket.getContent();
            BidBody body = content.getBody();
            StringBuilder sb = new StringBuilder();
            sb.append("出价 ").append("<font color=\"#f00\">")
                    .append(body.getPrice())
                    .append("</font>").append(" 元");
            viewHolder.setText(R.id.msg_content, Html.fromHtml(sb.toString()));
        } else {
            // Every remaining row is read as a chat body and shows its msg as plain text; this
            // adapter has no image or time-stamp handling.
            ChatContent<ChatBody> content = chatPocket.getContent();
            ChatBody body = content.getBody();
            viewHolder.setText(R.id.msg_content, body.getMsg());
        }
        return viewHolder.getConvertView();
    }

}
