/*
 * MessageAdapter posts this runnable to the UI thread to call notifyDataSetChanged on its host
 * adapter, and it posts it only when that adapter is non-null.
 */
package com.lorsato.club.feed2;

class NotifyDataSetChangedRunnable implements Runnable {

	// Reference variable.
	final MessageAdapter owner;

	NotifyDataSetChangedRunnable(MessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.notifyDataSetChanged();
	}
}
