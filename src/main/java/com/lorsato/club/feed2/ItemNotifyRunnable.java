/*
 * ItemAdapter.onClick posts this to refresh every row of the owner's list adapter on the UI
 * thread.
 */
package com.lorsato.club.feed2;

class ItemNotifyRunnable implements Runnable {
    final ItemAdapter owner;

    ItemNotifyRunnable(ItemAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void run() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
