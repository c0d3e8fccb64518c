// Stand-in for RongCloud IMKit's io.rong.imkit.model.UIMessage (not served): a message as a conversation row.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
