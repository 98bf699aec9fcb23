/*
 * Runs on the UI thread, posted by FacilityListFragment.populateList, to wrap the fragment's
 * facility groups in an adapter, set it on the expandable list and open every group.
 */
package com.lorsato.club.feed;

import com.lorsato.club.expandablelistview.ExpandableAdapterWrapper;
import com.lorsato.club.expandablelistview.FacilityGroupAdapter;

class ExpandAdapterRunnable implements Runnable
{
	final FacilityListFragment owner;
	ExpandAdapterRunnable(FacilityListFragment owner){
		this.owner=owner;
	}
	@Override
	public void run() {
		// Does nothing when the list is null or the activity is finishing, so a late post after
		// leaving the screen touches no views.
		if(owner.facilities!=null && !owner.getActivity().isFinishing())
		{
			FacilityGroupAdapter adapter = new FacilityGroupAdapter(owner,owner.facilities);
			ExpandableAdapterWrapper wrapper = new ExpandableAdapterWrapper(adapter);
			owner.listView.setAdapter(wrapper);
			for (int i = 0; i < wrapper.getGroupCount(); i++) 
				owner.listView.expandGroup(i);
		}					
	}
}
