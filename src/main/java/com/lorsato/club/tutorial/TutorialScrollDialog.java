/*
 * Shows a transparent full-screen overlay on top of HomeScreen that teaches scrolling, and passes
 * touches on its base area through to the wall list beneath it. onCreate opens the shared
 * preferences, and onCreateDialog builds an untitled dialog with no dim. onCreateView sets the
 * fonts, lines the base view up with the home pager and wires the button, while onActivityCreated
 * stretches the window and turns the pager to page 0. The "got it" button clears sp_tutorial1,
 * closes the dialog and tells HomeScreen. Every step casts getActivity() to HomeScreen, so the
 * host must be that activity.
 */
package com.lorsato.club.tutorial;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.feed.WallFragment;
import com.lorsato.club.utility.ViewPagerIntercept;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

/**
 * This silences lint's objection to a fragment constructor that takes arguments. The value that
 * constructor receives lives only in a field and not in the argument bundle.
 */
@SuppressLint("ValidFragment")
public class TutorialScrollDialog extends DialogFragment implements OnClickListener,OnTouchListener{

	/**
	 * prefs is null until onCreate runs, and onClick relies on it having run first.
	 */
	private SharedPreferences prefs = null;
	private boolean fromHome = false;
	private View tutorialBaseView = null;
	
	/**
	 * Used by the system to rebuild the dialog when the activity is recreated; fromHome is then
	 * false.
	 */
	public TutorialScrollDialog() {
	}
	
	/**
	 * fromHome is not read here; it is handed on to HomeScreen.onScrollTutorialDone when the user
	 * confirms.
	 */
	public TutorialScrollDialog(boolean fromHome) {
		this.fromHome = fromHome;
	}
	
	public void onActivityCreated (Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// The window exists only once the dialog has been built, so the full-screen size is
		// applied here rather than in onCreateDialog.
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Because the dialog cannot be cancelled, the back key does not close it; the "got it"
		// button is the only way out.
		getDialog().setCancelable(false);
		
		//MOVE HOME VIEW PAGER TO ITS FIRST PAGE
		ViewPagerIntercept homeViewPager = ((HomeScreen) getActivity()).getPager();
		// The pager is turned to page 0 because onTouch always forwards to the adapter's item 0,
		// and that should be the page on screen. When the adapter is empty, the pager is left
		// where it is.
		if(homeViewPager != null){
			if(homeViewPager.getAdapter().getCount() > 0){
				if(homeViewPager.getAdapter().getCount() > 0)
					homeViewPager.setCurrentItem(0);
			}
		}
	}
	
	public void onClick(View view) {
		// The flag goes to the shared file; commit writes it synchronously before the dialog
		// closes.
		if(view.getId() == R.id.btn_gotit) {
			Editor editor = prefs.edit();
			editor.putBoolean("sp_tutorial1", false);
			editor.commit();
			
			// The dialog is dismissed first, and only then is HomeScreen told that the tutorial is
			// finished.
			this.dismiss();
			((HomeScreen) getActivity()).onScrollTutorialDone(fromHome);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenTracker.trackScreen("Tutorial Scroll Screen");
		// TutorialSwipeDialog uses the same file name, so both tutorial flags live in one file.
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences",Context.MODE_PRIVATE);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState){
		super.onCreateDialog(savedInstanceState);
		Dialog dialog = new Dialog(getActivity(),R.style.Theme_MyAlertDialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		
		// A transparent background and a dim amount of 0 leave the home screen underneath fully
		// visible and unchanged.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setDimAmount(0.000f);
		return dialog;
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,Bundle savedInstanceState) {
		View tutorialContainer = layoutInflater.inflate(R.layout.fragment_tutorial1_screen,container,false);
		try {
			
			
			((TextView) tutorialContainer.findViewById(R.id.txt_tutorialtitle)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Medium.ttf"));
			((TextView) tutorialContainer.findViewById(R.id.txt_tutorialdescription)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
			
			//START - POSITION BASEVIEW TOP AS PER VIEW PAGER
			tutorialBaseView = tutorialContainer.findViewById(R.id.tutorialbaseview);
			// Touches on the base area come to onTouch, which passes them on to the wall list.
			tutorialBaseView.setOnTouchListener(this);
			
			int[] viewPagerPosition = new int[2];
			((HomeScreen) getActivity()).getPager().getLocationOnScreen(viewPagerPosition);
			int viewPagerLeftX = viewPagerPosition[0];
			int viewPagerTopY = viewPagerPosition[1];
			
			// The view is placed at the pager's top on screen minus the status bar height. For
			// example, a pager top of 300 with a 75 px bar puts it at y 225.
			tutorialBaseView.setY(viewPagerTopY - ClubUtils.getStatusBarHeight(getActivity()));
			//END - POSITION BASEVIEW TOP AS PER VIEW PAGER
			
			Button gotitButton = (Button) tutorialContainer.findViewById(R.id.btn_gotit);
			gotitButton.setOnClickListener(this);
			gotitButton.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		}
		catch (Exception exception){
			// Any failure during setup is only printed. The view is returned anyway, with whatever
			// steps ran before the failure.
			exception.printStackTrace();
		}
		return tutorialContainer;
	}
	
	public void onDismiss(DialogInterface dialog){
		super.onDismiss(dialog);
		Log.d("Club", "onDismiss Tutorial1DialogFragment");
	}

	public boolean onTouch(View v, MotionEvent event) {
		if(v == tutorialBaseView){
			// Touches are forwarded only when page 0 is a WallFragment. Its RecyclerView gets the
			// raw event, so the list scrolls under the overlay.
			Fragment walFragment = ((HomeScreen) getActivity()).getPagerAdapter().getItem(0);
			if(walFragment != null && walFragment instanceof WallFragment)
				((WallFragment)walFragment).getRecyclerView().onTouchEvent(event);
		}
		// Returns true for every touch, including touches on other views, so the event is consumed
		// here.
		return true;
	}

}
