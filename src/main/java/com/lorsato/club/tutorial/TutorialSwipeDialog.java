/*
 * Shows a transparent full-screen overlay on HomeScreen that teaches swiping between pages and
 * tapping tabs, built around an anchor view passed in by the caller. onCreateView places a touch
 * point and a hand image at the anchor, sizes the touch point to the tab layout, lines the base
 * view up with the pager and picks a description that depends on AppConfig. onTouch sends touches
 * on the base view to the pager and touches on the touch point to the tab layout. The "got it"
 * button clears sp_tutorial2 and closes the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.config.AppConfig;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

@SuppressLint("ValidFragment")
public class TutorialSwipeDialog extends DialogFragment implements OnClickListener,OnTouchListener{

	/**
	 * anchorView is held only in this field, so an instance that the system rebuilds has null
	 * here.
	 */
	private View anchorView = null, touchPointView = null;
	private SharedPreferences prefs = null;
	private boolean fromHome = false;
	private View baseView = null;
	
	/**
	 * Used by the system to rebuild the dialog when the activity is recreated. The anchor view is
	 * gone then, so onCreate closes the rebuilt dialog.
	 */
	public TutorialSwipeDialog() {
	}
	
	/**
	 * anchorView must be laid out on screen, because its position and height fix where the touch
	 * point and hand appear.
	 */
	public TutorialSwipeDialog(View anchorView, boolean fromHome) {
		this.anchorView = anchorView;
		this.fromHome = fromHome;
	}
	
	public void onActivityCreated (Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Because the dialog cannot be cancelled, only the "got it" button closes it.
		getDialog().setCancelable(false);
	}
	
	public void onClick(View view) {
		if(view.getId() == R.id.btn_gotit) {
			Editor editor = prefs.edit();
			// The flag is committed synchronously before dismiss. Unlike the scroll tutorial,
			// nothing is reported back to HomeScreen.
			editor.putBoolean("sp_tutorial2", false);
			editor.commit();
			
			this.dismiss();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dismiss does not return, so the rest of onCreate still runs. Later, onCreateView's use
		// of the null anchor throws into its catch block.
		if(anchorView == null)
			dismiss();
		ScreenTracker.trackScreen("Tutorial Swipe and Tap Screen");
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences",Context.MODE_PRIVATE);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState){
		super.onCreateDialog(savedInstanceState);
		Dialog dialog = new Dialog(getActivity(),R.style.Theme_MyAlertDialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setDimAmount(0.000f);
		return dialog;
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,Bundle savedInstanceState) {
		View tutorialContainer = layoutInflater.inflate(R.layout.fragment_tutorial2_screen,container,false);
		try {
			//ADD TOUCHPOINT VIEW AT ANCHOR VIEW
			int[] anchorTabPosition = new int[2];
				// anchorTabPosition receives the anchor's on-screen x and y, which place the hand
				// and the touch point.
				anchorView.getLocationOnScreen(anchorTabPosition);
			int anchorTabLeftX = anchorTabPosition[0];
			int anchorTabTopY = anchorTabPosition[1];
		
			touchPointView = tutorialContainer.findViewById(R.id.tabview_touchpoint);
			touchPointView.setOnTouchListener(this);
			RelativeLayout.LayoutParams touchPointParams = (RelativeLayout.LayoutParams) touchPointView.getLayoutParams();
			// The touch point takes the tab layout's current height, so the tap area is as tall as
			// the tabs.
			touchPointParams.height = ((HomeScreen) getActivity()).getTabLayout().getHeight();
			// After the height is set, the touch point is placed one anchor height above the
			// anchor's top. For example, an anchor top of 200 and a height of 96 put it at y 104.
			touchPointView.setLayoutParams(touchPointParams);
			
			//POSITION TOUCHPOINT
			touchPointView.setY(anchorTabTopY - anchorView.getHeight() );
			
			((TextView) tutorialContainer.findViewById(R.id.txt_tabhandtitle)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Medium.ttf"));
			TextView tabHandDescription = (TextView) tutorialContainer.findViewById(R.id.txt_tabhanddescription);
			tabHandDescription.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
			// The word in the description defaults to "programmes" and becomes "facilities" when
			// AppConfig.isFacilities() is true. It fills the %s in the sentence below.
			String programmeOrFacility = "programmes";
			if(AppConfig.isFacilities())
				programmeOrFacility = "facilities";
			tabHandDescription.setText(String.format("Checkout upcoming events, timings of %s, information, etc.", programmeOrFacility));
			
			((TextView) tutorialContainer.findViewById(R.id.txt_tutorialtitle)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Medium.ttf"));
			((TextView) tutorialContainer.findViewById(R.id.txt_tutorialdescription)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
			
			
			//START - POSITION BASEVIEW TOP AS PER VIEW PAGER
			baseView = tutorialContainer.findViewById(R.id.tutorialbaseview);
			// Touches on the base area go to onTouch, which feeds them to the pager so a swipe
			// turns the page.
			baseView.setOnTouchListener(this);
			
			int[] viewPagerPosition = new int[2];
			((HomeScreen) getActivity()).getPager().getLocationOnScreen(viewPagerPosition);
			int viewPagerLeftX = viewPagerPosition[0];
			int viewPagerTopY = viewPagerPosition[1];
			
			// This uses the same offset as the scroll tutorial: a pager top of 300 with a 75 px
			// status bar puts the base view at y 225.
			baseView.setY(viewPagerTopY - ClubUtils.getStatusBarHeight(getActivity()));
			//END - POSITION BASEVIEW TOP AS PER VIEW PAGER
			
			LinearLayout tabHandContaner = (LinearLayout) tutorialContainer.findViewById(R.id.llay_tabhand_container);
			
			// The hand container takes the anchor's raw screen y, without the status bar
			// adjustment used for the base view, and the hand image takes the anchor's left x.
			tabHandContaner.setY(anchorTabTopY );
			((ImageView) tutorialContainer.findViewById(R.id.img_tabhand)).setX(anchorTabLeftX);
			
			Button gotitButton = (Button) tutorialContainer.findViewById(R.id.btn_gotit);
			gotitButton.setOnClickListener(this);
			gotitButton.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		}
		catch (Exception exception){
			// A failure is only printed, so the view that is returned may be only partly
			// positioned or wired.
			exception.printStackTrace();
		}
		return tutorialContainer;
	}
	
	public void onDismiss(DialogInterface dialog){
		super.onDismiss(dialog);
		Log.d("Club", "onDismiss Tutorial2DialogFragment");
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The pager gets onTouchEvent directly. The tab layout gets dispatchTouchEvent, so the
		// event goes through its normal dispatch to its child views.
		if(v == baseView)
			((HomeScreen) getActivity()).getPager().onTouchEvent(event);
		else if(v == touchPointView){
			Log.d("Club", "Touchpoint Height : " + touchPointView.getHeight());
			((HomeScreen) getActivity()).getTabLayout().dispatchTouchEvent(event);
		}
		// Returns true for every touch, so the event is consumed at this point, whether it was
		// forwarded or not.
		return true;
	}

}
