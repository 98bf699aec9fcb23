/*
 * Shows a FacilityDetailFragment under a toolbar, and both are fed the Bundle taken from the
 * Intent extra "extra_Bundle". onCreate sets the layout, then runs setupToolbar, then adds the
 * fragment once per tag, and the up button finishes the activity.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.FacilityDetailFragment;
import com.lorsato.club.utility.ClubUtils;

public class FacilityDetailScreen extends AppCompatActivity {

	///////////////////////////// PRIVATE VARIABLES /////////////////////////////////////

	private String fragmentTag = "FacilityDetailScreenTag";
	Toolbar toolbar = null;

	private void setupToolbar(Bundle extras) {

		// Only works after setContentView has inflated activity_toolbar_screen, because
		// findViewById cannot see the toolbar before that.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	  	setSupportActionBar(toolbar);
	  	
	  	// Gets the same extras the fragment gets, which can be null when the Intent has no
	  	// "extra_Bundle".
	  	toolbar.getViewTreeObserver().addOnPreDrawListener(new FacilityTitleDrawListener(this, extras));
	  	getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));	  	
  		getSupportActionBar().setDisplayShowHomeEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ScreenTracker.trackScreen("Facility Detail Screen");
		
		setContentView(R.layout.activity_toolbar_screen);
		
		if(getIntent() != null) {
		
			Bundle extras = getIntent().getBundleExtra("extra_Bundle");
			setupToolbar(extras);
			// A fragment restored after recreation keeps its tag, so this check keeps the
			// container at one FacilityDetailFragment.
			if(getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
			
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.fragment_container, FacilityDetailFragment.newInstance(extras), fragmentTag);
				fragmentTransaction.commit();
			}
		} else {
			
			// Ends the activity before the toolbar or any fragment is set up.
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
  		
  			case android.R.id.home: {
  				
  				finish();
  				return true;
  			}
  			
  			default:
  				return super.onOptionsItemSelected(item);
  		}
  	}	
}
