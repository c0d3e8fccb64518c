/*
 * Draws DealMessage items as centered notices without portrait or progress. newView inflates
 * item_chat_deal and caches its msg_notify TextView in a ViewHolder tag, which bindView reads to
 * show getMsg(). A tap shows the message's artwork id in a short toast. A long press does nothing,
 * and getContentSummary gives null.
 */
package com.torrivel.yipai.rong;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivel.yipai.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true, messageContent = DealMessage.class)
public class DealMessageProvider extends IContainerItemProvider.MessageProvider<DealMessage>{

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_deal, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.msg_notify);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, DealMessage content, UIMessage message) {
        // The tag cast assumes the view came from newView.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.message.setText(content.getMsg());
    }

    @Override
    public Spannable getContentSummary(DealMessage dealMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, DealMessage dealMessage, UIMessage message) {
        // RongActionClient's onMessageClick also matches DealMessage and opens the artwork page by
        // getAuctionId, while this toast reads getArtworkid.
        Toast.makeText(view.getContext(), "拍品ID = " + dealMessage.getArtworkid(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemLongClick(View view, int i, DealMessage dealMessage, UIMessage message) {

    }

    class ViewHolder {
        TextView message;

    }
}
