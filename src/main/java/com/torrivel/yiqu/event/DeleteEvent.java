/*
 * Immutable message holding one post id, set once in the constructor and read through getPostId.
 */
package com.torrivel.yiqu.event;

public class DeleteEvent {
    private int postId;

    public int getPostId() {
        return postId;
    }

    public DeleteEvent(int postId) {
        this.postId = postId;
    }
}
