/*
 * Creates the two tables on first open and offers row-level calls on a database handle that the
 * caller opens and passes in; nothing here opens or closes the database itself. Notifications are
 * written with insertNotification, read back per login with getNotifications, and then counted or
 * marked read. Reminders are stored, looked up and removed by event id, together with their
 * calendar event and reminder ids.
 */
package com.lorsato.club.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.parser.MediaParser;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The database "Club_DB" with two tables.
 *
 * notification: the messages pushed to this device, one row per message id and login (login_hash is
 * the hash of sp_loginid, 0 without a login). A row is read back into a ProgrammeInfo in the slots
 * PostParser2 fills from a post: Text as description, TypeId as ageMin, ClubId as fee, ClubName as
 * instructor, ShareText as schedule, ContentType as seats, AudienceType as seatsBooked, SentOn
 * (yyyy-MM-dd'T'HH:mm:ss) as room and the Media JSON array as sessions; is_read goes into
 * durationMinutes (1 = read).
 *
 * reminder: one row per event that has a reminder in the device calendar, with the calendar event
 * id and the ids of its one or two reminders (0 when there is no second one).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "Club_DB";
	/**
	 * onCreate runs only when the database file does not exist yet, so a changed schema reaches an
	 * existing install only with a higher version here and matching steps in onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_NOTIFICATION = "notification";
	private static final String TABLE_REMINDER = "reminder";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key pairs id with login_hash, so the same message id can be stored once for each
		// login.
		db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " ("
				+ "id INTEGER NOT NULL, "
				+ "login_hash INTEGER NOT NULL, "
				+ "title TEXT, "
				+ "text TEXT, "
				+ "type_id INTEGER DEFAULT 0, "
				+ "club_id INTEGER DEFAULT 0, "
				+ "club_name TEXT, "
				+ "share_text TEXT, "
				+ "content_type INTEGER DEFAULT 0, "
				+ "audience_type INTEGER DEFAULT 0, "
				+ "sent_on TEXT, "
				+ "media TEXT, "
				+ "is_read INTEGER NOT NULL DEFAULT 0, "
				+ "PRIMARY KEY (id, login_hash))");
		// event_id is the key, so each event has at most one reminder row.
		db.execSQL("CREATE TABLE " + TABLE_REMINDER + " ("
				+ "event_id INTEGER PRIMARY KEY, "
				+ "calendar_eventid INTEGER NOT NULL, "
				+ "reminder_id1 INTEGER NOT NULL DEFAULT 0, "
				+ "reminder_id2 INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far.
	}

	// Notifications

	/**
	 * The messages of one login, newest first.
	 */
	public ArrayList<ProgrammeInfo> getNotifications(SQLiteDatabase db, int loginHash) {
		ArrayList<ProgrammeInfo> notifications = new ArrayList<ProgrammeInfo>();
		// sent_on is text in yyyy-MM-dd'T'HH:mm:ss form, which sorts as text in time order, so
		// DESC puts the newest first; rows with the same sent_on put the higher id first.
		Cursor cursor = db.query(TABLE_NOTIFICATION, null, "login_hash=?",
				new String[]{String.valueOf(loginHash)}, null, null, "sent_on DESC, id DESC");
		// The cursor is closed even when a column lookup throws.
		try {
			while (cursor.moveToNext()) {
				ProgrammeInfo notification = new ProgrammeInfo();
				notification.setProgrammeId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				notification.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				notification.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("text")));
				notification.setAgeMin(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
				notification.setFee(cursor.getInt(cursor.getColumnIndexOrThrow("club_id")));
				notification.setInstructor(cursor.getString(cursor.getColumnIndexOrThrow("club_name")));
				notification.setSchedule(cursor.getString(cursor.getColumnIndexOrThrow("share_text")));
				notification.setSeats(cursor.getInt(cursor.getColumnIndexOrThrow("content_type")));
				notification.setSeatsBooked(cursor.getInt(cursor.getColumnIndexOrThrow("audience_type")));
				notification.setRoom(cursor.getString(cursor.getColumnIndexOrThrow("sent_on")));
				notification.setDurationMinutes(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
				String media = cursor.getString(cursor.getColumnIndexOrThrow("media"));
				// A media text that does not parse leaves sessions unset, and the notification is
				// still listed.
				if (!TextUtils.isEmpty(media)) {
					try {
						notification.setSessions(MediaParser.parseMediaList(new JSONArray(media)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				notifications.add(notification);
			}
		} finally {
			cursor.close();
		}
		return notifications;
	}

	/**
	 * Stores a pushed message for the login, unread; the same id again replaces its row. media is
	 * the message's Media JSON array as text, or null.
	 */
	public void insertNotification(SQLiteDatabase db, ProgrammeInfo notification, String media, int loginHash) {
		ContentValues values = new ContentValues();
		values.put("id", notification.getProgrammeId());
		values.put("login_hash", loginHash);
		values.put("title", notification.getTitle());
		values.put("text", notification.getDescription());
		values.put("type_id", notification.getAgeMin());
		values.put("club_id", notification.getFee());
		values.put("club_name", notification.getInstructor());
		values.put("share_text", notification.getSchedule());
		values.put("content_type", notification.getSeats());
		values.put("audience_type", notification.getSeatsBooked());
		values.put("sent_on", notification.getRoom());
		values.put("media", media);
		// CONFLICT_REPLACE deletes the old row for (id, login_hash) and inserts this one. is_read
		// is not among the values, so it takes its default 0, and a message stored again is unread
		// again.
		db.insertWithOnConflict(TABLE_NOTIFICATION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Marks the message read for every login that holds it, as the item carries no login.
	 */
	public void markAsRead(SQLiteDatabase db, ProgrammeInfo notification) {
		ContentValues values = new ContentValues();
		values.put("is_read", 1);
		db.update(TABLE_NOTIFICATION, values, "id=?",
				new String[]{String.valueOf(notification.getProgrammeId())});
	}

	public void deleteNotification(SQLiteDatabase db, int notificationId, int loginHash) {
		// Removes the message for this login only; other logins keep their copies.
		db.delete(TABLE_NOTIFICATION, "id=? AND login_hash=?",
				new String[]{String.valueOf(notificationId), String.valueOf(loginHash)});
	}

	public int getUnreadCount(SQLiteDatabase db, int loginHash) {
		// queryNumEntries returns a long; the count is narrowed to int.
		return (int) DatabaseUtils.queryNumEntries(db, TABLE_NOTIFICATION, "login_hash=? AND is_read=0",
				new String[]{String.valueOf(loginHash)});
	}

	// Reminders

	public void insertReminder(SQLiteDatabase db, int eventId, long calendarEventId, long reminderId1, long reminderId2) {
		ContentValues values = new ContentValues();
		values.put("event_id", eventId);
		values.put("calendar_eventid", calendarEventId);
		values.put("reminder_id1", reminderId1);
		values.put("reminder_id2", reminderId2);
		// Replaces the row of an event already stored, so only the latest ids are kept.
		db.insertWithOnConflict(TABLE_REMINDER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The reminder row of the event, with the columns calendar_eventid, reminder_id1 and
	 * reminder_id2. The caller closes the cursor.
	 */
	public Cursor getReminder(SQLiteDatabase db, int eventId) {
		// At most one row, since event_id is the key; an empty cursor means there is no reminder.
		return db.query(TABLE_REMINDER, new String[]{"calendar_eventid", "reminder_id1", "reminder_id2"},
				"event_id=?", new String[]{String.valueOf(eventId)}, null, null, null);
	}

	public void deleteReminder(SQLiteDatabase db, int eventId) {
		// Removes only the local row; the calendar event and its reminders are left as they are.
		db.delete(TABLE_REMINDER, "event_id=?", new String[]{String.valueOf(eventId)});
	}

	public boolean isReminderSet(SQLiteDatabase db, int eventId) {
		// Counts the rows for the event; more than 0 means a reminder row exists.
		return DatabaseUtils.queryNumEntries(db, TABLE_REMINDER, "event_id=?",
				new String[]{String.valueOf(eventId)}) > 0;
	}
}
