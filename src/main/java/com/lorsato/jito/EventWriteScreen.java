/*
 * Hosts one EventWriteFragment under a toolbar, built from the Bundle the launching Intent carries
 * under "extra_Bundle". onCreate inflates the toolbar layout, then configures the toolbar, then
 * adds the fragment only if none with the same tag exists yet. Activity results are handed on to
 * every attached fragment, and the toolbar's up button closes the screen.
 */
package com.lorsato.jito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.EventWriteFragment;
import com.lorsato.club.utility.ClubUtils;

import java.util.List;

public class EventWriteScreen extends AppCompatActivity {

	////////////////////////////// PRIVATE VARIABLES ///////////////////////////////////

	private String fragmentTag = "EventWriteScreenTag";
	/**
	 * Assigned in setupToolbar, so it stays null until onCreate has inflated the layout and called
	 * it.
	 */
	Toolbar toolbar = null;

	private void setupToolbar(Bundle extras) {

		// Must run after setContentView, since findViewById only sees views of the inflated
		// layout.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	  	setSupportActionBar(toolbar);

	  	// The pre-draw listener gets the same extras as the fragment. setSupportActionBar must
	  	// come first so that getSupportActionBar below returns this toolbar.
	  	toolbar.getViewTreeObserver().addOnPreDrawListener(new EventTitleDrawListener(this, extras));		
	  	getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_event_audience_invite_white);
        getSupportActionBar().setLogo(R.drawable.ic_event_audience_invite_white);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		
		// Every attached fragment receives the same request and response codes, so each fragment
		// must check requestCode itself to ignore results it did not ask for.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for(Fragment currentFragment : fragments) {
			
			currentFragment.onActivityResult(requestCode, responseCode, data);
		}
	}	

	////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		ScreenTracker.trackScreen("Admin Post Write Screen");
		setContentView(R.layout.activity_toolbar_screen);
		
		if(getIntent() != null) {
		
			// getBundleExtra returns null when the key is absent, and that null is passed on
			// unchanged to the toolbar listener and the fragment.
			Bundle extras = getIntent().getBundleExtra("extra_Bundle");
			setupToolbar(extras);
			// After a configuration change the fragment manager restores the tagged fragment
			// itself, so adding it again here would stack a second copy.
			if(getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
			
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.fragment_container, EventWriteFragment.newInstance(extras), fragmentTag);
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
  		
  			// The up arrow enabled in setupToolbar arrives with this id; finishing returns to
  			// whatever screen lies below this one.
  			case android.R.id.home: {
  				
  				finish();
  				return true;
  			}
  			
  			default:
  				return super.onOptionsItemSelected(item);
  		}
  	}	
}
