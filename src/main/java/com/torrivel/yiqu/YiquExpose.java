/*
 * Keeps, as static state behind a lazily built singleton, the UserProvider that supplies the
 * current user. getInst().setUserProvider must run before getCurrentUser, which otherwise throws
 * NullPointerException.
 */
package com.torrivel.yiqu;

import com.torrivel.yipai.biz.v2.resp.UserResp;

public class YiquExpose {

    private static YiquExpose instance;

    private static UserProvider mUserProvider;

    /**
     * Checks instance twice, so only the first caller that finds it null builds it while holding
     * the lock.
     */
    public static YiquExpose getInst() {
        if (null == instance) {
            synchronized (YiquExpose.class) {
                if (null == instance) {
                    instance = new YiquExpose();
                }
            }
        }
        return instance;
    }

    public static UserResp getCurrentUser() {
        return mUserProvider.getUser();
    }

    private YiquExpose() {

    }

    public void setUserProvider(UserProvider userProvider) {
        mUserProvider = userProvider;
    }

    public interface UserProvider {
        UserResp getUser();
    }

}
