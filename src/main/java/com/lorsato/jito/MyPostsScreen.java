/*
 * Shows one of three lists in a single container under a toolbar: posts, events or articles,
 * chosen from the options menu. onCreate stores the "extra_Bundle" extras in a field and starts
 * with MyPostsFragment. Each menu choice then sets the toolbar title and replaces the container's
 * fragment with a new instance built from the same extras. All three tabs share one tag, so the
 * lookup in onCreate finds whichever tab was shown last.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.MyArticlesFragment;
import com.lorsato.club.feed.MyEventsFragment;
import com.lorsato.club.feed.MyPostsFragment;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;

public class MyPostsScreen extends AppCompatActivity {
	
	///////////////////////////// PRIVATE VARIABLES /////////////////////////////////////
	
  	private String fragmentTag = "MyPostsScreenTag";
  	Toolbar toolbar = null;
  	
  	/**
  	 * Kept as a field so the tab methods, called later from the menu, build their fragments with
  	 * the same extras onCreate received.
  	 */
  	private Bundle extras = null;

  	private void showMyPostsTab() {

  		setToolbarTitle(getString(R.string.myposts));

  		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
  	    // replace removes the fragment currently in the container before adding the new one.
  	    // Reusing fragmentTag keeps onCreate's lookup matching whichever tab is showing.
  	    fragmentTransaction.replace(R.id.fragment_container, MyPostsFragment.newInstance(extras), fragmentTag);
  	    fragmentTransaction.commit();
  	}

  	private void setupToolbar(Bundle extras) {
  		
  		toolbar = (Toolbar) findViewById(R.id.toolbar);
	  	setSupportActionBar(toolbar);
	  	// The title updater gets only the activity; tab switches set the title directly through
	  	// setToolbarTitle.
	  	toolbar.getViewTreeObserver().addOnPreDrawListener(new MyPostsTitleUpdater(this));		
	  	getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

  	void setToolbarTitle(String title) {
  		
  		// Guards against calls made before setupToolbar has assigned the toolbar.
  		if(toolbar != null) {
  			
  			// An empty title keeps the previous one in place, but the text color is still set to
  			// white.
  			if(!(TextUtils.isEmpty(title))){
  				
  				toolbar.setTitle(FontUtils.getFontText(getApplicationContext(), title, "Roboto_Regular.ttf"));
  			}
  			toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
  		}
  	}
	  	
  	private void showMyEventsTab() {

  		setToolbarTitle(getString(R.string.myevents));
  		
  		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
  	    fragmentTransaction.replace(R.id.fragment_container, MyEventsFragment.newInstance(extras), fragmentTag);
  	    fragmentTransaction.commit();
  	}

  	private void showMyArticlesTab() {

  		setToolbarTitle(getString(R.string.myarticle));
  		
  		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
  	    fragmentTransaction.replace(R.id.fragment_container, MyArticlesFragment.newInstance(extras), fragmentTag);
  	    fragmentTransaction.commit();
  	}

  	////////////////////////////// INHERITED FUNCTIONS ///////////////////////////////////
  	
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		
  		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_toolbarscroll_screen);
  		
  		if(getIntent() != null) {
  		
  			extras = getIntent().getBundleExtra("extra_Bundle");
  			setupToolbar(extras);
  	  		// After recreation the last shown tab is restored under this tag, so MyPostsFragment
  	  		// is not added on top of it.
  	  		if(getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
  	  			
  	  			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
  	  			fragmentTransaction.add(R.id.fragment_container, MyPostsFragment.newInstance(extras), fragmentTag);
  	  			fragmentTransaction.commit();
  	  		}
  		} else {
  			
  			finish();
  		}
  	}

 	/*
 	 * (non-Javadoc)
 	 * @see android.app.Activity
 	 * #onCreateOptionsMenu(android.view.Menu)
 	 */
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		
 		super.onCreateOptionsMenu(menu);

 		Log.d("Club", "onCreateOptionsMenu MyPostsScreen");

 		MenuInflater menuInflater = getMenuInflater();
 		// The items below are looked up by id in the inflated menu_myfilter resource.
 		menuInflater.inflate(R.menu.menu_myfilter, menu);
 		
 		MenuItem menuItem = menu.findItem(R.id.menuitem_myfilter);
 		// The condensed title stays plain text, while the full title gets the styled text from
 		// FontUtils.getFontText with Roboto_Regular.ttf.
 		menuItem.setTitleCondensed(getString(R.string.postfilter));
 		menuItem.setTitle(FontUtils.getFontText(this, getString(R.string.postfilter), "Roboto_Regular.ttf"));
 		
 		menuItem = menu.findItem(R.id.menuitem_myposts);
 		menuItem.setTitleCondensed(getString(R.string.myposts));
 		menuItem.setTitle(FontUtils.getFontText(this, getString(R.string.myposts), "Roboto_Regular.ttf"));
 		
 		menuItem = menu.findItem(R.id.menuitem_myevents);
 		menuItem.setTitleCondensed(getString(R.string.myevents));
 		menuItem.setTitle(FontUtils.getFontText(this, getString(R.string.myevents), "Roboto_Regular.ttf"));
 		
 		menuItem = menu.findItem(R.id.menuitem_myarticle);
 		menuItem.setTitleCondensed(getString(R.string.myarticle));
 		menuItem.setTitle(FontUtils.getFontText(this, getString(R.string.myarticle), "Roboto_Regular.ttf"));
 		
 		// Returning true makes the inflated menu visible.
 		return true;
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
  			
	  		// Each tab item builds a fresh fragment, even when that tab is already showing.
	  		case R.id.menuitem_myarticle: {
	  			
	  			showMyArticlesTab();	  			
				return true;
	  		}
	
	  		case R.id.menuitem_myposts: {
	  			
	  			showMyPostsTab();
				return true;
			}
	
			case R.id.menuitem_myevents: {
				
				showMyEventsTab();
				return true;
			}
			
  			default:
  				return super.onOptionsItemSelected(item);
  		}
  	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// Runs on every return to the foreground and records the same name that MyArticlesScreen
		// records.
		ScreenTracker.trackScreen("My Post Screen");
	}
}
