/*
 * Runs on the UI thread after a row tap. It stores the notification as read through the app's
 * database helper and sets its read flag so the row redraws with the read icon. It then opens the
 * notification's detail screen.
 */
package com.lorsato.club.feed2;

import com.lorsato.club.model.ProgrammeInfo;
import com.lorsato.jito.ClubApp;

class NotificationReadTask implements Runnable
{
	// Attributes
	final NotificationAdapter  owner;
	private final ProgrammeInfo notification;


	// Constructor
	NotificationReadTask(NotificationAdapter owner, ProgrammeInfo notification)
	{
		this.owner=owner;
		this.notification=notification;
	}


	@Override
	public void run() 
	{
		// Mark As Read
		((ClubApp)owner.context.getApplicationContext()).getDbHelper(owner.context.getApplicationContext()).markAsRead(((ClubApp)owner.context.getApplicationContext()).getDatabase(owner.context.getApplicationContext()), notification);
		notification.setDurationMinutes(1);
		owner.adapter.notifyDataSetChanged();
		// Notification Detail
		owner.openDetail(notification);
	}
}
