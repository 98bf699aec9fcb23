/*
 * Drives a form that creates a new event or edits an existing one, with title, description, phone,
 * website, start and end date and time, and a cropped image. onCreateView binds the views and
 * click handlers, then onActivityCreated fills the form from the arguments: "normal" mode opens
 * the image chooser and picks the submit label from the group list, and "edit" mode loads an
 * EventItem. Images flow from the chooser through onActivityResult to startCrop, then back through
 * handleCropResult to setImage, which stores imagePath and refreshes the preview on the UI thread.
 * Date and time choices live in four shared selection objects read by the validate methods and the
 * string builders. Submitting runs validateForm, then either shows the group picker or starts a
 * single EventUploadTask, which cancelUpload stops.
 */
package com.lorsato.club.feed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.circularprogressbar.RateTextCircularProgressBar;
import com.lorsato.club.model.DateSelection;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.TimeSelection;
import com.lorsato.club.model.TimeSlot;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.inputmethod.InputFieldBase;
import com.lorsato.inputmethod.InputFieldListener;
import com.lorsato.inputmethod.MarkType;
import com.lorsato.jito.R;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.MediaType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventWriteFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Names the crop output file in the app cache directory as "cropped" followed by the given
	 * suffix; startCrop passes ".jpg", so every crop writes to the same cache file and replaces
	 * the previous one.
	 */
	public static final Uri getCropOutputUri(Context context, String fileName)
	{
		return Uri.fromFile(new File(context.getCacheDir(), String.format("cropped%s", fileName)));
	}
	/**
	 * Stores the bundle as the fragment arguments; onActivityCreated later reads extra_Id,
	 * extra_Action, extra_GroupList, extra_Model and extra_ImageURI from it.
	 */
	public static EventWriteFragment newInstance(Bundle bundle)
	{
		EventWriteFragment fragment = new EventWriteFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	SharedPreferences prefs = null;

	TextView popupText = null;

	InputFieldBase titleField = null;
	InputFieldBase descriptionField = null;
	InputFieldBase phoneField = null;
	InputFieldBase websiteField = null;


	private LinearLayout submitLayout = null;

	/**
	 * Indexed by MarkType values. The mark helpers use it only when its length equals the number
	 * of MarkType constants, and each InputFieldBase receives the same table.
	 */
	int[] markIcons = {R.drawable.empty_mark, R.drawable.error_mark, R.drawable.ok_mark};

	private ImageView markCameraImage = null;
	private ImageView fromToDateMark = null;
	private ImageView fromToTimeMark = null;

	ImageView eventImage = null;

	private TextView fromDateHint = null;
	private TextView toDateHint = null;
	private TextView fromTimeHint = null;
	private TextView toTimeHint = null;

	EditText fromDateEdit = null;
	EditText toDateEdit = null;
	EditText fromTimeEdit = null;
	EditText toTimeEdit = null;

	private LinearLayout fromToDateContainer = null;
	private LinearLayout fromToTimeContainer = null;

	private RelativeLayout cameraGalleryContainer = null;
	RelativeLayout openCameraGalleryLayout = null;

	LinearLayout actionContainer = null;

	private Button submitButton = null;
	private ImageView removeImage = null;
	private ImageView openCameraGalleryImage = null;

	/**
	 * Path of the current cropped image. Null or empty means no image, which makes validateForm
	 * fail; the remove button resets it to null.
	 */
	String imagePath = null;

	private ScrollView scrollView = null;

	private RelativeLayout progressContainer = null;
	private ImageView closeImage = null;
	private RateTextCircularProgressBar progressBar = null;

	/**
	 * File URI the camera app is told to write to. It is saved in onSaveInstanceState and restored
	 * in onCreate, so a camera result that arrives after the activity is recreated still finds its
	 * file.
	 */
	private Uri cameraImageUri;
	/**
	 * Zero until set from extra_Id, and overwritten by the event's own id in edit mode.
	 */
	int eventId = 0;
	/**
	 * Stays 0 unless edit mode or a single-entry group list sets it.
	 */
	int groupId = 0;
	String submittedTitle = null;
	/**
	 * Becomes true only when a crop succeeds in edit mode. An image loaded from extra_ImageURI
	 * leaves it false.
	 */
	boolean imageEdited = false;

	/**
	 * Raw list of TimeSlot entries from the arguments in normal mode. Its size decides whether
	 * submit first shows the group picker.
	 */
	ArrayList groupList = null;
	/**
	 * Either "normal" (the default when the argument is missing) or "edit". It is compared
	 * case-insensitively.
	 */
	String action = null;
	/**
	 * Index preselected in the group dialog; -1 shows no item checked.
	 */
	int selectedGroupIndex = -1;
	/**
	 * Shows the icon at index beside the image area. It hides the mark when the table size does
	 * not match MarkType or the index is outside 0..length-1; for example, index 3 with three
	 * icons hides it.
	 */
	void showCameraMark(int index)
	{
		if((markCameraImage != null) && (markIcons != null))
		{
			if(markIcons.length == MarkType.values().length)
			{
				if((markIcons.length > index) && (index >= 0))
				{
					markCameraImage.setVisibility(View.VISIBLE);
					markCameraImage.setImageResource(markIcons[index]);
				}
				else
					markCameraImage.setVisibility(View.GONE);
			}
			else
				markCameraImage.setVisibility(View.GONE);
		}
		else
			markCameraImage.setVisibility(View.GONE);
	}
	/**
	 * Each watcher is handed this fragment so it can reach its fields.
	 */
	private InputFieldListener phoneTextListener = new PhoneTextWatcher(this);
	private InputFieldListener  websiteTextListener = new UrlTextWatcher(this);
	/**
	 * Only RESULT_OK with data and the Crop.RESULT_ERROR error code are handled. Any other
	 * result, such as a cancelled crop, keeps the current image. In edit mode a successful crop
	 * sets imageEdited, which is the only place it becomes true.
	 */
	private void handleCropResult(int resultCode, Intent result)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			if (result != null)
			{
				if (action.equalsIgnoreCase("edit"))
					imageEdited = true;
				setImage(Crop.getOutput(result));
			}
		}
		// Crop.RESULT_ERROR is the crop error result code
		else if (resultCode == Crop.RESULT_ERROR)
		{
			ClubUtils.showToast(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_LONG, Gravity.TOP, getResources().getDimension(R.dimen.yOffset));
		}
	}
	/**
	 * At most one upload runs at a time: uploadEvent starts a task only while this is null, and
	 * cancelUpload sets it back to null.
	 */
	EventUploadTask uploadTask = null;
	/**
	 * OkHttp media type parsed once from "image/jpg" and shared by all instances.
	 */
	static final MediaType mediaTypeJpg = MediaType.parse("image/jpg");

	/**
	 * The four selection objects are the shared date and time state. Each is paired with a picker
	 * listener that holds this fragment.
	 */
	DateSelection startDate = new DateSelection();
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);
	DateSelection endDate = new DateSelection();
	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);

	TimeSelection startTime = new TimeSelection();
	private TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener(this);
	TimeSelection endTime = new TimeSelection();
	private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(this);

	/**
	 * Parses text in the yyyy-MM-dd'T'HH:mm:ss pattern and copies only the day, month and year
	 * into startDate, marks it selected, shows it and refreshes the date mark. Empty text leaves
	 * everything unchanged. A parse failure is printed and swallowed before any setter runs, so
	 * startDate also stays as it was.
	 */
	private void setStartDateFromString(String dateTimeText)
	{
		try
		{
			if(!TextUtils.isEmpty(dateTimeText))
			{
				Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", dateTimeText);
				startDate.setDay(DateUtils.getDay(date));
				startDate.setMonth(DateUtils.getMonth(date));
				startDate.setYear(DateUtils.getYear(date));
				startDate.setSelected(true);
				fromDateEdit.setText(startDate.getDisplayText());
				validateDates();
			}
		}
		catch (Exception e)
		{e.printStackTrace();}
	}
	/**
	 * Same steps as setStartDateFromString, applied to endDate and toDateEdit.
	 */
	private void setEndDateFromString(String dateTimeText)
	{
		try
		{
			if(!TextUtils.isEmpty(dateTimeText))
			{
				Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", dateTimeText);
				endDate.setDay(DateUtils.getDay(date));
				endDate.setMonth(DateUtils.getMonth(date));
				endDate.setYear(DateUtils.getYear(date));
				endDate.setSelected(true);
				toDateEdit.setText(endDate.getDisplayText());
				validateDates();
			}
		}
		catch (Exception e)
		{e.printStackTrace();}
	}
	/**
	 * Keeps only the hour and minute of the parsed value, so for a value of 14:30:45 the seconds
	 * are dropped and the time shows 14:30. It then refreshes the time mark through validateTimes.
	 */
	private void setStartTimeFromString(String dateTimeText)
	{
		try
		{
			if(!TextUtils.isEmpty(dateTimeText))
			{
				Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", dateTimeText);
				startTime.setHour(DateUtils.getHour(date));
				startTime.setMinute(DateUtils.getMinute(date));
				startTime.setSelected(true);
				fromTimeEdit.setText(startTime.getDisplayText());
				validateTimes();
			}
		}
		catch (Exception e)
		{e.printStackTrace();}
	}
	/**
	 * Same steps as setStartTimeFromString, applied to endTime and toTimeEdit.
	 */
	private void setEndTimeFromString(String dateTimeText)
	{
		try
		{
			if(!TextUtils.isEmpty(dateTimeText))
			{
				Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", dateTimeText);
				endTime.setHour(DateUtils.getHour(date));
				endTime.setMinute(DateUtils.getMinute(date));
				endTime.setSelected(true);
				toTimeEdit.setText(endTime.getDisplayText());
				validateTimes();
			}
		}
		catch (Exception e)
		{e.printStackTrace();}
	}

	private boolean startImagePicker(Uri uri, String title, int requestCode)
	{
		boolean launched = false;
		try
		{
			Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickIntent.setType("image/*");

			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			Intent chooser = Intent.createChooser(pickIntent, title);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]
					{
							cameraIntent
					});
			startActivityForResult(chooser, requestCode);
			launched = true;
			Log.d("Club" , "Camera_Gallery_Intent Return TRUE");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.d("Club" , "Camera_Gallery_Intent Return FALSE");
		}
		return launched;
	}
	/**
	 * Creates a new timestamped camera file URI on every call before launching, so each capture
	 * gets its own target. If the directory cannot be made, the camera extra carries a null URI.
	 */
	private void openImagePicker()
	{
		cameraImageUri = createImageUri();
		// Crop.REQUEST_PICK is the camera/gallery request code
		startImagePicker(cameraImageUri, "Open Camera or Gallery", Crop.REQUEST_PICK);
	}
	/**
	 * Crops to a 10:8 aspect ratio with output capped at 720 by 676. Because the crop is started
	 * with this fragment, its result returns to onActivityResult under Crop.REQUEST_CROP.
	 */
	private void startCrop(Uri source)
	{
		Crop.of(source, getCropOutputUri(getActivity(), ".jpg")).withAspect(10, 8).withMaxSize(720, 676).start(getActivity(), this);
	}

	/**
	 * Posts the preview update to the UI thread, because setImage may run from a result callback.
	 * The updater reads imagePath from this fragment.
	 */
	private void refreshImagePreview()
	{
		getActivity().runOnUiThread(new ImagePreviewUpdater(this));
	}
	/**
	 * Converts the URI to a file path first, so the preview and validation see a plain path rather
	 * than a URI.
	 */
	private void setImage(Uri imageUri)
	{
		imagePath = getFilePathFromUri(imageUri);
		refreshImagePreview();
	}

	/**
	 * Synchronized on the fragment, like cancelUpload, so checking and assigning uploadTask cannot
	 * interleave. Nothing happens while a task exists or when the network check fails; in that
	 * case ClubUtils shows the message in popupText. From Honeycomb on, the task runs on the
	 * thread pool executor, because plain execute would queue it behind other AsyncTasks.
	 */
	final synchronized void uploadEvent()
	{
		if(uploadTask == null)
		{
			if(ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000))
			{
				uploadTask = new EventUploadTask(this);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"UploadEvent"});
				else
					uploadTask.execute(new String[]{"UploadEvent"});
			}
		}
	}

	/**
	 * Only a task that is not already cancelled is cancelled, with interruption allowed, and its
	 * reference is cleared so uploadEvent can start a new one.
	 */
	private synchronized void cancelUpload()
	{
		if(uploadTask != null)
		{
			if(!uploadTask.isCancelled())
			{
				uploadTask.cancel(true);
				uploadTask = null;
			}
		}
	}
	/**
	 * An unset selection is cleared first, so the dialog opens on the values clear() leaves rather
	 * than on unset ones. The chosen date goes to startDateListener.
	 */
	private void showStartDatePicker()
	{
		if(startDate.isUnset())
			startDate.clear();

			DatePickerDialog startDatePickerDialog = new StartDatePickerDialog(this, getActivity(), R.style.Theme_MyAlertDialog, startDateListener, startDate.getYear(), startDate.getMonth(), startDate.getDay());
			startDatePickerDialog.setTitle(FontUtils.styleText(getActivity(), "Select Event Start Date", "Roboto_Medium.ttf"));


			startDatePickerDialog.show();
	}
	/**
	 * Same pattern as showStartDatePicker, for the end date.
	 */
	private void showEndDatePicker()
	{
		if(endDate.isUnset())
			endDate.clear();
			DatePickerDialog endDatePickerDialog = new EndDatePickerDialog(this, getActivity(), R.style.Theme_MyAlertDialog, endDateListener, endDate.getYear(), endDate.getMonth(), endDate.getDay());
			endDatePickerDialog.setTitle(FontUtils.styleText(getActivity(), "Select Event End Date", "Roboto_Medium.ttf"));


			endDatePickerDialog.show();
	}
	/**
	 * Joins the candidate day with the current end time. The lower bound is the start of today
	 * when no end time is set, and the current moment otherwise. The candidate must not fall
	 * before the start date and time; once an end time is set, it must also be strictly later.
	 * Example: start and candidate on the same day, both at 10:00, with end time set passes the
	 * first start check but fails the strict one, so the date-time toast shows and false is
	 * returned.
	 */
	final boolean validateEndDate(int year, int month, int day)
	{
		boolean validated = false;
		Date candidateEnd = DateUtils.buildDate(year, month, day, endTime.getHour(), endTime.getMinute());
		Date currentDate = (endTime.isUnset()) ? DateUtils.getTodayStart() : DateUtils.getNow();
		if(DateUtils.isNotBefore(candidateEnd, currentDate))
		{
			Date start = DateUtils.buildDate(this.startDate.getYear(), this.startDate.getMonth(), this.startDate.getDay(), this.startTime.getHour(), this.startTime.getMinute());
			if(DateUtils.isNotBefore(candidateEnd, start))
			{
				if(endTime.isUnset())
				{
					validated = true;
				}
				else
				{
					if(DateUtils.isLaterThan(candidateEnd, start))
						validated = true;
					else
						ClubUtils.showToast(getActivity(), "Event end date time not less then event start date time.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
				}
			}
			else
				ClubUtils.showToast(getActivity(), "Event end date not less then event start date.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
		}
		else
			ClubUtils.showToast(getActivity(), "Event end date not less then today.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
		return validated;
	}
	/**
	 * Joins the candidate day with the current start time and checks it against today or now in
	 * the same way. When no end date exists, that check alone decides. Otherwise the candidate
	 * must be strictly earlier than the end date and time, so an equal value is rejected.
	 */
	boolean validateStartDate(int year, int month, int day)
	{
		boolean validated = false;
		Date candidateStart = DateUtils.buildDate(year, month, day, startTime.getHour(), startTime.getMinute());
		Date currentDate = (startTime.isUnset()) ? DateUtils.getTodayStart() : DateUtils.getNow();
		if(DateUtils.isNotBefore(candidateStart, currentDate))
		{
			if(endDate.isUnset())
			{
				validated = true;
			}
			else
			{
				Date end = DateUtils.buildDate(this.endDate.getYear(), this.endDate.getMonth(), this.endDate.getDay(), this.endTime.getHour(), this.endTime.getMinute());
				if(DateUtils.isEarlierThan(candidateStart, end))
					validated = true;
				else
					ClubUtils.showToast(getActivity(), "Event start date not greater then event end date.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
			}
		}
		else
			ClubUtils.showToast(getActivity(), "Event start date not less then today.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
			return validated;
	}
	/**
	 * Checks only that both dates were selected and sets the OK or error mark; it does not compare
	 * the dates. Ordering is checked in validateStartDate and validateEndDate.
	 */
	final boolean validateDates()
	{
		boolean validated = false;
		if((startDate.isSelected()) && (endDate.isSelected()))
		{
			validated = true;
			showFromToDateMark(MarkType.OK_MARK.getValue());
		}
		else
			showFromToDateMark(MarkType.ERROR_MARK.getValue());
		return validated;
	}
	/**
	 * Same clear-if-unset pattern as the date pickers, with the chosen hour and minute going to
	 * startTimeListener.
	 */
	private void showStartTimePicker()
	{
		if(startTime.isUnset())
			startTime.clear();
		TimePickerDialog startTimePickerDialog = new StartTimePickerDialog(this, getActivity(), R.style.Theme_MyAlertDialog, startTimeListener, startTime.getHour(), startTime.getMinute(), false);
		startTimePickerDialog.setTitle(FontUtils.styleText(getActivity(), "Select Event Start Time", "Roboto_Medium.ttf"));
		startTimePickerDialog.show();
	}
	private void showEndTimePicker()
	{
		if(endTime.isUnset())
			endTime.clear();
		TimePickerDialog endTimePickerDialog = new EndTimePickerDialog(this, getActivity(), R.style.Theme_MyAlertDialog, endTimeListener, endTime.getHour(), endTime.getMinute(), false);
		endTimePickerDialog.setTitle(FontUtils.styleText(getActivity(), "Select Event End Time", "Roboto_Medium.ttf"));
		endTimePickerDialog.show();

	}
	/**
	 * Places the candidate hour and minute on the selected end date. The lower bound is today's
	 * date when the end date is unset, and the current moment otherwise. The result must be
	 * strictly later than the start date and time. Example: start 09:00 on the end date; a
	 * candidate of 09:00 is rejected and 09:01 is accepted.
	 */
	final boolean validateEndTime(int hour, int minute)
	{
		boolean validated = false;
		Date candidateEnd = DateUtils.buildDate(this.endDate.getYear(), this.endDate.getMonth(), this.endDate.getDay(), hour, minute);
		Date currentDate = (endDate.isUnset()) ? DateUtils.getTodayDate() : DateUtils.getNow();
		if(DateUtils.isNotBefore(candidateEnd, currentDate))
		{
			Date start = DateUtils.buildDate(startDate.getYear(), startDate.getMonth(), startDate.getDay(), startTime.getHour(), startTime.getMinute());
			if(DateUtils.isLaterThan(candidateEnd, start))
				validated = true;
			else
				ClubUtils.showToast(getActivity(), "Event end date time not less then event time start date time.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
		}
		else
			ClubUtils.showToast(getActivity(), "Event end date time not less then today.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
			return validated;
	}
	/**
	 * Mirrors validateEndTime. The candidate uses startDate, and the end comparison is skipped
	 * while endTime is unset; otherwise the candidate must be strictly earlier than the end date
	 * and time.
	 */
	boolean validateStartTime(int hour, int minute)
	{
		boolean validated = false;
		Date candidateStart = DateUtils.buildDate(startDate.getYear(), startDate.getMonth(), startDate.getDay(), hour, minute);
		Date currentDate = (startDate.isUnset()) ? DateUtils.getTodayDate() : DateUtils.getNow();
		if(DateUtils.isNotBefore(candidateStart, currentDate))
		{
			if(endTime.isUnset())
			{
				validated = true;
			}
			else
			{
				Date end = DateUtils.buildDate(endDate.getYear(), endDate.getMonth(), endDate.getDay(), endTime.getHour(), endTime.getMinute());
				if(DateUtils.isEarlierThan(candidateStart, end))
					validated = true;
				else
					ClubUtils.showToast(getActivity(), "Event start date time not greater then event end date time.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
			}
		}
		else
			ClubUtils.showToast(getActivity(), "Event start date time not less then today.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
			return validated;
	}

	/**
	 * Like validateDates: it requires both times to be selected and sets the time mark, without
	 * comparing the values.
	 */
	final boolean validateTimes()
	{
		boolean validated = false;
		if((startTime.isSelected()) && (endTime.isSelected()))
		{
			validated = true;
			showFromToTimeMark(MarkType.OK_MARK.getValue());
		}
		else
			showFromToTimeMark(MarkType.ERROR_MARK.getValue());
			return validated;
	}
	/**
	 * Fixes the time at 00:00, so the text always ends in T00:00:00 whatever time was picked.
	 */
	final String getStartDateString()
	{
		Date dt = DateUtils.buildDate(startDate.getYear(), startDate.getMonth(), startDate.getDay(), 0, 0);
		return DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss" , dt);
	}
	final String getEndDateString()
	{
		Date dt = DateUtils.buildDate(endDate.getYear(), endDate.getMonth(), endDate.getDay(), 0, 0);
		return DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss" , dt);
	}
	/**
	 * Uses the picked hour and minute with zero seconds; for example, 14:30 yields text ending in
	 * T14:30:00.
	 */
	final String getStartDateTimeString()
	{
		Date dt = DateUtils.buildDate(startDate.getYear(), startDate.getMonth(), startDate.getDay(), startTime.getHour(), startTime.getMinute());
		return DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss" , dt);
	}
	final String getEndDateTimeString()
	{
		Date dt = DateUtils.buildDate(endDate.getYear(), endDate.getMonth(), endDate.getDay(), endTime.getHour(), endTime.getMinute());
		return DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss" , dt);
	}

	/**
	 * Same guard as showCameraMark, applied to the date-range mark.
	 */
	private void showFromToDateMark(int index)
	{
		if((fromToDateMark != null) && (markIcons != null))
		{
			if(markIcons.length == MarkType.values().length)
			{
				if((markIcons.length > index) && (index >= 0))
				{
					fromToDateMark.setVisibility(View.VISIBLE);
					fromToDateMark.setImageResource(markIcons[index]);
				}
				else
					fromToDateMark.setVisibility(View.GONE);
			}
			else
				fromToDateMark.setVisibility(View.GONE);
		}
		else
			fromToDateMark.setVisibility(View.GONE);
	}
	/**
	 * Same guard as showCameraMark, applied to the time-range mark.
	 */
	private void showFromToTimeMark(int index)
	{
		if((fromToTimeMark != null) && (markIcons != null))
		{
			if(markIcons.length == MarkType.values().length)
			{
				if((markIcons.length > index) && (index >= 0))
				{
					fromToTimeMark.setVisibility(View.VISIBLE);
					fromToTimeMark.setImageResource(markIcons[index]);
				}
				else
					fromToTimeMark.setVisibility(View.GONE);
			}
			else
				fromToTimeMark.setVisibility(View.GONE);
		}
		else
			fromToTimeMark.setVisibility(View.GONE);
	}

	/**
	 * Runs every check without stopping early, so one tap on submit shows every error at once.
	 * Invalid text fields show their own marks, incomplete date or time ranges shake their
	 * containers, and a missing image shakes the camera area and sets its error mark. Phone and
	 * website use the custom validity that their watchers maintain.
	 */
	private boolean validateForm()
	{
		boolean validated = true;

		if(!titleField.checkValid())
			validated = false;

		if(!descriptionField.checkValid())
			validated = false;

		if(!phoneField.checkCustomValid())
			validated = false;

		if(!websiteField.checkCustomValid())
			validated = false;

		if(!validateDates())
		{
			fromToDateContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			validated = false;
		}
		if(!validateTimes())
		{
			fromToTimeContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			validated = false;
		}
		if(TextUtils.isEmpty(imagePath))
		{
			cameraGalleryContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			showCameraMark(MarkType.ERROR_MARK.getValue());
			validated = false;
		}

		return validated;
	}

	/**
	 * Returns null when the file could not be placed, and openImagePicker passes that null on to
	 * the camera intent.
	 */
	private Uri createImageUri()
	{
		File imageFile = createImageFile();
		return (imageFile != null) ? Uri.fromFile(imageFile) : null;
	}
	/**
	 * Only builds a path under the public Pictures/MyCamera directory; the file itself is not
	 * created here. Names follow IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second
	 * produce the same name.
	 */
	private File createImageFile()
	{
		File imageFile = null;
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCamera");

		if (storageDir.exists() || storageDir.mkdirs())
		{
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String fileName = "IMG_" + timeStamp + ".jpg";
			imageFile = new File(storageDir.getPath() + File.separator + fileName);
		}
		else
			Log.d("Club" , "failed to create directory");
			return imageFile;
	}
	public String getFilePathFromUri(Uri uri)
	{
		String path = null;
		if(uri != null)
		{
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null)
			{
				if (cursor.moveToFirst())
					path =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				cursor.close();
			}
			if(TextUtils.isEmpty(path))
				path = uri.getPath();
		}
		return path;
	}
	
	/**
	 * Lists the slot names and preselects the entry whose slot id equals the stored
	 * sp_registeredgroupid (default -1); if several match, the last one wins. Tapping an item only
	 * moves the check mark, because the item listener is null; GroupChoiceListener acts on the
	 * positive button. With no group list, nothing is shown.
	 */
	public void showGroupPicker()
	{	
		if(groupList != null)
		{
			String[] groupNames = new String[groupList.size()];
			for(int i = 0; i < groupList.size(); i++)
			{
				groupNames[i] = ((TimeSlot) groupList.get(i)).getSlotName();
				if(((TimeSlot) groupList.get(i)).getSlotId() == prefs.getInt("sp_registeredgroupid", -1))
					selectedGroupIndex = i;
			}
			new AlertDialog.Builder(getActivity())
				.setTitle(FontUtils.styleText(getActivity(), "Select Group", "Roboto_Medium.ttf"))			
				.setSingleChoiceItems(groupNames, selectedGroupIndex, null)
				.setPositiveButton(FontUtils.styleText(getActivity(), getString(R.string.submit), "Roboto_Regular.ttf"), new GroupChoiceListener(this))
				.setNegativeButton(FontUtils.styleText(getActivity(), "Cancel", "Roboto_Regular.ttf"), new CancelClickListener(this))
				.show();
		}
	}
	
	/**
	 * Runs after onCreateView, so every field used here is already bound. Missing arguments leave
	 * the form empty in its defaults.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d("Club" , "onActivityCreated " + getClass().getSimpleName());	
		
		if(getArguments() != null)
		{
			eventId = getArguments().getInt("extra_Id", 0);
			action = getArguments().getString("extra_Action", "normal");
			if(action.equalsIgnoreCase("normal"))
			{
				groupList = (ArrayList<TimeSlot>) getArguments().getSerializable("extra_GroupList");
				if(groupList != null)
				{
					// With more than one group, submit reads "next" and leads to the group picker.
					// With exactly one, that group's id is used directly. An empty list leaves
					// groupId at 0 and the label at submit.
					if(groupList.size() > 1)
						submitButton.setText(getString(R.string.next));
					else
					{
						if(groupList.size() > 0)
							groupId = ((TimeSlot)groupList.get(0)).getSlotId();
						
						submitButton.setText(getString(R.string.submit));
					}
				}
				// A new event opens the camera/gallery chooser straight away, only on first creation.
				if(savedInstanceState == null)
					openImagePicker();
			}
			else if(action.equalsIgnoreCase("edit"))
			{
				// Edit mode replaces eventId with the item's own id and fills each non-empty
				// field. The four date and time setters mark their selections and refresh both
				// range marks. The image comes from extra_ImageURI through setImage, which leaves
				// imageEdited false.
				EventItem eventItem = (EventItem) getArguments().getSerializable("extra_Model");
				if(eventItem != null)
				{
					eventId = eventItem.getEventId();
					groupId = eventItem.getGroupId();
					String title = eventItem.getTitle();
					if(!TextUtils.isEmpty(title))
						titleField.setText(title);
					String description = eventItem.getDescription();
					if(!TextUtils.isEmpty(description))
						descriptionField.setText(description);
					setStartDateFromString(eventItem.getStartDate());
					setEndDateFromString(eventItem.getEndDate());
					setStartTimeFromString(eventItem.getStartTime());
					setEndTimeFromString(eventItem.getEndTime());
					String phone = eventItem.getPhone();
					if(!TextUtils.isEmpty(phone))
						phoneField.setText(phone);
					String website = eventItem.getWebsite();
					if(!TextUtils.isEmpty(website))
						websiteField.setText(website);

					Uri uri = getArguments().getParcelable("extra_ImageURI");
					if(uri!= null)
						setImage(uri);
				}
				
			}
		}
	}
	/**
	 * Handles two request codes. A successful pick is sent on to cropping, and a crop result of
	 * any status goes to handleCropResult. A cancelled or failed pick is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Club" , "onActivityResult " + "requestCode = " + requestCode + " resultCode = " + resultCode);	
		// Crop.REQUEST_PICK: camera/gallery pick, Crop.REQUEST_CROP: crop
		if((requestCode == Crop.REQUEST_PICK) && (resultCode == Activity.RESULT_OK))
		{
			// No returned intent, or one with neither action nor data, means the camera wrote to
			// cameraImageUri. A returned intent without an action but with data is a gallery pick
			// carrying the image URI.
			boolean isCamera = true;
			if(data == null)
				isCamera = true;
			else
			{
				// This local action is the returned intent's action and hides the fragment's
				// action field within this block.
				final String action = data.getAction();
				if(action == null)
					isCamera = data.getData() == null;
				else
					isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
			}

			if(isCamera)
				startCrop(cameraImageUri);
			else
				startCrop(data.getData());
		}
		else if (requestCode == Crop.REQUEST_CROP)
		{
			handleCropResult(resultCode, data);
		}

	}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Log.d("Club" , "onAttach " + getClass().getSimpleName());	
	}
	
	/**
	 * Routes clicks by view id, hiding the keyboard first in every branch. The pickers open in
	 * order: the end date needs a start date, the start time needs both dates, and the end time
	 * also needs a start time. Otherwise a toast names the missing step.
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.txt_popup)
		{
			ClubUtils.hideKeyboard(getActivity());
			popupText.setVisibility(View.GONE);
		}
		else if (view.getId() == R.id.edt_fromdate)
		{
			ClubUtils.hideKeyboard(getActivity());
			showStartDatePicker();
		}
		else if (view.getId() == R.id.edt_todate)
		{
			ClubUtils.hideKeyboard(getActivity());
			if(startDate.isSelected())
				showEndDatePicker();
			else
				ClubUtils.showToast(getActivity(), "Event start date first select.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
		}
		else if (view.getId() == R.id.edt_fromtime)
		{
			ClubUtils.hideKeyboard(getActivity());
			if(startDate.isSelected() && endDate.isSelected())
				showStartTimePicker();
			else
				ClubUtils.showToast(getActivity(), "Event start date and end date first select.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
		}
		else if (view.getId() == R.id.edt_totime)
		{
			ClubUtils.hideKeyboard(getActivity());
			if(startTime.isSelected())
			{
				if(startDate.isSelected() && endDate.isSelected())
					showEndTimePicker();
				else
					ClubUtils.showToast(getActivity(), "Event start date and end date first select.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
			}
			else
				ClubUtils.showToast(getActivity(), "Event start time first select.", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
		}
		else if (view.getId() == R.id.rlay_opencamera_gallery)
		{
			ClubUtils.hideKeyboard(getActivity());
			openImagePicker();
		}
		else if (view.getId() == R.id.img_remove)
		{
			ClubUtils.hideKeyboard(getActivity());
			// Clearing the path and refreshing removes the preview; the next validateForm then
			// fails on the missing image.
			imagePath = null;
			refreshImagePreview();
		}
		else if (view.getId() == R.id.img_opencamera_gallery)
		{
			ClubUtils.hideKeyboard(getActivity());
			openImagePicker();
		}		
		else if (view.getId() == R.id.img_close)
		{
			ClubUtils.hideKeyboard(getActivity());
			// The form is shown again before cancelling, so closing works even when no task is
			// running.
			showProgress(false, 0);
			cancelUpload();
		}
		else if (view.getId() == R.id.llay_submit)
		{
			ClubUtils.hideKeyboard(getActivity());
			if(validateForm())
			{
				// The button label, set in onActivityCreated, decides whether a group must be
				// chosen before uploading.
				if(submitButton.getText().toString().equalsIgnoreCase(getString(R.string.next)))
					showGroupPicker();
				else
					uploadEvent();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("Club" , "onCreate " + getClass().getSimpleName());
		// Private preferences file; showGroupPicker reads the registered group id from it.
		prefs = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		if(savedInstanceState != null)
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
	}
	
	/**
	 * Inflates the layout, binds each view, sets the click handlers and typefaces, and sets every
	 * mark to its empty state. Phone and website also get their watchers, an empty mark and a
	 * custom-validated flag of true before any text arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d("Club" , "onCreateView " + getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_eventwrite, container, false);

		popupText = (TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);

		markCameraImage = (ImageView) view.findViewById(R.id.img_markcamera);
		showCameraMark(MarkType.EMPTY_MARK.getValue());

		eventImage = (ImageView) view.findViewById(R.id.img_eventimage);
		cameraGalleryContainer = (RelativeLayout) view.findViewById(R.id.rlay_camera_gallery_container);
		openCameraGalleryLayout = (RelativeLayout) view.findViewById(R.id.rlay_opencamera_gallery);
		openCameraGalleryLayout.setOnClickListener(this);
		actionContainer = (LinearLayout) view.findViewById(R.id.llay_action_container);
		removeImage = (ImageView) view.findViewById(R.id.img_remove);
		removeImage.setOnClickListener(this);
		openCameraGalleryImage = (ImageView) view.findViewById(R.id.img_opencamera_gallery);
		openCameraGalleryImage.setOnClickListener(this);
		
		titleField = (InputFieldBase) view.findViewById(R.id.inputFieldBase_Title);
		titleField.setMarkIconList(markIcons);
		titleField.setTypeFace(FontUtils.loadTypeface(getResources(), "Roboto_Regular.ttf"));
		
		descriptionField = (InputFieldBase) view.findViewById(R.id.inputFieldBase_Description);
		descriptionField.setMarkIconList(markIcons);
		descriptionField.setTypeFace(FontUtils.loadTypeface(getResources(), "Roboto_Regular.ttf"));
		
		phoneField = (InputFieldBase) view.findViewById(R.id.inputFieldBase_PhoneNo);
		phoneField.setMarkIconList(markIcons);
		phoneField.setTextChanged(phoneTextListener);
		phoneField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
		phoneField.setMyCustomValidated(true);
		phoneField.setTypeFace(FontUtils.loadTypeface(getResources(), "Roboto_Regular.ttf"));
		
		websiteField = (InputFieldBase) view.findViewById(R.id.inputFieldBase_Website);
		websiteField.setMarkIconList(markIcons);
		websiteField.setTextChanged(websiteTextListener);
		websiteField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
		websiteField.setMyCustomValidated(true);
		websiteField.setTypeFace(FontUtils.loadTypeface(getResources(), "Roboto_Regular.ttf"));
		
		fromToDateContainer = (LinearLayout) view.findViewById(R.id.llay_fromtodatecontainer);
		fromToTimeContainer = (LinearLayout) view.findViewById(R.id.llay_fromtotimecontainer);
		fromToDateMark = (ImageView) view.findViewById(R.id.img_markfromtodate);
		showFromToDateMark(MarkType.EMPTY_MARK.getValue());
		fromToTimeMark = (ImageView) view.findViewById(R.id.img_markfromtotime);
		showFromToTimeMark(MarkType.EMPTY_MARK.getValue());
		
		fromDateHint = (TextView) view.findViewById(R.id.txt_fromdatehint);
		fromDateHint.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		toDateHint = (TextView) view.findViewById(R.id.txt_todatehint);
		toDateHint.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		fromTimeHint = (TextView) view.findViewById(R.id.txt_fromtimehint);
		fromTimeHint.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		toTimeHint = (TextView) view.findViewById(R.id.txt_totimehint);
		toTimeHint.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		
		fromDateEdit = (EditText) view.findViewById(R.id.edt_fromdate);
		fromDateEdit.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		fromDateEdit.setOnClickListener(this);
		fromDateEdit.setEnabled(true);
		toDateEdit = (EditText) view.findViewById(R.id.edt_todate);
		toDateEdit.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		toDateEdit.setOnClickListener(this);
		fromTimeEdit = (EditText) view.findViewById(R.id.edt_fromtime);
		fromTimeEdit.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		fromTimeEdit.setOnClickListener(this);
		fromTimeEdit.setEnabled(true);
		toTimeEdit = (EditText) view.findViewById(R.id.edt_totime);
		toTimeEdit.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		toTimeEdit.setOnClickListener(this);
		
		TextView termsText = (TextView) view.findViewById(R.id.txt_terms_and_condition);
		termsText.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		// The anchor is built as HTML, and LinkMovementMethod makes it open when tapped.
		termsText.setText(Html.fromHtml(String.format("By clicking Submit you accept our <a href='%s/katclubws/article_terms_conditions.html' > Terms and Conditions</a>", "http://203.0.113.10")));
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView emailText = (TextView) view.findViewById(R.id.txt_email);
		emailText.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		emailText.setText(Html.fromHtml(String.format("Need Help? Email us at %s", getString(R.string.email))));
		
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		submitButton.setTypeface(FontUtils.loadTypeface(getResources(),"Roboto_Regular.ttf"));
		submitLayout = (LinearLayout) view.findViewById(R.id.llay_submit);
		submitLayout.setOnClickListener(this);
		
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		progressContainer = (RelativeLayout) view.findViewById(R.id.rlay_progress_container);
		closeImage = (ImageView) view.findViewById(R.id.img_close);
		closeImage.setOnClickListener(this);
		progressBar = (RateTextCircularProgressBar) view.findViewById(R.id.rateTextCircularProgressBar);
		
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("Club" , "onDestroy " + getClass().getSimpleName());
		// Requests cancellation so no upload keeps running for a destroyed fragment.
		cancelUpload();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Log.d("Club" , "onDestroyView " + getClass().getSimpleName());	
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		Log.d("Club" , "onDetach " + getClass().getSimpleName());	
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		Log.d("Club" , "onPause " + getClass().getSimpleName());	
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("Club" , "onResume " + getClass().getSimpleName());	
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keeps the camera target across recreation; onCreate reads it back.
		outState.putParcelable("cameraImageUri", cameraImageUri);
		Log.d("Club" , "onSaveInstanceState " + getClass().getSimpleName());	
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		Log.d("Club" , "onStart " + getClass().getSimpleName());	
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Log.d("Club" , "onStop " + getClass().getSimpleName());	
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Log.d("Club" , "onViewCreated " + getClass().getSimpleName());	
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		Log.d("Club" , "onViewStateRestored " + getClass().getSimpleName());	
	}
	/**
	 * Swaps the scrolling form for the progress overlay and sets the ring to the given value.
	 * Hiding does the reverse and resets the ring to 0, so the next upload starts from empty.
	 */
	void showProgress(boolean showProgress, int progress)
	{
		if(showProgress)
		{
			scrollView.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}
		else
		{
			progressContainer.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
		}
	}
}
