/*
 * Runnable that loads the fragment's items from the serialized "event.ser" file in external
 * storage, the file EventFeedTask writes. If storage isn't mounted, items keeps its previous
 * value. While the fragment is still attached, it calls refreshView only when items is non-null,
 * and always calls refreshOnUi. Any exception is printed and swallowed.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;

import java.util.ArrayList;

class CachedEventsLoader implements Runnable {
	final EventCalendarFragment eventFragment;

	CachedEventsLoader(EventCalendarFragment eventFragment) {
		this.eventFragment = eventFragment;
	}

	@Override
	public void run() {
		try {
			if (ClubUtils.isExternalStorageMounted()) {
				SerializableFileStore fileStore = new SerializableFileStore();

				eventFragment.items = (ArrayList) fileStore.readObject(ClubUtils.getExternalFilePath(eventFragment.getActivity(), "event.ser"));
			}

			if (eventFragment.getActivity() != null) {
				if (eventFragment.items != null)
					eventFragment.refreshView();

				eventFragment.refreshOnUi();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
