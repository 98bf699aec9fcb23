/*
 * Hosts a MediaGalleryFragment directly in the window's content view, with no layout file or
 * toolbar, and passes it the Bundle from the Intent extra "extra_Bundle". The fragment is added
 * once per tag, so recreating the activity does not duplicate it.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.MediaGalleryFragment;

public class MediaGalleryScreen extends FragmentActivity {

////////////////////////////// PRIVATE VARIABLES ///////////////////////////////////
	
	private String fragmentTag = "MediaGalleryScreenTag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ScreenTracker.trackScreen("Media Gallery Screen");
		
		if(getIntent() != null) {
		
			Bundle extras = getIntent().getBundleExtra("extra_Bundle");
			if(getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
			
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// android.R.id.content is the root container that every activity window provides,
				// which is why no setContentView call is needed.
				fragmentTransaction.add(android.R.id.content, MediaGalleryFragment.newInstance(extras), fragmentTag);
				fragmentTransaction.commit();
			}
		} else {
			
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onOptionsItemSelected
	 * (android.view.MenuItem)
	 */
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  		
  		switch(item.getItemId()) {
  		
  			// Closes the gallery when the up/home item is reported.
  			case android.R.id.home: {
  				
  				finish();
  				return true;
  			}
  			
  			default:
  				return super.onOptionsItemSelected(item);
  		}
  	}	
}
