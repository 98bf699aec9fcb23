/*
 * Posted to the UI thread by WallFragment.updateFeedView: it hands the fragment's current feed
 * list to the adapter and redraws, but only while the list and adapter exist and the activity is
 * not finishing.
 */
package com.lorsato.club.feed;

class AdapterUpdateRunnable implements Runnable
{
	private final String feedMode;
	final WallFragment fragment;
	
	AdapterUpdateRunnable(WallFragment parentFragment,String feedMode)
	{
		this.fragment = parentFragment;
		this.feedMode = feedMode;
	}
	
	@Override
	public void run()
	{
		if(fragment.feedItems!=null && fragment.adapter!=null && !fragment.getActivity().isFinishing())
		 {
			fragment.adapter.setItems(fragment.feedItems);
			 // Mode "0" is a full load, so the adapter is set on the RecyclerView again; newer
			 // ("1") and older ("2") loads only notify it of the merged list.
			 if(feedMode.equalsIgnoreCase("0"))
			  {
				fragment.recyclerView.setAdapter(fragment.adapter);
			  }
			 else
			  {
				fragment.adapter.notifyDataSetChanged();
			  }
		}
	}
}
