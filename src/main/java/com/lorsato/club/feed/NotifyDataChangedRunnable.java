/*
 * Updates a reminder button's calendar icon and refreshes event lists after a reminder change.
 * Mode 1 shows the remove-event icon, mode 0 the add-event icon, and any other mode leaves the
 * icon alone. With a WallFragment parent only the event broadcast goes out, with an
 * EventCalendarFragment parent only the wall broadcast; otherwise the local adapter is refreshed
 * and both broadcasts are sent.
 */
package com.lorsato.club.feed;

import android.content.Intent;
import android.widget.ImageView;

import com.lorsato.jito.R;

class NotifyDataChangedRunnable implements Runnable {

    final ReminderDialogFragment owner;
    private final int mode;
    private final android.view.View view;

    NotifyDataChangedRunnable(ReminderDialogFragment owner, int mode, android.view.View view) {
        this.owner = owner;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        if(owner.adapter != null && owner.parentFragment != null) {
            if(mode == 1 && view instanceof ImageView) {
                ((ImageView)view).setImageResource(R.drawable.ic_calendar_remove_event);
            } else if(mode == 0 && view instanceof ImageView){
                ((ImageView)view).setImageResource(R.drawable.ic_calendar_add_event);
            }
            if(owner.parentFragment instanceof WallFragment) {
                owner.getActivity().sendBroadcast(new Intent("Event_notifyDataSetChanged"));
            } else if(owner.parentFragment instanceof EventCalendarFragment) {
                owner.getActivity().sendBroadcast(new Intent("Wall_notifyDataSetChanged"));
            } else {
                owner.adapter.notifyDataSetChanged();
                owner.getActivity().sendBroadcast(new Intent("Wall_notifyDataSetChanged"));
                owner.getActivity().sendBroadcast(new Intent("Event_notifyDataSetChanged"));
            }
        } else {
            // With no adapter or parent fragment recorded, the full refresh path runs: notify the
            // adapter and send both broadcasts.
            owner.adapter.notifyDataSetChanged();
            owner.getActivity().sendBroadcast(new Intent("Wall_notifyDataSetChanged"));
            owner.getActivity().sendBroadcast(new Intent("Event_notifyDataSetChanged"));
        }
    }
}
