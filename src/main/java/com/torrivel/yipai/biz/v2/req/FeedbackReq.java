/*
 * Request body for act feedback_add; both strings are stored as given, and any null one is
 * omitted.
 */
package com.torrivel.yipai.biz.v2.req;

public class FeedbackReq extends ReqBody {
    //意见反馈内容
    public String content;
    //意见反馈人联系方式
    public String contact;

    public FeedbackReq(String content, String contact) {
        super("feedback_add");
        this.contact = contact;
        this.content = content;
    }

}
