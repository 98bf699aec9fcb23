/*
 * AdvertiseAdapter.onClick posts this to the UI thread to refresh every row of the owner's list
 * adapter.
 */
package com.lorsato.club.feed2;

class AdvertiseNotifyRunnable implements Runnable {
    final AdvertiseAdapter owner;

    AdvertiseNotifyRunnable(AdvertiseAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void run() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
