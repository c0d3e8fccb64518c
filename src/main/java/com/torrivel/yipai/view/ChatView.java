/*
 * Lists the callbacks a chat room screen implements, on top of BaseView: room title, auction shown
 * or absent, loaded history, bid and send outcomes, and the display of incoming messages.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.Auction;
import com.torrivel.yipai.im.pocket.ChatPocket;

import java.util.ArrayList;
import java.util.List;

public interface ChatView extends BaseView {

    void setRoomTitle(String title);

    void noAuction();

    void setAuction(Auction auction);

    void addHistory(ArrayList<ChatPocket> pockets);

    void onBidSuccess();

    void onBidFail(String error);

    void onSendMsgSuccess(String msg);

    void onSendMsgFail(String error);

    void showChatMsg(ChatPocket chatPocket);

    void render(List<ChatPocket> pockets);
}
