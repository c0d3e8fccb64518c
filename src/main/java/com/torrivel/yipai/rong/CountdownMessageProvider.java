/*
 * Draws CountdownMessage items in a conversation list as centered notices with no portrait or
 * progress, as the ProviderTag sets. newView inflates item_chat_countdown and keeps its msg_notify
 * TextView in a ViewHolder stored as the view tag. bindView reads that tag back and shows the
 * message text. Taps and long presses do nothing, and getContentSummary gives null.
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

@ProviderTag(showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true, messageContent = CountdownMessage.class)
public class CountdownMessageProvider extends IContainerItemProvider.MessageProvider<CountdownMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_countdown, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.msg_notify);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, CountdownMessage content, UIMessage message) {
        // The cast holds only for views made by newView, whose tag is a ViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.message.setText(content.getMsg());
    }

    @Override
    public Spannable getContentSummary(CountdownMessage countdownMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, CountdownMessage countdownMessage, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, CountdownMessage countdownMessage, UIMessage message) {
    }

    class ViewHolder {
        TextView message;
    }
}
