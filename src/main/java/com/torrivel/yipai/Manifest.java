/*
 * Custom permission name string for push messages, under the app's package.
 */
package com.torrivel.yipai;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.torrivel.yipai.permission.JPUSH_MESSAGE";
    }
}
