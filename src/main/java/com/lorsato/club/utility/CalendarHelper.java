/*
 * Writes rows to the Android calendar content provider and deletes rows from it. addEvent inserts
 * an event and returns the new row's ID. addReminder attaches a reminder row to such an event ID.
 * The two delete methods remove one row by ID. Every method is static synchronized, so calls run
 * one at a time on the class lock.
 */
package com.lorsato.club.utility;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.TimeZone;

public final class CalendarHelper {
    public static final synchronized long addReminder(Context context, long eventID, int minutes) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventID);
        values.put("minutes", minutes);
        values.put("method", 1);
        Uri url = context.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), values);
        // The new ID is parsed from the last segment of the URI that insert returns; for example,
        // a reminders URI ending in /42 gives 42.
        return Long.parseLong(url.getLastPathSegment());
    }

    public static final synchronized long addEvent(Context context, String title, String description, String location, int status, long startTime, long endTime) {

        ContentValues values = new ContentValues();
        // Every event goes into calendar_id 1, whatever calendars the device holds.
        values.put("calendar_id", 1);
        values.put("title", title);
        values.put("description", description);
        values.put("eventLocation", location);
        values.put("dtstart", startTime);
        values.put("dtend", endTime);
        values.put("eventStatus", status);
        // Stores the ID of the device's default time zone as it is at the moment of insertion.
        values.put("eventTimezone", TimeZone.getDefault().getID());
        values.put("hasAlarm", 1);

        Uri url = context.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
        return Long.parseLong(url.getLastPathSegment());
    }

    public static final synchronized void deleteEvent(Context context, long eventID) {
        Uri deleteUri = null;
        deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventID);
        // rows is the count the provider reports as deleted, so it is 0 when no event had this ID.
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        Log.d("Club", "Events Rows deleted: " + rows);

    }

    public static final synchronized void deleteReminder(Context context, long reminderID) {
        Uri deleteUri = null;
        deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/reminders"), reminderID);
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        Log.d("Club", "Reminder Rows deleted: " + rows);
    }
}
