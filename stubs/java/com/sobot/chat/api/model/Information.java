// Stand-in for the Sobot SDK's com.sobot.chat.api.model.Information (not served).
package com.sobot.chat.api.model;

/**
 * Keeps the chat settings set on it; nothing here reads them.
 */
public class Information {
    private String appkey;
    private boolean useVoice;
    private int initModeType;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }
}
