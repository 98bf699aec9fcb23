/*
 * Uses the same toolbar and fragment setup as the other hosting screens, with the post icon set as
 * both the toolbar icon and logo. Results of activities started from here are also handed to every
 * fragment the manager holds, so the form receives them too.
 */
package com.lorsato.jito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.PostFormFragment;
import com.lorsato.club.utility.ClubUtils;

import java.util.List;

/**
 * Hosts a PostFormFragment built from the intent's "extra_Bundle" under a titled toolbar; up
 * simply finishes.
 */
public class PostWriteScreen extends AppCompatActivity {
	/**
	 * The fragment manager restores the fragment under this tag on re-creation, and onCreate
	 * checks the tag so it never adds a duplicate.
	 */
	private String fragmentTag = "PostWriteScreenTag";
	Toolbar toolbar = null;
	
	private void setupToolbar(Bundle extraBundle) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ViewTreeObserver vto = toolbar.getViewTreeObserver();
		// The title listener runs before the toolbar is drawn and receives the same extras bundle
		// as the form fragment.
		vto.addOnPreDrawListener(new PostWriteTitleUpdater(this, extraBundle));

		getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setIcon(R.drawable.ic_post_update_white);
		getSupportActionBar().setLogo(R.drawable.ic_post_update_white);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every fragment gets each result whatever its request code, so each fragment must ignore
		// request codes it did not issue itself.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenTracker.trackScreen("Admin Post Write Screen");
		setContentView(R.layout.activity_toolbar_screen);

		if (getIntent() != null) {

			Bundle extraBundle = getIntent().getBundleExtra("extra_Bundle");

			setupToolbar(extraBundle);

			// A fragment is created only when none exists yet, so a restored fragment keeps its
			// state.
			if (getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.fragment_container,
						PostFormFragment.newInstance(extraBundle), fragmentTag);
				fragmentTransaction.commit();
			}

		} else {
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retvalue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up does nothing more than close this screen, which returns to whichever activity
			// started it.
			finish();
			retvalue = true;
			break;

		}
		if(!retvalue)
			retvalue = super.onOptionsItemSelected(item);
		return retvalue;
	}
}
