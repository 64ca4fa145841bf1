/*
 * Turns server times into millisecond instants and then into display texts in the device's zone.
 * parseServerTime is the single entry point for string inputs. Each public string formatter reads
 * through it, returns "" on its -1, and otherwise hands the instant to the private format helper.
 * Day comparisons and offset labels are taken in the default zone at the moment of the call, so
 * results follow any change of the device zone or clock.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts. Server times are "yyyy-MM-dd HH:mm:ss" (or shorter) in UTC, or unix
 * seconds; they are shown in the device's zone.
 */
public class DateFormatUtil {

    /**
     * Tried longest first. A shorter pattern would also accept the start of a longer text, because
     * parse reads only as far as it needs, and it would then drop the time part.
     */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * A new formatter is built on every call and never shared, since SimpleDateFormat keeps
     * mutable parse state and is not thread-safe.
     */
    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format;
    }

    /**
     * Uses the zone the device has at the time of the call, so the same instant can format
     * differently after a zone change.
     */
    private static String format(String pattern, long millis) {
        return format(pattern, TimeZone.getDefault()).format(new Date(millis));
    }

    /**
     * Milliseconds of a server time: digits are unix seconds (10 digits or fewer) or milliseconds,
     * anything else is a UTC date. Returns -1 when it cannot be read.
     */
    static long parseServerTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String value = time.trim();
        // Digit-only text is an epoch count whose length decides the unit. "1234567890" (10
        // digits) becomes 1234567890000 ms, while a 13-digit value is taken as milliseconds
        // already.
        if (TextUtils.isDigitsOnly(value)) {
            long number = Long.parseLong(value);
            return value.length() <= 10 ? number * 1000L : number;
        }
        // Each failing pattern throws and the loop moves on. A text with hours and minutes but no
        // seconds fails the first pattern and is read by the second, as UTC.
        for (String pattern : SERVER_PATTERNS) {
            try {
                return format(pattern, TimeZone.getTimeZone("UTC")).parse(value).getTime();
            } catch (ParseException ignore) {
            }
        }
        // Reached only when no pattern read the text.
        return -1;
    }

    /**
     * Compares local calendar dates as text, so two instants minutes apart on either side of local
     * midnight count as different days.
     */
    private static boolean isSameDay(long a, long b) {
        return format("yyyy-MM-dd", a).equals(format("yyyy-MM-dd", b));
    }

    /**
     * Measured against the current clock at minute resolution, so future instants come out as "in
     * N minutes" style text.
     */
    private static String relativeTime(long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the time in the device's zone.
     */
    public static String formatDateTimeInAppZone(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String formatDateTime(long millis) {
        // Gives the same text as formatDateTimeInAppZone.
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * Day label of a local "yyyy-MM-dd..." date: today, yesterday or tomorrow, else the weekday and
     * date. An empty date gives "", one that cannot be read is returned as it is.
     */
    public static String formatRelativeDateTime(Context context, String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        try {
            // Only the leading yyyy-MM-dd is read, so a trailing time is ignored; the parse yields
            // local midnight of that day.
            day.setTime(format("yyyy-MM-dd", TimeZone.getDefault()).parse(date.trim()));
        } catch (ParseException e) {
            return date;
        }
        // Both sides are put at noon so their gap is a whole number of days except for a
        // daylight-saving shift of an hour, which the rounding below absorbs: a 23 h or 25 h gap
        // rounds to 1 day.
        day.set(Calendar.HOUR_OF_DAY, 12);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 12);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Example: a date two days ahead gives 48 h / 24 h = 2, which skips the relative branch
        // and shows the weekday and date.
        long days = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);
        if (Math.abs(days) <= 1) {
            // Day resolution against noon today yields the localized word for today, yesterday or
            // tomorrow.
            return DateUtils.getRelativeTimeSpanString(day.getTimeInMillis(), today.getTimeInMillis(),
                    DateUtils.DAY_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, day.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * A server time as "[EEE, ]dd MMM[ yyyy][, HH:mm[:ss]]" in the device's zone; "" when it cannot
     * be read.
     */
    public static String formatDateWithYear(String time, boolean showWeekday, boolean showTime,
                                            boolean showYear, boolean showSeconds) {
        long millis = parseServerTime(time);
        if (millis < 0) {
            return "";
        }
        // Example: showWeekday and showTime true with the other flags false builds "EEE, dd MMM,
        // HH:mm". showSeconds matters only when showTime is set.
        String pattern = (showWeekday ? "EEE, " : "") + "dd MMM" + (showYear ? " yyyy" : "")
                + (showTime ? (showSeconds ? ", HH:mm:ss" : ", HH:mm") : "");
        return format(pattern, millis);
    }

    public static String formatDateDefaultZone(String time, boolean showWeekday, boolean showTime, boolean showYear) {
        // Seconds are never shown through this path.
        return formatDateWithYear(time, showWeekday, showTime, showYear, false);
    }

    public static String formatDayMonthTime(String time) {
        long millis = parseServerTime(time);
        // Day first with a slash, 24-hour clock.
        return millis < 0 ? "" : format("dd/MM HH:mm", millis);
    }

    public static String formatMonthDayTime(String time) {
        long millis = parseServerTime(time);
        return millis < 0 ? "" : format("MM-dd HH:mm", millis);
    }

    public static String formatMonthDayYear(String time) {
        long millis = parseServerTime(time);
        return millis < 0 ? "" : format("MM/dd/yyyy", millis);
    }

    /**
     * Kick-off time of a match, with the given time pattern.
     */
    public static String formatStartTime(Context context, String startPlay, String timePattern) {
        long millis = parseServerTime(startPlay);
        // The caller's pattern is applied as given, in the device's zone.
        return millis < 0 ? "" : format(timePattern, millis);
    }

    /**
     * Kick-off time of a match, preceded by the date unless it is today.
     */
    public static String formatStatusTime(Context context, String startPlay, String timePattern) {
        long millis = parseServerTime(startPlay);
        if (millis < 0) {
            return "";
        }
        // Today gives only the caller's pattern; any other day, past or future, is prefixed with
        // month and day.
        return format(isSameDay(millis, System.currentTimeMillis()) ? timePattern : "MM-dd " + timePattern, millis);
    }

    public static String formatTime(Context context, String time) {
        long millis = parseServerTime(time);
        return millis < 0 ? "" : format("MM-dd HH:mm", millis);
    }

    /**
     * "5 minutes ago" style text.
     */
    public static String formatTimeAgo(Context context, String time) {
        long millis = parseServerTime(time);
        return millis < 0 ? "" : relativeTime(millis);
    }

    /**
     * "5 minutes ago" within a day, else the date.
     */
    public static String formatTimeAgoWithDate(Context context, String time) {
        long millis = parseServerTime(time);
        if (millis < 0) {
            return "";
        }
        // A future time gives a negative difference and so always takes the relative branch.
        // Anything 24 h or older shows only the local date.
        if (System.currentTimeMillis() - millis < DateUtils.DAY_IN_MILLIS) {
            return relativeTime(millis);
        }
        return format("yyyy-MM-dd", millis);
    }

    public static String formatElapsedTime(Context context, String time, boolean relative) {
        long millis = parseServerTime(time);
        if (millis < 0) {
            return "";
        }
        // The flag picks between the relative text and an absolute local minute.
        return relative ? relativeTime(millis) : format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatTimeOfDay(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * The time alone for today, else the date and time.
     */
    public static String formatTimeOrDate(long millis) {
        return format(isSameDay(millis, System.currentTimeMillis()) ? "HH:mm" : "MM-dd HH:mm", millis);
    }

    /**
     * Midnight of today plus the given days, "yyyy-MM-dd HH:mm:ss" in the device's zone.
     */
    public static String getDayStartHourString(int days) {
        // Adding before clearing the time lets negative values step back, with Calendar rolling
        // over month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return format("yyyy-MM-dd HH:mm:ss", calendar.getTimeInMillis());
    }

    /**
     * A UTC "yyyy-MM-dd HH:mm" time (seconds are ignored).
     */
    public static Date parseMinuteDate(String time) throws ParseException {
        // Throws ParseException instead of returning -1, and any trailing seconds are left unread.
        return format("yyyy-MM-dd HH:mm", TimeZone.getTimeZone("UTC")).parse(time);
    }

    private static String offset() {
        // Offset at this instant, so daylight saving in effect now is included. For example, -330
        // minutes gives "-05:30".
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /**
     * "GMT+08:00".
     */
    public static String getGmtOffsetLabel() {
        return "GMT" + offset();
    }

    /**
     * "UTC+08:00".
     */
    public static String getUtcOffsetLabel() {
        return "UTC" + offset();
    }

    /**
     * Zone id, such as "Asia/Shanghai".
     */
    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }
}
