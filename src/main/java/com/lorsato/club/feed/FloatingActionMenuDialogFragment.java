/*
 * Shows a full-screen, transparent dialog that holds a floating action menu. The menu's buttons
 * are built when the view is created, based on the user's role in shared preferences, the feedback
 * flag and the shared list of current live events. Each button carries a CurrentEvent tag. A click
 * stores the tag's type as the pending action and closes the menu. The close callback then
 * dismisses the dialog, shows the host's own FAB again and routes the pending action to the
 * HomeScreen activity, which every navigation call casts getActivity() to.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.config.AppConfig;
import com.lorsato.club.model.CurrentEvent;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.service.CurrentEventFetcher;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.floatingactionbuttonlib.FloatingActionButton;
import com.lorsato.floatingactionbuttonlib.FloatingActionMenu;
import com.lorsato.floatingactionbuttonlib.OnMenuToggleListener;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FloatingActionMenuDialogFragment extends DialogFragment implements View.OnClickListener, OnMenuToggleListener {

	/**
	 * Loaded in onCreate, which the fragment lifecycle runs before onCreateView, so the role
	 * checks in setupMenuButtons can read it.
	 */
	private SharedPreferences prefs = null;
	// FAB
	FloatingActionMenu menu = null;
	/**
	 * Type of the last clicked button, read by navigateTo when the menu closes; 0 matches no case,
	 * so closing with it navigates nowhere.
	 */
	private int pendingAction = 0;
	/**
	 * Filled only when a type 15 button is clicked; holds the events that navigateTo writes to or
	 * offers as choices.
	 */
	private ArrayList liveEvents = null;

	/**
	 * Set pending action and close the menu, if it is open.
	 * 
	 * @param pendingAction
	 *            the new pending action
	 */
	private synchronized void setPendingAction(int pendingAction) {
		// The action is recorded only while the menu is open, so a click or back press after
		// closing has begun cannot replace the action already chosen.
		if (menu != null && menu.isOpened()) {
			this.pendingAction = pendingAction;
			menu.close(true);
		}
	}

	/**
	 * Handle button click.
	 */
	private synchronized void handleButtonClick(View v) {
		if (v != null && v instanceof FloatingActionButton) {
			FloatingActionButton floatingActionButton = (FloatingActionButton) v;
			if (floatingActionButton.getTag() != null) {
				// Every button built in this class is tagged with a CurrentEvent, so this cast
				// holds for them.
				CurrentEvent selectedEvent = (CurrentEvent) floatingActionButton.getTag();
				// Types 2, 3, 3000, 4000 and 5000 only record the action; type 15 also captures
				// its events first; any other type is ignored and leaves the menu open.
				switch (selectedEvent.getType()) {
				case 2:
					setPendingAction(selectedEvent.getType());
					break;
				case 3:
					setPendingAction(selectedEvent.getType());
					break;
				case 15:
					// A grouped entry from addLiveEventsButton carries the whole list here;
					// otherwise the single event is wrapped in a one-element list so navigateTo
					// takes its single-event path.
					if (selectedEvent.getEvents() != null) {
						liveEvents = selectedEvent.getEvents();
					} else {
						liveEvents = new ArrayList();
						liveEvents.add(selectedEvent);
					}
					setPendingAction(selectedEvent.getType());
					break;
				case 3000:
					setPendingAction(selectedEvent.getType());
					break;
				case 4000:
					setPendingAction(selectedEvent.getType());
					break;
				case 5000:
					setPendingAction(selectedEvent.getType());
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Method to add live events button on FAB menu
	 */
	private void addLiveEventsButton(ArrayList listEvents) {
		CurrentEvent liveEventEntry = null;
		FloatingActionButton liveEventsButton = null;
		// A null or empty list adds no button.
		if (listEvents != null && listEvents.size() > 0) {
			// With one event, that event itself becomes the tag, keeping its own type and label.
			if (listEvents.size() == 1) {
				liveEventEntry = (CurrentEvent) listEvents.get(0);
			} else {
				// With several events, a synthetic type 15 entry groups them; for example, three
				// events give one "Live Events" button whose click leads to showLiveEventOptions
				// with all three.
				liveEventEntry = new CurrentEvent();
				liveEventEntry.setType(15);
				liveEventEntry.setLabel("Live Events");
				liveEventEntry.setEvents(listEvents);
			}
			liveEventsButton = new FloatingActionButton(getActivity());
			liveEventsButton.setButtonSize(0);
			String labelName = liveEventEntry.getLabel();
			// The button is added only when the label is non-empty, so a lone event without a
			// label gets no button.
			if (!TextUtils.isEmpty(labelName)) {
				liveEventsButton.setLabelText(labelName);
				liveEventsButton.setImageResource(R.drawable.ic_liveevent_white);
				liveEventsButton.setColorNormalResId(R.color.theme_color);
				liveEventsButton.setColorPressedResId(R.color.theme_color_dark);
				liveEventsButton.setColorRippleResId(R.color.white_trans);
				liveEventsButton.setTag(liveEventEntry);
				liveEventsButton.setVisibility(View.INVISIBLE);
				menu.addMenuButton(liveEventsButton);
				liveEventsButton.setOnClickListener(this);
			}
		}
	}

	/**
	 * Checks if is admin user.
	 * 
	 * @return true, if is admin user
	 */
	private boolean isAdminUser() {
		// A missing role defaults to 0, which counts as non-admin; only role 2 is admin.
		int userrole = prefs.getInt("sp_AppConfig_UserRole", 0);
		return userrole == 2;
	}

	/**
	 * Setup menu buttons.
	 */
	private void setupMenuButtons() {

		// An exception in any add step stops the buttons after it, but the dialog still opens with
		// those already added.
		try {
			// Add My Posts button
			addMyPostsButton();
			// Add other buttons
			if (isAdminUser()) {
				// Admins get Create in place of Achievements and Obituary; My Posts comes first
				// for everyone and Live Events last.
				addCreateButton();
			} else {
				addAchievementsButton();
				addObituaryButton();
			}

			if (AppConfig.isFeedbackEnabled()) {
				addComplainButton();
			}

			// Add Live events button
			if (CurrentEventFetcher.currentEvents != null && CurrentEventFetcher.currentEvents.size() > 0) {
				// The ArrayList clone is a shallow copy, so the tag's list is a separate list
				// object from the shared static one.
				addLiveEventsButton((ArrayList) CurrentEventFetcher.currentEvents.clone());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * Method to handle navigation for the selected menu action
	 */
	private synchronized void navigateTo(int actionType) {
		switch (actionType) {
		case 2:
			((HomeScreen) getActivity()).dispatchToPermissionGate(2);
			break;
		case 3:
			((HomeScreen) getActivity()).dispatchToPermissionGate(3);
			break;
		case 15:
			// Stays null if no type 15 button was clicked.
			if (liveEvents != null) {
				if (liveEvents.size() == 1) {
					// Same admin test as isAdminUser; the single event's label picks which event
					// to write to.
					if (prefs.getInt("sp_AppConfig_UserRole", 0) == 2) {
						((HomeScreen) getActivity()).writeLiveEventAsAdmin(((CurrentEvent) liveEvents.get(0)).getLabel());
					} else {
						((HomeScreen) getActivity()).writeLiveEventAsMember(((CurrentEvent) liveEvents.get(0)).getLabel());
					}
				} else {
					((HomeScreen) getActivity()).showLiveEventOptions(liveEvents);
				}
			}
			break;
		case 3000:
			((HomeScreen) getActivity()).showCreateMenu();
			break;
		case 4000:
			// The same type 4000 goes to the post launcher for admins and to the permission
			// gate for everyone else.
			if (prefs.getInt("sp_AppConfig_UserRole", 0) == 2) {
				((HomeScreen) getActivity()).dispatchToPostLauncher(4000);
			} else {
				((HomeScreen) getActivity()).dispatchToPermissionGate(4000);
			}
			break;
		case 5000:
			((HomeScreen) getActivity()).showFeedback();
			break;
		default:
			break;
		}
	}

	/**
	 * Add My Posts button.
	 */
	private void addMyPostsButton() {
		// My Posts is added for every user with type 4000, which navigateTo routes by role.
		CurrentEvent myArticle = new CurrentEvent();
		myArticle.setType(4000);
		myArticle.setLabel(getString(R.string.myposts));
		FloatingActionButton myPostButton = new FloatingActionButton(getActivity());
		myPostButton.setButtonSize(0);
		myPostButton.setLabelText(myArticle.getLabel());
		myPostButton.setImageResource(R.drawable.ic_my_article_selected);
		myPostButton.setColorNormalResId(R.color.theme_color);
		myPostButton.setColorPressedResId(R.color.theme_color_dark);
		myPostButton.setColorRippleResId(R.color.white_trans);
		myPostButton.setTag(myArticle);
		myPostButton.setVisibility(View.INVISIBLE);
		menu.addMenuButton(myPostButton);
		myPostButton.setOnClickListener(this);
	}

	/**
	 * Add Create button.
	 */
	private void addCreateButton() {
		CurrentEvent create = new CurrentEvent();
		create.setType(3000);
		create.setLabel("Create");
		FloatingActionButton createButton = new FloatingActionButton(getActivity());
		createButton.setButtonSize(0);
		createButton.setLabelText(create.getLabel());
		createButton.setImageResource(R.drawable.ic_edit_selected);
		createButton.setColorNormalResId(R.color.theme_color);
		createButton.setColorPressedResId(R.color.theme_color_dark);
		createButton.setColorRippleResId(R.color.white_trans);
		createButton.setTag(create);
		createButton.setVisibility(View.INVISIBLE);
		menu.addMenuButton(createButton);
		createButton.setOnClickListener(this);
	}

	/**
	 * Add Achievements button.
	 */
	private void addAchievementsButton() {
		CurrentEvent achievements = new CurrentEvent();
		achievements.setType(2);
		// The label comes from the parser's name for type 2, matching the type this button
		// records.
		achievements.setLabel(ArticleResponseParser.getTypeLabel(2));
		FloatingActionButton achievementButton = new FloatingActionButton(getActivity());
		achievementButton.setButtonSize(0);
		achievementButton.setLabelText(achievements.getLabel());
		achievementButton.setImageResource(R.drawable.ic_achievements_white);
		achievementButton.setColorNormalResId(R.color.theme_color);
		achievementButton.setColorPressedResId(R.color.theme_color_dark);
		achievementButton.setColorRippleResId(R.color.white_trans);
		achievementButton.setTag(achievements);
		achievementButton.setVisibility(View.INVISIBLE);
		menu.addMenuButton(achievementButton);
		achievementButton.setOnClickListener(this);
	}

	/**
	 * Add Obituary button.
	 */
	private void addObituaryButton() {
		CurrentEvent obituary = new CurrentEvent();
		obituary.setType(3);
		// Same as Achievements, with type 3 and its parser label.
		obituary.setLabel(ArticleResponseParser.getTypeLabel(3));
		FloatingActionButton obituaryButton = new FloatingActionButton(getActivity());
		obituaryButton.setButtonSize(0);
		obituaryButton.setLabelText(obituary.getLabel());
		obituaryButton.setImageResource(R.drawable.ic_obituary_white);
		obituaryButton.setColorNormalResId(R.color.theme_color);
		obituaryButton.setColorPressedResId(R.color.theme_color_dark);
		obituaryButton.setColorRippleResId(R.color.white_trans);
		obituaryButton.setTag(obituary);
		obituaryButton.setVisibility(View.INVISIBLE);
		menu.addMenuButton(obituaryButton);
		obituaryButton.setOnClickListener(this);
	}

	/**
	 * Add Complain button.
	 */
	private void addComplainButton() {
		CurrentEvent complain = new CurrentEvent();
		complain.setType(5000);
		// Added only when AppConfig.isFeedbackEnabled() is true; type 5000 leads to showFeedback.
		complain.setLabel("Complain/Feedback");
		FloatingActionButton complainButton = new FloatingActionButton(getActivity());
		complainButton.setButtonSize(0);
		complainButton.setLabelText(complain.getLabel());
		complainButton.setImageResource(R.drawable.ic_complain_feedback);
		complainButton.setColorNormalResId(R.color.theme_color);
		complainButton.setColorPressedResId(R.color.theme_color_dark);
		complainButton.setColorRippleResId(R.color.white_trans);
		complainButton.setTag(complain);
		complainButton.setVisibility(View.INVISIBLE);
		menu.addMenuButton(complainButton);
		complainButton.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lorsato.floatingactionbuttonlib.OnMenuToggleListener#onMenuToggle(boolean)
	 */
	@Override
	public void onMenuToggle(boolean open) {
		// Opening is ignored. On close, the dialog is dismissed and the host FAB restored before
		// navigating, so any screen opened next appears over the host screen, not this dialog.
		if (!open) {
			dismiss();
			((HomeScreen) getActivity()).showFab();
			navigateTo(pendingAction);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.DialogFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fill the entire screen
		// Following forces screen to be filled.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Not cancelable, so back does not dismiss the dialog directly; the key listener below
		// handles it instead.
		getDialog().setCancelable(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isBackPressed = false;
				// Back is consumed and closes the menu with pending action 0, so the dialog leaves
				// through the same close path and navigates nowhere.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					setPendingAction(0);
					isBackPressed = true;
				}
				return isBackPressed;
			}
		});

		// If the menu failed to load in onCreateView, it stays null and is never opened.
		if (menu != null) {
			// Opening waits for the first pre-draw so the menu is laid out before its animation
			// runs.
			menu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// The listener removes itself, so the open sequence runs once.
					menu.getViewTreeObserver().removeOnPreDrawListener(this);
					((HomeScreen) getActivity()).hideFab();
					menu.setVisibility(View.VISIBLE);
					menu.open(true);
					return true;
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		handleButtonClick(v);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenTracker.trackScreen("Floating Action Menu Screen");

		// Role is read from this private preferences file under the key sp_AppConfig_UserRole.
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		// The base dialog from super is discarded; this themed Dialog replaces it.
		Dialog dialog = new Dialog(this.getActivity(), R.style.Theme_MyAlertDialog);
		// The no-title feature is requested here, before the dialog gets any content.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A touch outside does not cancel, so the menu can only close by a button, the back key or
		// the menu itself.
		dialog.setCanceledOnTouchOutside(false);
		// A transparent background and zero dim keep the screen behind fully visible under the
		// menu.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setDimAmount(0.0f);
		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_floating_actionmenu_screen, container, false);
		// Render FAB related stuff
		try {
			// Any failure here is caught, and the view is returned with whatever buttons were
			// added before it.
			menu = (FloatingActionMenu) view.findViewById(R.id.floatingActionMenu);
			menu.setLabelTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
			// Registers this fragment for onMenuToggle, which drives dismissal and navigation.
			menu.setOnMenuToggleListener(this);
			menu.setIconAnimated(true);
			setupMenuButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.DialogFragment#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Logs each dismissal under the "Club" tag.
		Log.d("Club", "onDismiss FloatingActionMenuDialogFragment");
	}

}
