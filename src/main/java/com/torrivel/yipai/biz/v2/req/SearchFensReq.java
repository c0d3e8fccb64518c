package com.torrivel.yipai.biz.v2.req;

/**
 * <pre>
 *     用户搜索
 * </pre>
 */
public class SearchFensReq extends ReqBody {

    /**
     * 我的关注：0：user ; 我的粉丝 ：1：user
     */
    private String type;
    //查询的关键词  以，隔开   0,1,2  全部
    private String str;

    /**
     * The keyword is sent in the field named str.
     */
    public SearchFensReq(String type, String keyword) {
        super("fens_getSearchList");
        this.type = type;
        this.str = keyword;
    }
}
