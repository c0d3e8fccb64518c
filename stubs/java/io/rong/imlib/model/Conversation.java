// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (not served).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
