/*
 * Pages older wall items in as the user scrolls. When the last item comes into view, paging is
 * still on and no fetch is running, it asks WallFragment.loadFeed for items older than the last
 * feed entry. It stops once FeedFetchTask clears hasMore.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;

import com.lorsato.club.model.FeedItem;

class WallScrollListener extends RecyclerView.OnScrollListener
{
	final WallFragment fragment;
	
	WallScrollListener(WallFragment parentFragment)
	{
		this.fragment = parentFragment;
	}
	
	@Override
    public void onScrolled(RecyclerView view, int dx, int dy) 
	{
	 if(fragment.hasMore)
	  {
		fragment.visibleItemCount = fragment.layoutManager.getChildCount();
	    fragment.totalItemCount = fragment.layoutManager.getItemCount();
		fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
		// reached the end of the list: load older items after the last feed entry
		if((fragment.visibleItemCount + fragment.firstVisibleItem) >= fragment.totalItemCount)
		 {
			if(fragment.feedTask==null && fragment.feedItems!=null && fragment.feedItems.size()>0)
			 {
				// The list is scanned from the end, skipping non-feed rows and other types, to
				// find the oldest entry of type 1, 2 or 3 to use as the anchor.
				for(int i=(fragment.feedItems.size()-1);i>=0;i--)
				 {
					Object object = fragment.feedItems.get(i);
		        	if(object instanceof FeedItem)
					{
						FeedItem item = (FeedItem) object;
						if(item!=null && (item.getType()==1 || item.getType()==3 || item.getType()==2))
						{
			        		fragment.loadFeed(""+item.getFeedId(),"2");
			        		break;
			        	}	 
			        }
				  }
			  }
		   }
		 }
	}
}
