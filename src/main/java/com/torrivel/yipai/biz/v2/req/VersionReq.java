/*
 * Builds the version_getVersion request. Its system type and source string are fixed in the
 * constructor, and callers cannot supply them.
 */
package com.torrivel.yipai.biz.v2.req;

public class VersionReq extends ReqBody {

    /**
     * The constant's name labels 2 as the Android system type. systemtype is final and always
     * receives this value.
     */
    private static final int ANDROID = 2;

    public final int systemtype;

    public String source;

    public VersionReq() {
        super("version_getVersion");
        systemtype = ANDROID;
        source = "yipaiquan";
    }


}
