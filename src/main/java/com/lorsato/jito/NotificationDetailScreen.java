/*
 * Shows a HomeTabsFragment built from the launching intent's "extra_Bundle" under a toolbar whose
 * title comes from a pre-draw listener given that same bundle. onCreate first records whether the
 * intent action starts with "PushNotification". Back and up both read that flag: when it is set
 * they open HomeScreen and close this screen, instead of only closing it.
 */
package com.lorsato.jito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.HomeTabsFragment;
import com.lorsato.club.utility.ClubUtils;

public class NotificationDetailScreen extends AppCompatActivity {
	/**
	 * Finding a fragment under this tag after re-creation means the fragment manager has already
	 * restored it, so onCreate adds no second copy.
	 */
	private String fragmentTag = "NotificationDetailScreenTag";
	/**
	 * Written only in onCreate from the intent action, and read by onKeyDown and
	 * onOptionsItemSelected.
	 */
	private boolean fromPushNotification = false;
	Toolbar toolbar = null;

	/**
	 * HomeScreen is started before finish(), so this screen is replaced by HomeScreen rather than
	 * simply closed.
	 */
	private synchronized void returnToHome() {
		Intent newIntent = new Intent(this, HomeScreen.class);
		startActivity(newIntent);

		finish();
	}

	private void setupToolbar(Bundle headerBundle) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ViewTreeObserver vto = toolbar.getViewTreeObserver();
		// The listener runs before the toolbar is drawn and gets the same bundle that the fragment
		// receives.
		vto.addOnPreDrawListener(new NotificationDetailTitleUpdater(this, headerBundle));

		getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenTracker.trackScreen("Notification Detail Screen");
		setContentView(R.layout.activity_toolbar_screen);

		if (getIntent() != null) {
			fromPushNotification = false;
			try {
				String action = getIntent().getAction();
				// A null or empty action leaves the flag false, while an action such as
				// "PushNotificationOpen" sets it true.
				if (!TextUtils.isEmpty(action)) {
					if (action.startsWith("PushNotification")) {
						fromPushNotification = true;
						Log.e("Club", "FROM PUSHNOTIFICATION");
					} else {
						fromPushNotification = false;
						Log.e("Club", "NOT FROM NOTIFICATION");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The bundle may be null when the intent has no such extra, and it is passed on
			// unchanged to both the title listener and the fragment.
			Bundle extraBundle = getIntent().getBundleExtra("extra_Bundle");

			setupToolbar(extraBundle);

			if (getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.fragment_container,
						HomeTabsFragment.newInstance(extraBundle), fragmentTag);
				fragmentTransaction.commit();
			}

		} else {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean retvalue = false;
		switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back is consumed here only for a screen opened from a push, and every other key
        	// press falls through to the default handling below.
        	if(fromPushNotification){
        		returnToHome();
    			retvalue = true;
        	}
            break;
        }
        if(!retvalue)
        retvalue =  super.onKeyDown(keyCode, event);
		
		return retvalue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retvalue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			if(fromPushNotification){
        		returnToHome();
    			retvalue = true;
        	}else
        	finish();
			// Up is always reported as handled: from a push it opens HomeScreen, and otherwise the
			// finish() above just closes the screen.
			retvalue = true;
			break;

		}
		if(!retvalue)
			retvalue = super.onOptionsItemSelected(item);
		return retvalue;
	}

}
