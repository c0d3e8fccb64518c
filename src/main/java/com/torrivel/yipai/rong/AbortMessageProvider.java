/*
 * Renders AbortMessage chat items as centered notices with no portrait, no progress indicator and
 * no sender name in the summary. newView inflates the row once and stores its text view in a
 * holder on the view's tag. bindView then only has to set the message text when a row is reused.
 * Tapping a row shows a short toast with the artwork id.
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

@ProviderTag(messageContent = AbortMessage.class, showPortrait = false,
        centerInHorizontal = true, showSummaryWithName = false, showProgress = false)
public class AbortMessageProvider extends IContainerItemProvider.MessageProvider<AbortMessage> {


    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_abort, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.msg_notify);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, AbortMessage abortMessage, UIMessage uiMessage) {
        // The holder was attached by newView, so every view passed here must have been created by
        // that method.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.message.setText(abortMessage.getMsg());
    }

    @Override
    public Spannable getContentSummary(AbortMessage abortMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, AbortMessage abortMessage, UIMessage uiMessage) {
        // The click only shows the id as a short toast; nothing is opened.
        Toast.makeText(view.getContext(), "拍品ID = " + abortMessage.getArtworkid(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemLongClick(View view, int i, AbortMessage abortMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView message;
    }
}
