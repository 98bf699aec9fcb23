/*
 * Runs on a plain background thread, started by WallFragment.loadFeed when the device is offline
 * and a full load is asked for. It reads the feed list that FeedFetchTask last saved to "wall.ser"
 * in external storage, then shows it in mode "0" and refreshes the empty view.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;

import java.util.ArrayList;

class CachedFeedLoader implements Runnable
{
	final WallFragment fragment;
	
	CachedFeedLoader(WallFragment parentFragment)
	{
		this.fragment = parentFragment;
	}
	
	@Override
	public void run()
	{
		try
	    {				 
	    	// With no mounted storage the fragment's current list is left as it is, and that list
	    	// is still shown below.
	    	if(ClubUtils.isExternalStorageMounted())
		         fragment.feedItems = (ArrayList) (new SerializableFileStore().readObject(ClubUtils.getExternalFilePath(fragment.getActivity(),"wall.ser")));  
	    	
		      if(fragment.getActivity()!=null)
		       {
		         if(fragment.feedItems!=null)
		           fragment.updateFeedView("0");
		         
		         fragment.refreshEmptyView();
		       }
	      }catch(Exception ex){ ex.printStackTrace(); }
	}
}
