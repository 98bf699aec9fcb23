/*
 * Shows the app's about screen as a dialog with no title bar, sets the Roboto font on its text
 * views and handles taps on the close, website, email and version views. onCreate records the
 * screen view, onCreateDialog builds the themed window and onCreateView inflates the layout and
 * makes this fragment the click listener. onClick then sends each tapped view, by its id, to a
 * ClubUtils helper or closes the dialog.
 */
package com.lorsato.club.feed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.jito.R;

public class AboutDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Only views given this listener in onCreateView reach here, and the version view only in the
	 * branch where it is made clickable.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_close) {

			dismiss();

		} else if (view.getId() == R.id.txt_website) {

			Intent viewIntent = new Intent(Intent.ACTION_VIEW);

			// The website address comes from a string resource and is opened with a plain view
			// intent.
			viewIntent.setData(Uri.parse("" + getString(R.string.website)));
			// Intent.clone returns a new Intent with the same action and data, so the chooser
			// helper receives two separate objects built from one intent.
			final Intent intent = (Intent) viewIntent.clone();
			ClubUtils.singleIntentChooser(getActivity(), viewIntent, intent, "Do Action");

		} else if (view.getId() == R.id.txt_email) {

			// Starts an email to the support address from resources with a fixed subject and
			// greeting, passing null as the last argument.
			ClubUtils.sendEmail(getActivity(), getString(R.string.email), "Regarding Support", "Hi,", null);

		} else if (view.getId() == R.id.txt_version) {

			// Shows the fixed address string as a long toast at the top, centred horizontally and
			// pushed down by the yOffset dimension.
			ClubUtils.showToast(getActivity().getApplicationContext(), "http://203.0.113.34", Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL, getActivity().getResources().getDimension(R.dimen.yOffset));

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenTracker.trackScreen("About Screen");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		// A new Dialog with the custom alert theme is returned in place of the default one built
		// by the super call.
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_MyAlertDialog);
		// requestFeature has to run before any content is put in the window, so it is done here,
		// before the fragment's view is added to the dialog.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A touch outside the dialog does not close it; the close image is the on-screen way out.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false because the DialogFragment adds it to the
		// dialog itself.
		View view = inflater.inflate(R.layout.fragment_about_screen, container, false);
		((TextView) view.findViewById(R.id.txt_title)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		((TextView) view.findViewById(R.id.txt_appname)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		((TextView) view.findViewById(R.id.txt_tip)).setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		TextView version = ((TextView) view.findViewById(R.id.txt_version));
		version.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		if (!"http://203.0.113.34".equalsIgnoreCase("http://203.0.113.34")) {

			version.setOnClickListener(this);
			version.setClickable(true);
			version.setTextColor(getResources().getColorStateList(R.drawable.button_black_and_theme_text_color));
			version.setText(String.format("Version %s (TEST)", "" + ClubUtils.getVersionName(getActivity())));

		} else {
			// "" + makes a null version name print as "null".
			version.setText(String.format("Version %s", "" + ClubUtils.getVersionName(getActivity())));
		}

		// The website and email rows get the same font and send their taps to onClick.
		TextView website = ((TextView) view.findViewById(R.id.txt_website));
		website.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		website.setOnClickListener(this);
		TextView email = ((TextView) view.findViewById(R.id.txt_email));
		email.setTypeface(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));
		email.setOnClickListener(this);

		((ImageView) view.findViewById(R.id.img_close)).setOnClickListener(this);

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.d("Club", "onDismiss AboutDialogFragment");
	}
}
