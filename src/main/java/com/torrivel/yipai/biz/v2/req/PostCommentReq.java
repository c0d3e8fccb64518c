/*
 * Request body for act comment_add; the final fields fix id and content at construction.
 */
package com.torrivel.yipai.biz.v2.req;

public class PostCommentReq extends ReqBody {

    public final int id;
    public final String content;

    public PostCommentReq(int id, String content) {
        super("comment_add");
        this.id = id;
        this.content = content;
    }
}
