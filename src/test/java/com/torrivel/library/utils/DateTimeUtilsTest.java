/*
 * Exercises the DateTimeUtils countdown text, the today and day-after labels, and the parse and
 * format helpers. Unparseable or empty input yields null instead of throwing.
 */
package com.torrivel.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeUtilsTest {

    @Test
    public void countdownDropsEmptyUnitsButKeepsSeconds() {
        Date begin = new Date(1_000_000L);
        // The gap is one day, no hours, five minutes and three seconds. The zero hour unit is left
        // out of the text, while seconds stay even when every unit is zero, as the next line
        // shows.
        Date end = new Date(begin.getTime() + DateTimeUtils.DAY + 5 * DateTimeUtils.MIN + 3 * DateTimeUtils.SECOND);
        assertEquals("1天5分3秒", DateTimeUtils.countdown(begin, end));
        assertEquals("0秒", DateTimeUtils.countdown(begin, begin));
        // countdown2 measures from the current time, and the extra 500 ms keeps the whole-second
        // part at 5 even if the call runs a moment after the Date is built.
        assertEquals("01:00:05", DateTimeUtils.countdown2(new Date(System.currentTimeMillis() + DateTimeUtils.HOUR + 5500)));
    }

    @Test
    public void relativeNowNamesTodayTomorrowAndDayAfter() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        assertEquals("今天09:05", DateTimeUtils.relativeNow(c.getTime()));
        // Two days ahead reads 后天. One more day, on the next step, falls back to the plain MM-dd
        // HH:mm form.
        c.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals("后天09:05", DateTimeUtils.relativeNow(c.getTime()));
        c.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(DateTimeUtils.format(c.getTime(), "MM-dd HH:mm"), DateTimeUtils.relativeNow(c.getTime()));
    }

    @Test
    public void parseFormatRoundTripAndBadInput() {
        String text = "2026-12-18 10:05:00";
        assertEquals(text, DateTimeUtils.format(DateTimeUtils.parser(text, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("12月18日 10:05", DateTimeUtils.convert(text, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm"));
        assertNull(DateTimeUtils.convert("soon", "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm"));
        assertNull(DateTimeUtils.parser("soon", "yyyy-MM-dd"));
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // The trailing Z makes isoParser read the text as UTC, so the expected instant is built in
        // a cleared UTC calendar with no leftover milliseconds.
        utc.set(2026, Calendar.DECEMBER, 18, 2, 5, 0);
        assertEquals(utc.getTime(), DateTimeUtils.isoParser("2026-12-18T02:05:00.000Z"));
        assertNull(DateTimeUtils.isoParser(""));
    }

    @Test
    public void relativeNowCountsTheYear() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        // The same clock time a year later is not labelled as today; it is formatted as a date.
        c.add(Calendar.YEAR, 1);
        assertEquals(DateTimeUtils.format(c.getTime(), "MM-dd HH:mm"), DateTimeUtils.relativeNow(c.getTime()));
    }
}
