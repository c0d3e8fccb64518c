// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment (not served): the
// conversation named by setUri(), one row per message drawn by its registered provider. As in
// IMKit, the screen comes from the app's "rc_fr_conversation" layout with its "rc_list" list.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows hold only each provider's view, without the portrait and bubble that IMKit draws around it,
 * and long presses are not handled, whereas IMKit passes them to the provider's onItemLongClick.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private List<Message> messages = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                TextView text = new TextView(parent.getContext());
                text.setText(message.getContent().getClass().getSimpleName());
                return text;
            }
            View view = provider.newView(parent.getContext(), parent);
            provider.bindView(view, position, message.getContent(), new UIMessage(message));
            return view;
        }
    };

    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String pkg = inflater.getContext().getPackageName();
        View view = inflater.inflate(getResources().getIdentifier("rc_fr_conversation", "layout", pkg), container, false);
        ListView list = (ListView) view.findViewById(getResources().getIdentifier("rc_list", "id", pkg));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Message message = messages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && listener.onMessageClick(row.getContext(), row, message)) {
                    return;
                }
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemClick(row, position, message.getContent(), new UIMessage(message));
                }
            }
        });
        RongIM.addScreen(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        RongIM.removeScreen(this);
        super.onDestroyView();
    }

    /** Shows the conversation's latest messages again. */
    public void refresh() {
        if (type != null && RongIM.getInstance() != null) {
            // Messages are read only when setUri or refresh runs, whereas IMKit's fragment adds
            // arriving messages to the list by itself.
            messages = RongIM.getInstance().getRongIMClient().getLatestMessages(type, targetId, 100);
            adapter.notifyDataSetChanged();
        }
    }
}
