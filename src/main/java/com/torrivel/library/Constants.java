/*
 * Shared user-facing message text and loading-overlay timing values; LOADING_TIME is the auto-hide
 * delay in milliseconds.
 */
package com.torrivel.library;

public final class Constants {

    /** MSG **/
    public static final String NO_NETWORK = "当前网络不可用";


    public static final int LOADING_DELAY = 1;
    public static final int LOADING_TIME = 1500;//loading显示时长


}
