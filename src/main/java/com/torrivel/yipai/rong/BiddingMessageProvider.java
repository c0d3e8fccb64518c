/*
 * Renders bid notices in the imkit conversation list. It inflates a notice layout once per view
 * and caches its TextView in the view tag. On each bind it writes the bidder's name and price
 * string into that TextView. It gives no summary text and ignores clicks.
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

/**
 * Draws bid notices centred, with no portrait or sender name.
 */
@ProviderTag(showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true, messageContent = BiddingMessage.class)
public class BiddingMessageProvider extends IContainerItemProvider.MessageProvider<BiddingMessage> {
    /**
     * ProviderTag binds this provider to BiddingMessage, hides portrait and name and centres the
     * row.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        // Passing a null root means the layout's own root parameters are not applied against the
        // list container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_notify, null);
        // The TextView is cached in the tag, so bindView avoids another findViewById on recycled
        // views.
        view.setTag(view.findViewById(R.id.msg_notify));
        return view;
    }

    /**
     * The decimal priceStr is shown, not price. A null nickname or price string is concatenated as
     * the text "null".
     */
    @Override
    public void bindView(View view, int position, BiddingMessage content, UIMessage message) {
        ((TextView) view.getTag()).setText(content.getNickname() + " 出价 ¥" + content.getPriceStr());
    }

    /**
     * Returns null, so these notices have no summary text.
     */
    @Override
    public Spannable getContentSummary(BiddingMessage biddingMessage) {
        return null;
    }

    /**
     * Both click callbacks are empty, so taps and long presses on a bid notice do nothing.
     */
    @Override
    public void onItemClick(View view, int i, BiddingMessage biddingMessage, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int i, BiddingMessage biddingMessage, UIMessage message) {
    }
}
