package com.torrivel.ui.util;

import java.lang.reflect.Field;

/**
 * UiHelper's last-click time is static and outlives a test in Robolectric's shared sandbox, so a
 * tap made by the previous test could make the first tap of the next one count as too fast.
 */
public final class ClickThrottle {

    private ClickThrottle() {
    }

    public static void reset() {
        try {
            Field last = UiHelper.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
