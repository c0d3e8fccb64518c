/*
 * Builds the rows of a chat list for an auction room, mapping each ChatMessage to one of three row
 * layouts: a received chat bubble, a sent chat bubble or a centred notice. getItemViewType decides
 * the type, getItemViewLayout turns the type into a layout, and getView fills that layout through
 * the shared ViewHolder helper. Open and close messages become notices built from the auction
 * details in the message body, while chat and bid messages show time, avatar and text.
 */
package com.torrivel.yipai.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.entity.ChatMessage;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The two-argument constructor keeps the caller's list itself, so items added to it or through
     * getDataList appear once notifyDataSetChanged is called.
     */
    private ArrayList<ChatMessage> dataList;

    /**
     * ListView recycles rows in pools numbered 0 to this count minus one, so the count must stay
     * above the largest type constant below.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    private static final int ITEM_VIEW_CHAT_RECEIVE = 0;
    private static final int ITEM_VIEW_CHAT_SEND = 1;
    private static final int ITEM_VIEW_NOTIFY = 2;


    public MessageAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<ChatMessage>();
    }

    public MessageAdapter(Context context, ArrayList<ChatMessage> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getViewTypeCount(){
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position){
        int itemViewType = ITEM_VIEW_NOTIFY;
        ChatMessage message = dataList.get(position);
        if(message.isChat() || message.isBid() ){
            itemViewType = (message.isReceived() ? ITEM_VIEW_CHAT_RECEIVE : ITEM_VIEW_CHAT_SEND);
        }else if(message.isOpen() || message.isClose()){
            itemViewType = ITEM_VIEW_NOTIFY;
        }else{
            itemViewType = super.getItemViewType(position);
        }
        return  itemViewType;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public ArrayList<ChatMessage> getDataList() {
        return dataList;
    }

    @Override
    public ChatMessage getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The layout comes from the same type that drives recycling, so a reused convertView always
     * carries the layout this position needs.
     */
    private int getItemViewLayout(int position) {

        int layout = R.layout.item_chat_notify;

        switch (getItemViewType(position)){
            case ITEM_VIEW_CHAT_RECEIVE:
                layout = R.layout.item_chat_msg_left;
                break;
            case ITEM_VIEW_CHAT_SEND:
                layout = R.layout.item_chat_msg_right;
                break;
            default:
                layout = R.layout.item_chat_notify;
                break;
        }

        return layout;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder either reuses convertView or inflates the chosen layout, and getView then
        // writes into the views of that layout.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, getItemViewLayout(position), position);
        ChatMessage chatMessage = getItem(position);


        if(chatMessage.isOpen()){

            StringBuilder sb = new StringBuilder();
            // The notice lists the artwork name, the starting price and the step price. For
            // example, a start of 100 and a step of 10 put 100 and then 10, each followed by the
            // currency unit, into the text.
            sb.append("拍卖开始")
                .append("\n")
                .append("拍品\"")
                .append(chatMessage.body.artworkName)
                .append("\"")
                .append("\n")
                .append("起拍价 ")
                .append(chatMessage.body.initPrice)
                .append(" 元")
                .append("加幅 ")
                .append(chatMessage.body.stepPrice)
                .append(" 元");
            holder.setText(R.id.msg_notify, sb.toString());

        }else if(chatMessage.isClose()){

            StringBuilder sb = new StringBuilder();
            sb.append("拍卖结束").append("\n").append("拍品\"").append(chatMessage.body.artworkName).append("\"");
            // Only the literal status "abort" picks the unsold wording; any other status, null
            // included, names the winner and the last traded price.
            if("abort".equals(chatMessage.body.status)){
                sb.append("流拍");
            }else{
                sb.append("由 ").append(chatMessage.body.winnerName).append(" 以 ").append(chatMessage.body.lastTradedPrice).append(" 元拍得");
            }
            holder.setText(R.id.msg_notify, sb.toString());

        }else{


            // time
            holder.setText(R.id.msg_time, DateTimeUtils.convert(chatMessage.time, "HH:mm"));

            // avatar
            holder.setImage(R.id.avatar, R.drawable.img_default_avatar, chatMessage.extra.avatar);

            // The nickname is set only on received messages.
            if(chatMessage.isReceived()){
                // nickname
                holder.setText(R.id.nickname, chatMessage.extra.nickname);
            }

            if(chatMessage.isBid()){


                StringBuilder sb = new StringBuilder();
                // The bid price sits in a font tag, so Html.fromHtml shows a price of 500 in that
                // colour between the fixed words.
                sb.append("出价 ").append("<font color=\"#9C2C1D\">").append(chatMessage.body.price).append("</font>").append(" 元");
                holder.setText(R.id.msg_content, Html.fromHtml(sb.toString()));

            }else{
                holder.setText(R.id.msg_content, chatMessage.body.msg);

            }
        }


        return holder.getConvertView();
    }

}
