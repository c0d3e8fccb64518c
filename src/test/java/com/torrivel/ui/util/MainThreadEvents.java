package com.torrivel.ui.util;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric drops the main looper's queued messages between tests. EventBus's main-thread poster,
 * when its message is dropped so, counts itself busy for good and hands no more onEventMainThread
 * calls on; each screen test starts it idle and empty, as a newly started app has it.
 */
public final class MainThreadEvents {

    private MainThreadEvents() {
    }

    public static void reset() throws Exception {
        Object poster = field(EventBus.getDefault(), "mainThreadPoster").get(EventBus.getDefault());
        Object queue = field(poster, "queue").get(poster);
        synchronized (poster) {
            synchronized (queue) {
                field(queue, "head").set(queue, null);
                field(queue, "tail").set(queue, null);
            }
            field(poster, "handlerActive").setBoolean(poster, false);
        }
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
