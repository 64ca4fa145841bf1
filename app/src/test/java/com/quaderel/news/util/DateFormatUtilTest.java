/*
 * Pins the JVM default time zone to Asia/Kolkata, UTC+05:30, before each test and restores the
 * earlier default after each, so DateFormatUtil gives the same results wherever the tests run. The
 * tests check that server times come out in the device zone, whether given as epoch millis,
 * epoch-second text or UTC date text. They also check that kick-off labels switch between time
 * only and date plus time, that day labels name the neighbouring days, and that offset labels
 * follow the current default zone.
 */
package com.quaderel.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateFormatUtilTest {
    /**
     * TimeZone.setDefault changes the whole JVM, so without the saved zone being put back, later
     * test classes in the same run would also see Indian time.
     */
    private TimeZone saved;

    @Before
    public void useIndianTime() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    /**
     * Turns a local Calendar into the UTC text the server sends, so the local hour set on the
     * Calendar is what the formatter should show again. For example, 20:00 in Kolkata becomes
     * 14:30 UTC text, which is read back as 20:00.
     */
    private static String utc(Calendar local) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(local.getTime());
    }

    @Test
    public void serverTimesAreReadAsUtcAndShownInTheDeviceZone() throws Exception {
        // 2024-03-01 20:00 UTC is already 2 March in India: matches are grouped by the local day.
        long evening = 1709323200000L;
        // Adding +05:30 to 20:00 UTC gives 01:30 on the next local day. The same instant as
        // seconds text and as UTC date text gives the same label, and parseMinuteDate turns the
        // UTC text back into the same millis.
        assertEquals("2024-03-02 01:30:00", DateFormatUtil.formatDateTimeInAppZone(evening));
        assertEquals("03-02 01:30", DateFormatUtil.formatMonthDayTime("1709323200"));
        assertEquals("03-02 01:30", DateFormatUtil.formatMonthDayTime("2024-03-01 20:00:00"));
        assertEquals(evening, DateFormatUtil.parseMinuteDate("2024-03-01 20:00:00").getTime());
        // Text that is neither seconds nor a date gives an empty label instead of an exception.
        assertEquals("", DateFormatUtil.formatMonthDayTime("soon"));

        // A kick-off today shows the time alone, another day also shows the date.
        Calendar today = Calendar.getInstance();
        // Only the hour and minute are set, so the day stays today and the expected label needs
        // only HH:mm.
        today.set(Calendar.HOUR_OF_DAY, 20);
        today.set(Calendar.MINUTE, 0);
        assertEquals("20:00", DateFormatUtil.formatStatusTime(null, utc(today), "HH:mm"));
        // Three days later the status label also shows MM-dd, while formatStartTime shows the time
        // alone whatever the day.
        today.add(Calendar.DAY_OF_MONTH, 3);
        String later = new SimpleDateFormat("MM-dd", Locale.US).format(today.getTime()) + " 20:00";
        assertEquals(later, DateFormatUtil.formatStatusTime(null, utc(today), "HH:mm"));
        assertEquals("20:00", DateFormatUtil.formatStartTime(null, utc(today), "HH:mm"));
    }

    @Test
    public void dayLabelsNameTheNeighbourDaysAndDateTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // These strings are formatted in the default zone, not in UTC as utc() would do.
        // Lowercasing lets the check pass whatever capital letters the resource strings use.
        String today = DateFormatUtil.formatRelativeDateTime(context, format.format(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = DateFormatUtil.formatRelativeDateTime(context, format.format(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, -2);
        String yesterday = DateFormatUtil.formatRelativeDateTime(context, format.format(day.getTime()));
        assertEquals("today", today.toLowerCase(Locale.US));
        assertEquals("tomorrow", tomorrow.toLowerCase(Locale.US));
        assertEquals("yesterday", yesterday.toLowerCase(Locale.US));
        // After +1, -2 and +5 the day is four days from today, given as a date alone. The label
        // only needs to contain that day-of-month number.
        day.add(Calendar.DAY_OF_MONTH, 5);
        String later = DateFormatUtil.formatRelativeDateTime(context, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
        assertTrue(later, later.contains(String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
        assertNotEquals(today, later);
        // Empty text comes back empty, and other text that cannot be read comes back unchanged.
        assertEquals("", DateFormatUtil.formatRelativeDateTime(context, ""));
        assertEquals("not a day", DateFormatUtil.formatRelativeDateTime(context, "not a day"));
    }

    @Test
    public void offsetLabelsCarryTheSignAndMinutes() {
        // India's offset includes 30 minutes. After the default zone is switched to Sao_Paulo the
        // label follows at once with a minus sign, so the offset is read from the default zone on
        // each call.
        assertEquals("GMT+05:30", DateFormatUtil.getGmtOffsetLabel());
        assertEquals("UTC+05:30", DateFormatUtil.getUtcOffsetLabel());
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        assertEquals("GMT-03:00", DateFormatUtil.getGmtOffsetLabel());
    }
}
