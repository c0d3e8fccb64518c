/*
 * Draws DelayMessage items as centered notices with no portrait or progress, per the ProviderTag.
 * newView inflates item_chat_delay and caches its msg_notify TextView in a ViewHolder set as the
 * view tag. bindView reads that holder back and sets the message text. Taps and long presses are
 * ignored, and no summary is given.
 */
package com.torrivel.yipai.rong;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivel.yipai.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true, messageContent = DelayMessage.class)
public class DelayMessageProvider extends IContainerItemProvider.MessageProvider<DelayMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_delay, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.msg_notify);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, DelayMessage content, UIMessage message) {
        // Valid only for views from newView, since the tag must be a ViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.message.setText(content.getMsg());
    }

    @Override
    public Spannable getContentSummary(DelayMessage delayMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, DelayMessage delayMessage, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, DelayMessage delayMessage, UIMessage message) {
    }

    class ViewHolder {
        TextView message;
    }
}
