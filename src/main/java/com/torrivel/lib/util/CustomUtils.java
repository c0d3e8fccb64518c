package com.torrivel.lib.util;

import com.torrivel.library.utils.StringUtils;
import com.torrivel.ui.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用校验与格式化
 */
public final class CustomUtils {

    private CustomUtils() {
    }

    /**
     * True for a second tap within 200 ms of the last one counted.
     */
    public static boolean isFastClick() {
        return UiHelper.isFastClick();
    }

    public static boolean isMobileNO(String mobile) {
        return StringUtils.isPhone(mobile);
    }

    /**
     * 密码：6 到 16 位，不含空白
     */
    public static boolean isPwd(String pwd) {
        return pwd != null && pwd.matches("\\S{6,16}");
    }

    /**
     * The date in the given pattern, or "" for null.
     */
    public static String dateFormat(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
