/*
 * Renders a chat list of ChatPocket messages in three row layouts: received messages on the left,
 * the current user's own chat and bid messages on the right, and a notice row for open, close,
 * delay and notify events. The anonymous MultiItemTypeSupport handed to the base adapter picks the
 * view type and layout for each item, and render then fills the holder for whichever layout it
 * got. Message rows show a time stamp only on the first row or after a gap of more than ten
 * minutes. They also load a sized avatar that opens the sender's master or user page, and show bid
 * text, an image or plain text.
 */
package com.torrivel.yipai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.torrivel.library.adapter.MultiItemBasicAdapter;
import com.torrivel.library.adapter.MultiItemTypeSupport;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.utils.DateTimeUtils;
import com.torrivel.library.utils.StringUtils;
import com.torrivel.yipai.App;
import com.torrivel.yipai.R;
import com.torrivel.yipai.biz.api.ApiResp;
import com.torrivel.yipai.biz.api.MasterApi;
import com.torrivel.yipai.biz.entity.User;
import com.torrivel.yipai.im.entity.BidBody;
import com.torrivel.yipai.im.entity.ChatBody;
import com.torrivel.yipai.im.entity.ChatContent;
import com.torrivel.yipai.im.entity.CloseBody;
import com.torrivel.yipai.im.entity.DelayBody;
import com.torrivel.yipai.im.entity.NotifyBody;
import com.torrivel.yipai.im.entity.OpenBody;
import com.torrivel.yipai.im.pocket.ChatPocket;
import com.torrivel.yipai.ui.activity.AttentionDetailActivity;
import com.torrivel.yipai.ui.activity.CommonPhotoViewActivity;
import com.torrivel.yipai.ui.activity.MasterDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatAdapter extends MultiItemBasicAdapter<ChatPocket> {

    private static final int VIEW_TYPE_COUNT = 3;

    private static final int ITEM_VIEW_CHAT_RECEIVE = 0;
    private static final int ITEM_VIEW_CHAT_SEND = 1;
    private static final int ITEM_VIEW_NOTIFY = 2;
    private final User currentUser = App.getCurrentUser();

    /**
     * 间隔10分钟显示一次消息时间
     */
    private static final long TEN_MIN = 1000 * 60 * 10;

    public ChatAdapter(Context context, final List<ChatPocket> chatPockets) {
        // The type support is built inside the super call, so by Java's rules it can use only the
        // static constants and App, not this adapter's instance fields.
        super(context, chatPockets, new MultiItemTypeSupport<ChatPocket>() {
            @Override
            public int getLayoutId(int position, ChatPocket chatPocket) {
                // Notify is the default layout and only the two chat types override it, so an
                // item's layout always follows its view type.
                int itemViewLayoutId = R.layout.item_chat_notify;
                switch (getItemViewType(position, chatPocket)) {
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
            public int getViewTypeCount() {
                return VIEW_TYPE_COUNT;
            }

            @Override
            public int getItemViewType(int i, ChatPocket chatPocket) {
                // Items that are neither chat/bid nor one of the four notice kinds fall back to a
                // received, left-hand row.
                int viewType = ITEM_VIEW_CHAT_RECEIVE;
                ChatContent chatContent = chatPocket.getContent();
                if (chatContent.isChat() || chatContent.isBid()) {
                    // A chat or bid message counts as sent when its extra's userId equals the
                    // current user's _id. Any other sender, including a null userId, gets the left
                    // layout.
                    if (App.getCurrentUser().get_id().equals(chatPocket.getContent().getExtra().getUserId())) {
                        viewType = ITEM_VIEW_CHAT_SEND;
                    }
                } else if (chatContent.isOpen() || chatContent.isClose() || chatContent.isDelay() || chatContent.isNotify()) {
                    viewType = ITEM_VIEW_NOTIFY;
                }
                return viewType;
            }
        });
    }

    /**
     * Starts from a new, empty list.
     */
    public ChatAdapter(Context context) {
        this(context, new ArrayList<ChatPocket>());
    }

    /**
     * Uses the caller's type support instead of the built-in one, so the layouts it returns must
     * still match the cases in render.
     */
    public ChatAdapter(Context context, MultiItemTypeSupport<ChatPocket> chatPocketMultiItemTypeSupport) {
        super(context, chatPocketMultiItemTypeSupport);
    }

    @Override
    protected void render(ViewHolder holder, final ChatPocket item, int position) {
        // Rendering is driven by the layout id rather than the view type, so it must be one of the
        // three layouts that getLayoutId returns.
        int msgLayoutId = holder.getLayoutId();
        switch (msgLayoutId) {
            case R.layout.item_chat_msg_left:
                // There is no break here: left rows set the sender's nickname and then fall
                // through into the rendering shared with right rows, which set no nickname.
                holder.setText(R.id.nickname, item.getContent().getExtra().getNickname());
            case R.layout.item_chat_msg_right: {
                // The first row always shows its time; every later row compares its time with the
                // row just before it in the base adapter's dataList.
                if (position == 0) {
                    //time
                    holder.visible(R.id.msg_time);
                    holder.setText(R.id.msg_time, DateTimeUtils.convert(item.getDate(), "MM-dd HH:mm"));
                } else {
                    long timeMillis = item.getDate();
                    ChatPocket preItem = dataList.get(position - 1);
                    long offset = timeMillis - preItem.getDate();
                    // The check is strictly greater than ten minutes: an offset of 600000 ms hides
                    // the time and 600001 ms shows it. Hidden stamps are set gone so that a reused
                    // row view does not keep an old time.
                    if (offset > TEN_MIN) {
                        //time
                        holder.visible(R.id.msg_time);
                        holder.setText(R.id.msg_time, DateTimeUtils.convert(item.getDate(), "MM-dd HH:mm"));
                    } else {
                        holder.gone(R.id.msg_time);
                    }
                }
                // avatar
                String avatarBig = item.getContent().getExtra().getAvatar();
                String avatar;
                // A missing avatar URL falls back to the bundled default image.
                if (StringUtils.isEmpty(avatarBig)) {
                    holder.setImageResources(R.id.avatar, R.drawable.img_default_avatar);
                } else {
                    // URLs that already contain appimage2 are kept; otherwise appimage is replaced
                    // by appimage2, and the @60w_60h_2e suffix is appended. For example,
                    // x/appimage/a.jpg becomes x/appimage2/a.jpg@60w_60h_2e.
                    avatar = String.format("%s@60w_60h_2e", (avatarBig.contains("appimage2") ? avatarBig : avatarBig.replace("appimage", "appimage2")));
                    holder.setImage(R.id.avatar, avatar);
                }
                holder.onClick(R.id.avatar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到个人主页
                        // check type：查询是否为老师
                        if (item.getContent() == null || item.getContent().getExtra() == null) {
                            return;
                        }
                        final String userId = item.getContent().getExtra().getUserId();
                        if (!StringUtils.isEmpty(userId)) {
                            // Asks the server whether the sender is a master. The answer arrives
                            // later in a Retrofit callback, so no page opens until it does.
                            App.getApi(MasterApi.class).isMaster(userId, new Callback<ApiResp<Boolean>>() {
                                @Override
                                public void success(ApiResp<Boolean> booleanApiResp, Response response) {
                                    // A master opens MasterDetailActivity with only the id. Anyone
                                    // else opens AttentionDetailActivity with a User assembled
                                    // from the message's id, avatar and nickname, since no profile
                                    // is fetched first.
                                    if (booleanApiResp.resp) {
                                        Intent intent = new Intent(context, MasterDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("KEY_USER_ID", userId);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else {
                                        String avatar = item.getContent().getExtra().getAvatar();
                                        String nickname = item.getContent().getExtra().getNickname();
                                        User u = new User();
                                        u.set_id(userId);
                                        u.setLogo(avatar);
                                        u.setNickname(nickname);
                                        Intent intent = new Intent(context, AttentionDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("KEY_USER_INFO", u);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);

                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {

                                }
                            });
                        }
                    }
                });
                // Bid rows show text only: the image view is hidden, and the price is wrapped in a
                // red font tag between the fixed prefix and suffix, then rendered through
                // Html.fromHtml.
                if (item.getContent().isBid()) {
                    holder.gone(R.id.msg_img);
                    holder.visible(R.id.msg_content);
                    ChatContent<BidBody> content = item.getContent();
                    BidBody body = content.getBody();
                    StringBuilder sb = new StringBuilder();
                    sb.append("出价 ").append("<font color=\"red\">")
                            .append(body.getPrice())
                            .append("</font>").append(" 元");
                    holder.setText(R.id.msg_content, Html.fromHtml(sb.toString()));
                } else {
                    // Every non-bid message row is read as a chat body.
                    ChatContent<ChatBody> content = item.getContent();
                    final ChatBody body = content.getBody();
                    // Image messages carry the image URL in msg. The list shows it with an @30p
                    // suffix appended, while a tap opens the unsuffixed URL in the photo viewer.
                    if ("image".equals(body.getType())) {
                        holder.gone(R.id.msg_content);
                        holder.visible(R.id.msg_img);
                        String url = String.format("%s@30p", body.getMsg());
                        holder.setImageFitCenter(R.id.msg_img, url);
                        holder.onClick(R.id.msg_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, CommonPhotoViewActivity.class);
                                Bundle bundle = new Bundle();
                                // A one-element list, built with an instance initializer on an
                                // anonymous ArrayList subclass.
                                bundle.putStringArrayList("IMAGE_URL_LIST", new ArrayList<String>() {
                                    {
                                        add(body.getMsg());
                                    }
                                });
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                        });
                    } else {
                        // Both views are toggled explicitly because a row view of the same layout
                        // may have shown an image or a bid before.
                        holder.visible(R.id.msg_content);
                        holder.gone(R.id.msg_img);
                        holder.setText(R.id.msg_content, body.getMsg());
                    }

                }
                break;
            }
            case R.layout.item_chat_notify: {
                // These four branches match the four kinds that getItemViewType maps to the notice
                // layout; each kind has its own body type, but all of them show just their msg.
                if (item.getContent().isOpen()) {
                    ChatContent<OpenBody> content = item.getContent();
                    holder.setText(R.id.msg_notify, content.getBody().getMsg());
                } else if (item.getContent().isClose()) {
                    ChatContent<CloseBody> content = item.getContent();
                    holder.setText(R.id.msg_notify, content.getBody().getMsg());
                } else if (item.getContent().isNotify()) {
                    ChatContent<NotifyBody> content = item.getContent();
                    holder.setText(R.id.msg_notify, content.getBody().getMsg());
                } else if (item.getContent().isDelay()) {
                    ChatContent<DelayBody> content = item.getContent();
                    holder.setText(R.id.msg_notify, content.getBody().getMsg());
                }
                break;
            }
            default:
                break;
        }


    }

}
