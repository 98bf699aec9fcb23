/*
 * Fetches one page of the wall feed in the background and merges it into WallFragment.feedItems
 * according to a direction code: "0" replaces the list, "1" puts newer items in front and "2"
 * appends older items. onPreExecute shows the loading indicator that matches the direction,
 * fetchFeed posts the form and merges the data, and onPostExecute shows errors, redraws and hides
 * the indicator through showState. Clearing fragment.feedTask at the end is what lets
 * WallFragment.loadFeed start the next fetch. Any non-empty result is also saved to "wall.ser",
 * which CachedFeedLoader reads when the device is offline.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.FeedParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.SerializableFileStore;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

class FeedFetchTask extends AsyncTask
{
	private String feedId = null;
	private String direction = null;
	/**
	 * Set only when the server returned at least one item, so that onPostExecute skips the redraw
	 * after an empty page.
	 */
	private boolean hasNewItems = false;
	final WallFragment fragment;
	
	public FeedFetchTask(WallFragment parentFragment,String feedId,String direction)
	{
		this.fragment = parentFragment;
		this.feedId = feedId;
		this.direction = direction;
	}
	
	/**
	 * Runs on the worker thread and writes fragment.feedItems and fragment.hasMore, both volatile,
	 * which the UI thread reads. The varargs are not read. It returns the parsed ApiResponse, or
	 * null when there is no response, the activity is finishing, or the parsed value is not an
	 * ApiResponse.
	 */
	protected synchronized Object fetchFeed(String... temp)
	  {
			 RequestBody formBody = new FormEncodingBuilder()
						                     .add("AppId", "9")
						                     .add("Token", fragment.prefs.getString("sp_token", "0"))
				                             .add("DeviceId",ClubUtils.getAndroidId(fragment.getActivity().getApplicationContext()))
				                             .add("FeedId",feedId)
				                             .add("Direction",direction)
						                     .build();
			  
			 String response = new ClubUtils().postRequest(FeedParser.buildUrl("getfeed.ashx"), formBody);
		   if(response!=null && !fragment.getActivity().isFinishing())
		    {
			  // The list is recreated before merging so that addAll in the "1" and "2" branches
			  // never runs on null.
			  if(fragment.feedItems==null)
				fragment.feedItems = new ArrayList();
			  
		      Object object = FeedParser.parseFeeds(response);
		      if(object!=null && object instanceof ApiResponse)
		      {
		    	  ApiResponse apiResponse = (ApiResponse) object;
			      if(apiResponse.getData()!=null)
			       {
			    	 ArrayList list = (ArrayList) apiResponse.getData();
			    	 if(list!=null)
			    	 {
			    	  if(list.size()>0)
			    	   {  
			    		 hasNewItems = true;
			    		 if(direction.equalsIgnoreCase("0"))
			    		  {
			    		    fragment.feedItems = list;
			    		  }
			    		 else if(direction.equalsIgnoreCase("1")) 
			    		  {
			    		    // Newer items go in front. For example, [A,B] with a response of [X,Y]
			    		    // becomes [X,Y,A,B].
			    		    fragment.feedItems.addAll(0, list);
			    		  }
			    		 else if(direction.equalsIgnoreCase("2"))
			    		  {
			    			fragment.hasMore = true;
						    // Older items go at the end and paging stays on. For example, [A,B]
						    // with [C] becomes [A,B,C].
						    fragment.feedItems.addAll(fragment.feedItems.size(),list); 
						  }
			    		 
			    		 if(ClubUtils.isExternalStorageMounted())
			    		  {
			    			// The whole merged list is saved, not just the new page, so an offline
			    			// full load shows everything fetched so far.
			    			new SerializableFileStore().writeObject(ClubUtils.getExternalFilePath(fragment.getActivity(), "wall.ser"), fragment.feedItems);
			    		  }
			    	   }
			    	  else
			    	   {
			    		 if(direction.equalsIgnoreCase("2")) 
			    		  {  
			    		    // An empty older page means the end of the feed. Setting hasMore false
			    		    // stops WallScrollListener from asking for more.
			    		    fragment.hasMore = false;
			    		  }
			    	   }
			    	 }
			    	 else
			    	 {
			    	   if(direction.equalsIgnoreCase("2")) 
			    		{
			    		   fragment.hasMore = false;  
			    		}
			    	 }
			       }
			    	 else
			    	 { 
			    		 if(direction.equalsIgnoreCase("2")) 
			    		  {
			    		   fragment.hasMore = false; 
			    		  }
				     }
			    
			     // Any ApiResponse is returned, even one with no data, so that onPostExecute can
			     // still show the server's message when isSuccess is false.
			     return object;
		      }
		    	 
		    }
		  return null;
	  } 
	
	@Override
	protected Object doInBackground(Object... temp) {

		// The task is always started with a String array, so this cast matches the runtime type of
		// the varargs.
		return fetchFeed((String[]) temp);
	}
	
	@Override
	protected void onPostExecute(Object result)
	 {
		
		super.onPostExecute(result);
		// Runs before the result checks, so the empty view is updated even when the fetch failed.
		fragment.refreshEmptyView();
		
		try
		 { 
		   if(!fragment.getActivity().isFinishing())
		   {
			   if(result!=null)
				{
				  if(result instanceof ApiResponse) 
				   {
					  ApiResponse apiResponse = (ApiResponse) result;
					  if(apiResponse.isSuccess()==true)
			           {
						 // The adapter is redrawn only when items were merged, using the same
						 // direction code to choose between setting the adapter again and
						 // notifying it.
						 if(hasNewItems)
						   fragment.updateFeedView(direction);
						 
						 Log.d("Club","Feed Parsing Successfully.");			   
			           }
					 else
					  {
						 ClubUtils.showTextDelayed(fragment.getActivity(),fragment.popupText, ""+apiResponse.getMessage(),10000);				    
					  }
				   }
			   
				}
				else
				 { 
				   // A null result covers a missing response, a finishing activity and a body that
				   // did not parse into an ApiResponse.
				   ClubUtils.showTextDelayed(fragment.getActivity(),fragment.popupText, "Server connectivity not possible,\nPlease try again.",10000);
				   Log.d("Club","Server connectivity not possible,\nPlease try again.");
				 }
			   
		   }
			
		 }catch(Exception ex)
		      { 
			    ex.printStackTrace(); 
		      }
		
		// These two steps run on every path, including after a caught exception, so the indicator
		// never stays on and the single-task guard in loadFeed is always released.
		fragment.showState(direction);
		fragment.feedTask = null;
	}
	
	@Override
	protected void onPreExecute()
	{
	 super.onPreExecute();
	 // Each direction shows its own indicator: the crossfade to the progress view, the swipe
	 // spinner or the list footer. showState hides the same one. An unknown code, or a missing
	 // swipe or footer view, falls back to the crossfade.
	 if(direction.equalsIgnoreCase("0"))
	  {
	    fragment.progressSwitcher.switchAnimated(false,fragment.getActivity());
	  }
	 else if(direction.equalsIgnoreCase("1") && fragment.swipeRefresh!=null)
	  {
	    fragment.swipeRefresh.setRefreshing(true);
	  }
	 else if(direction.equalsIgnoreCase("2") && fragment.footerView!=null)
	  {
	    fragment.footerView.setVisibility(View.VISIBLE);
	  } 
	 else
	  {
	    fragment.progressSwitcher.switchAnimated(false,fragment.getActivity());
	  }
	}
}
