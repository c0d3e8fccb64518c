/*
 * Immutable message holding one post id, set in the constructor and read through getPostId.
 */
package com.torrivel.yiqu.event;

public class CancelFavorEvent {
    private int postId;

    public int getPostId() {
        return postId;
    }

    public CancelFavorEvent(int postId) {
        this.postId = postId;

    }
}
