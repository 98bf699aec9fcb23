/*
 * Calls notifyDataSetChanged on the binder's adapter when run.
 */
package com.lorsato.club.feed2;

class NotifyAdapterRunnable implements Runnable {
	final EventItemBinder binder;
	NotifyAdapterRunnable(EventItemBinder binder){
		this.binder = binder;
	}
	@Override
	public void run() {
		binder.adapter.notifyDataSetChanged();
	}
}
