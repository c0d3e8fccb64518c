package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     分享界面
 * </pre>
 */
public class ShareReq extends ReqBody {

    //类型   1.拍品分享 2. 商品分享  3. 预展厅分享  4.分享贴子
    public String type;
    //对应ID  对应类型的ID
    public int id;


    /**
     * type is a string code from 1 to 4; id belongs to that type.
     */
    public ShareReq(String type, int id) {
        super("share_getInfo");
        this.type = type;
        this.id = id;
    }
}
