package com.torrivel.yipai.biz.v2.req;

import com.torrivel.yipai.biz.v2.api.ApiConstants;

/**
 * Given request body of remove badge of some type
 */
public class RemoveBadgeBody extends ReqBody {

    public String type;

    /**
     * The act comes from ApiConstants instead of a literal string.
     */
    public RemoveBadgeBody(String type) {
        super(ApiConstants.Acts.Badge_Remove);
        this.type = type;
    }
}
