/*
 * Loads the serialized facility list from external storage into the owning fragment's facilities
 * field. If the fragment is still attached, it fills the list from that data and shows the
 * content; any failure is only printed.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;

import java.util.ArrayList;

/**
 * Reads the cached facility list from external storage and shows it.
 */
class RetryRunnable implements Runnable {
	final FacilityListFragment owner;

	RetryRunnable(FacilityListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		try {
			if (ClubUtils.isExternalStorageMounted()) {
				owner.facilities = (ArrayList) new SerializableFileStore().readObject(ClubUtils.getExternalFilePath(owner.getActivity(), "facilitylist.ser"));
			}
			// When facilities is null, populateList is skipped but showContent still runs.
			if (owner.getActivity() != null) {
				if (owner.facilities != null)
					owner.populateList();
				owner.showContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
