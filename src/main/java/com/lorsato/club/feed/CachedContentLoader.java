/*
 * Runs on a plain background thread, started when offline or when a server load returns nothing.
 * It replaces the fragment's list with the copy serialized to external storage, then asks the
 * fragment to refresh its adapter and its empty state.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;

import java.util.ArrayList;

// Reads the cached content list from external storage and shows it
class CachedContentLoader implements Runnable {
	
	final ContentListFragment fragment;
	
	CachedContentLoader(ContentListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public void run()
	{
		try{
			if(ClubUtils.isExternalStorageMounted())
			{
				fragment.contentList = (ArrayList)new SerializableFileStore().readObject(ClubUtils.getExternalFilePath(fragment.getActivity(), "contentlist.ser"));
			}
			if(fragment.getActivity() != null)
			{
				if(fragment.contentList!=null)
					fragment.refreshAdapter();
				fragment.updateViews();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
