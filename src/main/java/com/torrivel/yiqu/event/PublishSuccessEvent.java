/*
 * Immutable event holding one flag, set in the constructor, telling whether a publish succeeded.
 */
package com.torrivel.yiqu.event;

public class PublishSuccessEvent {
    private boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public PublishSuccessEvent(boolean successful) {
        this.successful = successful;
    }
}
