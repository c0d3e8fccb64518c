package com.torrivel.library.utils;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The text, or "" for null.
     */
    public static String avoidNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 短信验证码：4 到 6 位数字
     */
    public static boolean isCaptcha(String str) {
        return str != null && str.matches("\\d{4,6}");
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isPhone(String str) {
        return str != null && str.matches("1\\d{10}");
    }
}
