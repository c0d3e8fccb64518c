/*
 * Drives CountdownView on Robolectric's paused main looper, advancing virtual time to check the
 * displayed text, the interval callback and the end callback. Remaining time is shown rounded up
 * to whole seconds, the day prefix is dropped under one day, and the display stops at 00:00:00.
 */
package com.torrivel.library.widgets.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    @Test
    public void countsDownInDaysHoursMinutesSecondsThenEndsOnce() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        final List<CountdownView> ended = new ArrayList<>();
        final List<Long> intervals = new ArrayList<>();
        // 1 day 1 hour 1 minute 1.5 seconds
        view.start(90061500L);
        // Listeners set after start still receive every event, because ticks run only when the
        // looper is advanced.
        view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                ended.add(cv);
            }
        });
        view.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                intervals.add(remainTime);
            }
        });
        assertEquals("1天 01:01:02", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1天 01:01:01", view.getText().toString());
        // After 500 ms the display has ticked once, but the first 1000 ms interval has not elapsed
        // yet.
        assertEquals(0, intervals.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("1天 01:01:00", view.getText().toString());
        // At 1500 ms elapsed, the interval callback reports the exact remainder 90061500 - 1500 =
        // 90060000.
        assertEquals(Long.valueOf(90060000L), intervals.get(0));

        // This advance leaves 3599000 ms, which is under an hour, so the day part disappears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90060000L - 3599000L));
        assertEquals("00:59:59", view.getText().toString());
        assertEquals(0, ended.size());

        // Two hours overshoots the end by far, yet the end callback has fired just once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals("00:00:00", view.getText().toString());
        assertEquals(1, ended.size());
    }

    @Test
    public void nothingLeftShowsZeroAndNeverEnds() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        final List<CountdownView> ended = new ArrayList<>();
        // A negative duration shows zeros and never reaches the end callback.
        view.start(-5000);
        view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                ended.add(cv);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:00", view.getText().toString());
        assertEquals(0, ended.size());
    }
}
