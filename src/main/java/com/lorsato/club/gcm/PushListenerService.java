/*
 * Turns each incoming push bundle into a system notification whose tap opens SplashScreen with
 * extras to route onward. Tab pushes only carry a tab index. Message pushes are first copied into
 * JSON, parsed into a ProgrammeInfo, and saved to the database under a hash of the saved login;
 * they are then wrapped in a one-item detail bundle. showNotification creates the channel when
 * needed and posts with a PendingIntent keyed by the same id.
 */
package com.lorsato.club.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.club.parser.PostParser2;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.ClubApp;
import com.lorsato.jito.R;
import com.lorsato.jito.SplashScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives the club's push messages. A message carries the fields of a message under the names the
 * API's replies give them (Id, Title, Text, TypeId, ClubId, ClubName, ShareText, ContentType,
 * AudienceType, SentOn, and Media as a JSON array): it is stored for the member logged in, the
 * badge and the Messages tab are refreshed, and a notification opens it through SplashScreen. A
 * push with TabIndex names a tab instead: its notification (Title, Text) opens HomeScreen on that
 * tab through SplashScreen.
 */
public class PushListenerService extends GcmListenerService {

	/**
	 * A single channel id is used for every notification posted here; on Android O and later the
	 * channel is created before each post.
	 */
	private static final String CHANNEL_ID = "club_messages";

	@Override
	public void onMessageReceived(String from, Bundle data) {
		try {
			Intent intent = new Intent(this, SplashScreen.class);
			int notificationId;
			// TabIndex is checked first, so a push carrying both a tab and message fields is
			// treated as a tab push and nothing is stored.
			if (data.containsKey("TabIndex")) {
				// A missing or non-numeric TabIndex throws NumberFormatException, which is caught
				// below, so no notification is shown.
				int tabIndex = Integer.parseInt(data.getString("TabIndex"));
				// A distinct action per tab keeps the PendingIntents of different tabs from
				// matching each other, since extras play no part in Intent matching.
				intent.setAction("TabNotification" + tabIndex);
				intent.putExtra("tab_index", tabIndex);
				// Tabs map to negative ids: TabIndex 0 gives -1 and TabIndex 2 gives -3. A new
				// push for a tab therefore replaces that tab's earlier notification.
				notificationId = -1 - tabIndex;
			} else {
				ProgrammeInfo message = storeMessage(data);
				// The detail bundle as NotificationAdapter.openDetail makes it, for this message.
				ArrayList<ProgrammeInfo> messages = new ArrayList<ProgrammeInfo>();
				messages.add(message);
				Bundle bundle = new Bundle();
				bundle.putInt("extra_Position", 0);
				bundle.putString("extra_Title", message.getTitle());
				bundle.putSerializable("extra_Data", messages);
				// The message id in the action keeps each message's PendingIntent separate, so
				// FLAG_UPDATE_CURRENT does not overwrite another message's extras.
				intent.setAction("PushNotification" + message.getProgrammeId());
				intent.putExtra("extra_Bundle", bundle);
				// The message id also serves as the notification id, so a repeat push with the
				// same id replaces the one shown.
				notificationId = message.getProgrammeId();
			}
			showNotification(notificationId, data.getString("Title"), data.getString("Text"), intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies every bundle entry into a JSON object so that PostParser2.parsePost reads push data
	 * the way it reads an API reply.
	 */
	private ProgrammeInfo storeMessage(Bundle data) throws Exception {
		JSONObject json = new JSONObject();
		for (String key : data.keySet())
			json.put(key, data.get(key));
		// Media arrives as a string and is replaced in the JSON by a parsed JSONArray. A malformed
		// value throws and aborts the whole message. The raw string is also what is passed to
		// insertNotification.
		String media = data.getString("Media");
		if (media != null)
			json.put("Media", new JSONArray(media));
		ProgrammeInfo message = PostParser2.parsePost(json);

		ClubApp app = (ClubApp) getApplicationContext();
		// The stored row is tagged with the hash ClubUtils derives from the saved login
		// preferences.
		int loginHash = ClubUtils.getLoginIdHash(getSharedPreferences("ClubSharedpreferences", MODE_PRIVATE));
		app.getDbHelper(app).insertNotification(app.getDatabase(app), message, media, loginHash);
		ClubUtils.refreshBadge(app);
		// The broadcast goes out after the insert and the badge update, so a receiver refreshing
		// the Messages tab finds the new row.
		sendBroadcast(new Intent("Notification_TabRefresh"));
		return message;
	}

	private void showNotification(int id, String title, String text, Intent intent) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
					NotificationManager.IMPORTANCE_DEFAULT));
		// NEW_TASK is needed because the activity is started from a service, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code is the notification id. Recent Android versions require a mutability
		// flag such as FLAG_IMMUTABLE on every PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// setAutoCancel removes the notification once it is tapped.
		manager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_messages_on)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.build());
	}
}
