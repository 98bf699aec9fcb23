/*
 * Builds, reads and compares java.util.Date values with Calendar and SimpleDateFormat. The
 * building blocks are buildDate, which sets exact fields on a cleared Calendar, and toCalendar,
 * through which every field getter reads a Date. Most other methods are thin wrappers or aliases
 * that fill in the current year, month or day. Month ranges come from rangeStart and rangeEnd,
 * with the current month as the default.
 */
package com.lorsato.club.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for event dates, expiry checks and the calendar strip. Everything works in the
 * device's default time zone, as the server sends its times without a zone. Months are 0-based
 * (January is 0), as Calendar and the date pickers deliver them. Patterns are SimpleDateFormat
 * patterns; a new formatter is made per call, so these may run on any thread.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Reads a date from the start of text with the pattern, e.g. "yyyy-MM-dd'T'HH:mm:ss" for the
     * server's "2016-05-14T18:30:00". Throws when the text does not start with a date in that
     * pattern.
     */
    public static Date parseDate(final String pattern, final String text) throws ParseException {
        // SimpleDateFormat uses the default locale and is lenient by default. A field out of
        // range, such as month 13, therefore rolls into the next year rather than failing.
        return new SimpleDateFormat(pattern).parse(text);
    }

    public static String formatDate(final String pattern, final Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Same as formatDate.
     */
    public static String format(final String pattern, final Date date) {
        return formatDate(pattern, date);
    }

    /**
     * Two-digit day of the month, e.g. "07".
     */
    public static String formatDay(final Date date) {
        return formatDate("dd", date);
    }

    /**
     * Epoch milliseconds of the day of dateText combined with the clock time of timeText, both in
     * the server pattern yyyy-MM-dd'T'HH:mm:ss. For an event, StartDate "2016-05-14T00:00:00" and
     * StartTime "2016-05-14T18:30:00" give 14 May 2016, 18:30:00.
     */
    public static long toMillis(final String dateText, final String timeText) throws ParseException {
        // Only the calendar day is taken from dateText, and only hour, minute and second from
        // timeText. The date part of timeText and the clock part of dateText are dropped.
        final Calendar day = toCalendar(parseDate("yyyy-MM-dd'T'HH:mm:ss", dateText));
        final Calendar time = toCalendar(parseDate("yyyy-MM-dd'T'HH:mm:ss", timeText));
        day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, time.get(Calendar.SECOND));
        // Set explicitly so the result is always a whole second.
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * The given day and clock time, with seconds and milliseconds 0.
     */
    public static Date buildDate(final int year, final int month, final int day, final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        // clear() drops the present time that getInstance fills in. Without it, the milliseconds
        // of the current moment would stay in the result, and two dates built for the same minute
        // would differ.
        calendar.clear();
        // The Calendar is lenient, so out-of-range parts roll over. Month 12 of 2016 gives January
        // 2017, and day 0 gives the last day of the previous month.
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTime();
    }

    /**
     * Midnight at the start of the given day.
     */
    public static Date dateOf(final int year, final int month, final int day) {
        return buildDate(year, month, day, 0, 0);
    }

    /**
     * Midnight at the start of the given day; note the order day, month, year.
     */
    public static Date createDate(final int day, final int month, final int year) {
        return dateOf(year, month, day);
    }

    /**
     * Same as createDate (day, month, year).
     */
    public static Date toDate(final int day, final int month, final int year) {
        return createDate(day, month, year);
    }

    /**
     * Same as createDate (day, month, year).
     */
    public static Date getDate(final int day, final int month, final int year) {
        return createDate(day, month, year);
    }

    /**
     * A calendar set to midnight at the start of the given day (day, month, year).
     */
    public static Calendar getCalendar(final int day, final int month, final int year) {
        return toCalendar(createDate(day, month, year));
    }

    public static int getDaysInMonth(final Calendar calendar) {
        // Uses the calendar's own month and year, so a February 2016 calendar gives 29 and a
        // February 2015 calendar gives 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Today at the given clock time.
     */
    public static Date getTime(final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        // All three fields come from the one Calendar, so they describe the same moment.
        return buildDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
    }

    /**
     * The same clock time one day earlier.
     */
    public static Date getPreviousDay(final Date date) {
        final Calendar calendar = toCalendar(date);
        // add keeps the clock time and carries across month and year ends: 1 March 2016 gives 29
        // February 2016.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    /**
     * The current moment.
     */
    public static Date getNow() {
        return new Date();
    }

    /**
     * Same as getNow.
     */
    public static Date getCurrentDate() {
        return getNow();
    }

    /**
     * Midnight at the start of today.
     */
    public static Date getTodayStart() {
        return dateOf(getCurrentYear(), getCurrentMonth(), getCurrentDay());
    }

    /**
     * Same as getTodayStart.
     */
    public static Date getToday() {
        return getTodayStart();
    }

    /**
     * Same as getTodayStart.
     */
    public static Date getTodayDate() {
        return getTodayStart();
    }

    /**
     * The last day of the current month: the event dates of the day strip run from today to here,
     * and are keyed by day of month.
     */
    public static Date getEndDate() {
        return defaultRangeEnd();
    }

    /**
     * The first day of the month that holds the given day.
     */
    public static Date rangeStart(final int year, final int month, final int day) {
        return dateOf(year, month, 1);
    }

    /**
     * The last day of the month that holds the given day.
     */
    public static Date rangeEnd(final int year, final int month, final int day) {
        // The day count is read from the first of the month. For month 1 of 2016 (February), this
        // gives 29 February 2016 at midnight.
        return dateOf(year, month, getDaysInMonth(toCalendar(dateOf(year, month, 1))));
    }

    /**
     * The first day of the current month, which the month calendar opens on.
     */
    public static Date defaultRangeStart() {
        return rangeStart(getCurrentYear(), getCurrentMonth(), getCurrentDay());
    }

    /**
     * The last day of the current month.
     */
    public static Date defaultRangeEnd() {
        return rangeEnd(getCurrentYear(), getCurrentMonth(), getCurrentDay());
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentDay() {
        return getCurrentDay();
    }

    public static int currentMonth() {
        return getCurrentMonth();
    }

    public static int currentYear() {
        return getCurrentYear();
    }

    public static int getDay(final Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(final Date date) {
        return toCalendar(date).get(Calendar.MONTH);
    }

    public static int getYear(final Date date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    /**
     * Hour of the day, 0 to 23.
     */
    public static int getHour(final Date date) {
        return toCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(final Date date) {
        return toCalendar(date).get(Calendar.MINUTE);
    }

    /**
     * Same as getHour.
     */
    public static int getHours(final Date date) {
        return getHour(date);
    }

    /**
     * Same as getMinute.
     */
    public static int getMinutes(final Date date) {
        return getMinute(date);
    }

    /**
     * Whole hours from fromMillis to toMillis, rounded toward zero: 90 minutes give 1.
     */
    public static long hoursBetween(final long fromMillis, final long toMillis) {
        // Integer division truncates toward zero in both directions, so a toMillis 90 minutes
        // before fromMillis gives -1, not -2.
        return (toMillis - fromMillis) / (60L * 60L * 1000L);
    }

    /**
     * True when date is the same moment as reference or later.
     */
    public static boolean isNotBefore(final Date date, final Date reference) {
        return !date.before(reference);
    }

    /**
     * True when date is strictly later than reference. For example isLaterThan(end, start) holds
     * for an end after its start.
     */
    public static boolean isLaterThan(final Date date, final Date reference) {
        return reference.before(date);
    }

    /**
     * True when date is strictly earlier than reference. For example isEarlierThan(start, end)
     * holds for a start before its end.
     */
    public static boolean isEarlierThan(final Date date, final Date reference) {
        return reference.after(date);
    }

    /**
     * True while the expiry moment is now or still ahead.
     */
    public static boolean isNotExpired(final Date expiry, final Date now) {
        // An expiry equal to now still counts as not expired; one millisecond earlier counts as
        // expired.
        return !expiry.before(now);
    }

    private static Calendar toCalendar(final Date date) {
        // getInstance gives a new Calendar each call, in the default zone and locale, and setTime
        // only reads the given Date.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
