/*
 * Cancels the running article feed when its progress dialog is dismissed, unless the task finished
 * first.
 */
package com.lorsato.club.feed2;

import android.content.DialogInterface;

class FeedDismissListener implements DialogInterface.OnDismissListener {
	final ArticleFeedTask task;

	FeedDismissListener(ArticleFeedTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(task.cancelOnDismiss == true) {
			task.section.cancelFeed();
		}
	}
}
