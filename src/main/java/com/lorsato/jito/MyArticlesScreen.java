/*
 * Shows a MyArticlesFragment under a toolbar in the scrolling toolbar layout, created with the
 * Bundle from the Intent extra "extra_Bundle". onCreate sets the layout before setupToolbar, adds
 * the fragment only when its tag is absent, and the screen is recorded in onResume.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.MyArticlesFragment;
import com.lorsato.club.utility.ClubUtils;

public class MyArticlesScreen extends AppCompatActivity {
	
	///////////////////////////// PRIVATE VARIABLES /////////////////////////////////////
	
  	private String fragmentTag = "MyArticlesScreenTag";
  	Toolbar toolbar = null;
  	
  	private void setupToolbar(Bundle extras) {
  		
  		toolbar = (Toolbar) findViewById(R.id.toolbar);
	  	setSupportActionBar(toolbar);

	  	// Unlike the fragment, this title listener is given only the activity, not the extras.
	  	toolbar.getViewTreeObserver().addOnPreDrawListener(new MyArticlesTitleUpdater(this));		
	  	getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

  	////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////
  	
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		
  		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_toolbarscroll_screen);
  		
  		if(getIntent() != null) {
  		
  			Bundle extras = getIntent().getBundleExtra("extra_Bundle");
  			setupToolbar(extras);
  	  		// The fragment manager restores the tagged fragment after recreation, so it is added
  	  		// only on the first creation.
  	  		if(getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
  	  			
  	  			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
  	  			fragmentTransaction.add(R.id.fragment_container, MyArticlesFragment.newInstance(extras), fragmentTag);
  	  			fragmentTransaction.commit();
  	  		}
  		} else {
  			
  			finish();
  		}
  	}

  	/* (non-Javadoc)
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

	@Override
	protected void onResume() {

		super.onResume();
		
		// Placed in onResume rather than onCreate, so the screen is recorded each time it returns
		// to the foreground, not only when first created.
		ScreenTracker.trackScreen("My Post Screen");
	}
}
