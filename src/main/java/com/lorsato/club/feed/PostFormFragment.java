/*
 * Form for creating or editing a post with a title, a description and one cropped image, which it
 * then uploads. The arguments choose the mode: normal opens the picker at once and, when there are
 * several groups, asks for a group in a dialog, while edit fills the fields from a MemberProfile.
 * The picked image is cropped, and its path becomes imagePath. Submit validates the form, then
 * startUpload runs a PostUploadTask, with a progress overlay whose close button cancels the task.
 * cameraUri survives recreation through the saved state.
 */
package com.lorsato.club.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.circularprogressbar.RateTextCircularProgressBar;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.TimeSlot;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.inputmethod.InputFieldBase;
import com.lorsato.inputmethod.MarkType;
import com.lorsato.jito.R;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.MediaType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PostFormFragment extends Fragment implements OnClickListener
{
	static final MediaType jpegMediaType;

	static
	{
		jpegMediaType = MediaType.parse("image/jpg");
	}

	/**
	 * Builds a file uri in the cache directory named cropped plus the suffix, so ".jpg" gives
	 * cropped.jpg. Each crop reuses that name and overwrites the previous output.
	 */
	public static final Uri getCroppedUri(Context ctx, String postFix)
	{
		return Uri.fromFile(new File(ctx.getCacheDir(), String.format("cropped%s", postFix)));
	}
	
	/**
	 * onActivityCreated reads the keys extra_Id, extra_Action, extra_GroupList, extra_Model and
	 * extra_ImageURI from this bundle.
	 */
	public static PostFormFragment newInstance(Bundle arguments)
	{
		PostFormFragment fragment = new PostFormFragment();
		fragment.setArguments(arguments);
		return fragment;
	}
	
	SharedPreferences preferences = null;
	TextView popupText = null;
	InputFieldBase titleField = null;
	InputFieldBase descriptionField = null;
	private LinearLayout submitContainer = null;
	/**
	 * The entries are indexed by MarkType value. updateMarkIcon requires exactly one entry per
	 * MarkType, and the same array goes to both input fields.
	 */
	int[] markIcons = { R.drawable.empty_mark, R.drawable.error_mark, R.drawable.ok_mark };
	private ImageView markIcon = null;
	ImageView postImage = null;
	private RelativeLayout cameraContainer = null;
	RelativeLayout openCameraGalleryLayout = null;
	LinearLayout actionContainer = null;
	private Button submitButton = null;
	private ImageView removeImage = null;
	private ImageView openCameraGalleryImage = null;

	/**
	 * The file the camera app writes a capture to. It is saved in onSaveInstanceState and restored
	 * in onCreate, so a capture result can still find the file after recreation.
	 */
	private Uri cameraUri = null;

	/**
	 * Local path of the chosen image. Null means no image, which validateForm rejects.
	 */
	String imagePath = null;
	private ScrollView scrollView = null;
	private RelativeLayout progressContainer = null;
	private ImageView closeImage = null;
	private RateTextCircularProgressBar progressBar = null;

	/**
	 * Stays 0 for a new post. Edit mode overwrites it with the model's member id.
	 */
	int postId = 0;
	/**
	 * Slot id of the target group. It is set from the only group, from the dialog choice, or from
	 * the edited model, and otherwise stays 0.
	 */
	int groupId = 0;
	String submittedTitle = null;
	/**
	 * Set only when a crop succeeds in edit mode, marking the image as changed.
	 */
	boolean edited = false;
	ArrayList groupList = null;
    String action = null;
    /**
     * -1 means no row is checked. showGroupDialog preselects the row whose slot id matches the
     * stored registered group id.
     */
    int selectedGroupIndex = -1;
    /**
     * Non-null while an upload is running. startUpload will not start a second one until
     * cancelUpload clears this field.
     */
    PostUploadTask uploadTask = null;
    
	/**
	 * An index out of range, or an icon array whose length differs from the number of MarkType
	 * values, hides the icon. For example, index 1 with three icons shows markIcons[1].
	 */
	void updateMarkIcon(int index)
	{
		if (markIcon != null && markIcons != null)
		{
			if (markIcons != null && markIcons.length == MarkType.values().length)
			{
				if (markIcons.length > index && index >= 0)
				{
					markIcon.setVisibility(View.VISIBLE);
					markIcon.setImageResource(markIcons[index]);
				}
				else
				{
					markIcon.setVisibility(View.GONE);
				}
			}
			else
			{
				markIcon.setVisibility(View.GONE);
			}
		}
		else
		{
			markIcon.setVisibility(View.GONE);
		}
	}

	private void handleCropResult(int resultCode, Intent result)
	{
		// A crop that does not return RESULT_OK leaves the current image unchanged, except for the
		// Crop.RESULT_ERROR branch, which shows a toast.
		if (resultCode == Activity.RESULT_OK)
		{
			if (result != null)
			{
				// action is normal or edit, taken from the arguments, and only edit records that
				// the image changed.
				if(action.equalsIgnoreCase("edit"))
				{
					edited = true;
				}
				
				setImageUri(Crop.getOutput(result));
			}
		}
		else if (resultCode == Crop.RESULT_ERROR)
		{
			ClubUtils.showToast(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT, Gravity.TOP, getResources().getDimension(R.dimen.yOffset));
		}
	}

	/**
	 * Swaps the form for the progress overlay. Hiding the overlay resets the bar to 0, so the next
	 * upload starts from empty.
	 */
	void setProgressVisible(boolean visible, int progress)
	{
		if (visible)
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

	/**
	 * Makes the gallery pick the chooser's main target and adds camera capture, which writes to
	 * cameraUri, as an extra choice. Returns false if building or starting the intent throws.
	 */
	@SuppressLint("InlinedApi")
	private boolean startImagePicker(Uri cameraUri, String title, int requestCode)
	{
		boolean result = false;
		try
		{
			Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			gallery.setType("image/*");
			Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photo.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			Intent chooser = Intent.createChooser(gallery, title);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { photo });
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult.
			startActivityForResult(chooser, requestCode);
			result = true;
			Log.d("Club", "Camera_Gallery_Intent Return TRUE");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.d("Club", "Camera_Gallery_Intent Return FALSE");
		}
		return result;
	}

	private void startCrop(Uri uri)
	{
		// Crops to a 10:8 aspect, at most 720 by 676 pixels, into the cache file. The result comes
		// back with Crop.REQUEST_CROP.
		Crop.of(uri, getCroppedUri(getActivity(), ".jpg")).withAspect(10, 8).withMaxSize(720, 676).start(getActivity(), this);
	}

	private void setImageUri(Uri uri)
	{
		imagePath = getRealPath(uri);
		refreshImageView();
	}

	/**
	 * Every check runs even after one fails, so all invalid fields show their marks at once.
	 */
	private boolean validateForm()
	{
		boolean valid = true;
		if (!titleField.checkValid())
		{
			valid = false;
		}

		if (!descriptionField.checkValid())
		{
			valid = false;
		}

		if (TextUtils.isEmpty(imagePath))
		{
			cameraContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
			updateMarkIcon(MarkType.ERROR_MARK.getValue());
			valid = false;
		}

		return valid;
	}

	private void openImagePicker()
	{
		// A new file uri is created on every open. Camera results in onActivityResult read
		// cameraUri, so it must be set before the picker starts. Request code Crop.REQUEST_PICK
		// must match the check there.
		cameraUri = createCameraUri();
		startImagePicker(cameraUri, "Open Camera or Gallery", Crop.REQUEST_PICK);
	}

	// get the Uri used to save the picture that will be captured
	private Uri createCameraUri()
	{
		File imageFile = createImageFile();
		return imageFile == null ? null : Uri.fromFile(imageFile);
	}

	private File createImageFile()
	{
		// Returns null when the public pictures folder cannot be created, and createCameraUri then
		// returns null as well.
		File mediaStorage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCamera");
		// make sure the directory we plan to store the picture in exists
		if (!mediaStorage.exists())
		{
			if (!mediaStorage.mkdirs())
			{
				Log.d("Club", "failed to create directory");
				return null;
			}
		}

		// Names have one-second resolution, so two captures within the same second map to the same
		// file.
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		return new File(mediaStorage.getPath() + File.separator + "IMG_" + fileName + ".jpg");
	}

	private void refreshImageView()
	{
		// PreviewUpdater changes the preview views on the UI thread.
		getActivity().runOnUiThread(new PreviewUpdater(this));
	}

	/**
	 * Synchronized together with cancelUpload so that both see the same uploadTask. Nothing starts
	 * while a task exists or when the network check fails, and popupText and the message are
	 * passed to that check.
	 */
	final synchronized void startUpload()
	{
		if (uploadTask == null)
		{
			if(ClubUtils.checkNetworkShowError(getActivity(), popupText, "Please turn on internet,\nThen try again!", 10000))
			{
				uploadTask = new PostUploadTask(this);
				// From Honeycomb on, execute runs tasks one after another, so the thread pool
				// executor is chosen to let the upload run next to other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"UploadPost"});
				else
					uploadTask.execute(new String[]{"UploadPost"});
			}
		}
	}

	private synchronized void cancelUpload()
	{
		if (uploadTask != null && !uploadTask.isCancelled())
		{
			// Clearing the reference after cancel lets startUpload create a new task.
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}

	/**
	 * Queries the content resolver for the MediaStore DATA column. When that gives no path, it
	 * falls back to the uri's own path, which is the file path for a file uri such as the crop
	 * output.
	 */
	@SuppressLint("NewApi")
	public String getRealPath(Uri contentUri)
	{
		String filePath = null;
		if (contentUri == null)
			return filePath;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				filePath = cursor.getString(column_index);
			}
			cursor.close();
		}

		if (TextUtils.isEmpty(filePath))
		{
			filePath = contentUri.getPath();
		}
		return filePath;
	}	
	
	public void showGroupDialog()
    {
        if (groupList != null)
        {
            // Names are filled in list order, so the checked row index that GroupSelectListener
            // reads maps back into groupList.
            String[] groups = new String[groupList.size()];

            for (int i = 0; i < groupList.size(); i++)
            {
                groups[i] = ((TimeSlot) groupList.get(i)).getSlotName();
                if (((TimeSlot) groupList.get(i)).getSlotId() == preferences.getInt("sp_registeredgroupid", -1))
                    selectedGroupIndex = i;
            }
            new AlertDialog.Builder(PostFormFragment.this.getActivity()).setTitle(FontUtils.getStyledText(getActivity(), "Select Group", "Roboto_Medium.ttf")).setSingleChoiceItems(groups, selectedGroupIndex, null).setPositiveButton(FontUtils.getStyledText(getActivity(), getString(R.string.submit), "Roboto_Regular.ttf"), new GroupSelectListener(this)).setNegativeButton(FontUtils.getStyledText(getActivity(), "Cancel", "Roboto_Regular.ttf"), new DismissClickListener2(this)).show();
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d("Club", "onActivityCreated " + this.getClass().getSimpleName());
		// The views from onCreateView exist by now, so the submit label and the fields can be set
		// here.
		if (getArguments() != null)
		{
			postId = getArguments().getInt("extra_Id", 0);
            action = getArguments().getString("extra_Action", "normal");
			if (action.equalsIgnoreCase("normal"))
			{
                groupList = (ArrayList) getArguments().getSerializable("extra_GroupList");
                if (groupList != null)
                {
                    // Several groups need a choice, so submit becomes next and onClick opens the
                    // group dialog. A single group is taken directly, and an empty list leaves
                    // groupId at 0.
                    if (groupList.size() > 1)
                    {
                        submitButton.setText(getString(R.string.next));
                    }
                    else
                    {
                        if (groupList.size() > 0)
                        {
                            groupId = ((TimeSlot) groupList.get(0)).getSlotId();
                        }
                        submitButton.setText(getString(R.string.submit));
                    }
                }
                // A new post opens the image picker straight away, only on first creation.
                if (savedInstanceState == null)
                    openImagePicker();
			}
			else if (action.equalsIgnoreCase("edit"))
			{
				MemberProfile model = (MemberProfile) getArguments().getSerializable("extra_Model");
				if (model != null)
				{
					// Edit mode reads the model's member id as the post id, age as the group id,
					// last name as the title and first name as the description.
					postId = model.getMemberId();

					groupId = model.getAge();
					String title = model.getLastName();
					if (!TextUtils.isEmpty(title))
					{
						titleField.setText(title);
					}

					String description = model.getFirstName();
					if (!TextUtils.isEmpty(description))
					{
						descriptionField.setText(description);
					}
					
					Uri uri = getArguments().getParcelable("extra_ImageURI"); 
					if(uri != null)
					{
						setImageUri(uri);
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Club", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
		// Only a successful pick is handled, and a cancelled pick does nothing.
		if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK)
		{
			boolean isCamera = true;
			// Missing data is treated as a camera capture, whose photo is in cameraUri. Otherwise
			// an action equal to the capture action, or no action and no data uri, counts as
			// camera, and gallery picks crop the returned data uri.
			if (data == null)
			{
				isCamera = true;
			}
			else
			{
				final String action = data.getAction();
				isCamera = action == null ? data.getData() == null : action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
			}

			if (isCamera)
			{
				// cameraUri is the one set before the picker opened, or the one restored in
				// onCreate after recreation.
				startCrop(cameraUri);
			}
			else
			{
				startCrop(data.getData());
			}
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
		Log.d("Club", "onAttach " + this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.txt_popup)
		{
			ClubUtils.hideKeyboard(getActivity());
			popupText.setVisibility(View.GONE);
		}
		else if (v.getId() == R.id.rlay_opencamera_gallery)
		{
			ClubUtils.hideKeyboard(getActivity());
			openImagePicker();
		}
		else if (v.getId() == R.id.img_remove)
		{
			ClubUtils.hideKeyboard(getActivity());
			imagePath = null;
			refreshImageView();
		}
		else if (v.getId() == R.id.img_opencamera_gallery)
		{
			ClubUtils.hideKeyboard(getActivity());
			openImagePicker();
		}
		else if (v.getId() == R.id.img_close)
		{
			ClubUtils.hideKeyboard(getActivity());
			// Close hides the overlay and cancels any running upload, so the form can be edited
			// and submitted again.
			setProgressVisible(false, 0);
			cancelUpload();
		}
		else if (v.getId() == R.id.llay_submit)
		{
			ClubUtils.hideKeyboard(getActivity());
			if (validateForm())
			{
				// The button label decides the step. Next means no group has been chosen yet, and
				// GroupSelectListener calls startUpload after the choice.
				if(submitButton.getText().toString().equalsIgnoreCase(getString(R.string.next)))
				{
					showGroupDialog();
				}
				else
				{
					startUpload();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("Club", "onCreate " + this.getClass().getSimpleName());
		// showGroupDialog reads the registered group id from these preferences.
		preferences = getActivity().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
		if (savedInstanceState != null)
			cameraUri = savedInstanceState.getParcelable("cameraUri");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d("Club", "onCreateView " + this.getClass().getSimpleName());
		View view = inflater.inflate(R.layout.fragment_postwrite, container, false);
		popupText = (TextView) view.findViewById(R.id.txt_popup);
		popupText.setOnClickListener(this);

		// Initialize Views
		markIcon = (ImageView) view.findViewById(R.id.img_markcamera);
		// Called right after markIcon is looked up, so the empty mark shows before any validation.
		updateMarkIcon(MarkType.EMPTY_MARK.getValue());
		postImage = (ImageView) view.findViewById(R.id.img_postimage);
		cameraContainer = (RelativeLayout) view.findViewById(R.id.rlay_camera_gallery_container);
		openCameraGalleryLayout = (RelativeLayout) view.findViewById(R.id.rlay_opencamera_gallery);
		openCameraGalleryLayout.setOnClickListener(this);
		actionContainer = (LinearLayout) view.findViewById(R.id.llay_action_container);
		removeImage = (ImageView) view.findViewById(R.id.img_remove);
		removeImage.setOnClickListener(this);
		openCameraGalleryImage = (ImageView) view.findViewById(R.id.img_opencamera_gallery);
		openCameraGalleryImage.setOnClickListener(this);
		titleField = (InputFieldBase) view.findViewById(R.id.inputFieldBase_Title);
		titleField.setMarkIconList(markIcons);
		titleField.setTypeFace(FontUtils.getTypeface(this.getResources(), "Roboto_Regular.ttf"));
		descriptionField = (InputFieldBase) view.findViewById(R.id.inputFieldBase_Description);
		descriptionField.setMarkIconList(markIcons);
		descriptionField.setTypeFace(FontUtils.getTypeface(this.getResources(), "Roboto_Regular.ttf"));
		TextView terms = (TextView) view.findViewById(R.id.txt_terms_and_condition);
		terms.setTypeface(FontUtils.getTypeface(this.getResources(), "Roboto_Regular.ttf"));
		terms.setText(Html.fromHtml(String.format("By clicking Submit you accept our <a href='%s/katclubws/article_terms_conditions.html' > Terms and Conditions</a>", "http://203.0.113.10")));
		terms.setMovementMethod(LinkMovementMethod.getInstance());
		TextView emailText = (TextView) view.findViewById(R.id.txt_email);
		emailText.setTypeface(FontUtils.getTypeface(this.getResources(), "Roboto_Regular.ttf"));
		emailText.setText(Html.fromHtml(String.format("Need Help? Email us at %s", getString(R.string.email))));
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		submitButton.setTypeface(FontUtils.getTypeface(this.getResources(), "Roboto_Regular.ttf"));
		submitContainer = (LinearLayout) view.findViewById(R.id.llay_submit);
		submitContainer.setOnClickListener(this);
		
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		progressContainer = (RelativeLayout) view.findViewById(R.id.rlay_progress_container);
		closeImage = (ImageView)view.findViewById(R.id.img_close);
		closeImage.setOnClickListener(this);
		progressBar = (RateTextCircularProgressBar) view.findViewById(R.id.rateTextCircularProgressBar);

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("Club", "onDestroy " + this.getClass().getSimpleName());
		// Cancels a running upload so that no task stays tied to this fragment.
		cancelUpload();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Log.d("Club", "onDestroyView " + this.getClass().getSimpleName());
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		Log.d("Club", "onDetach " + this.getClass().getSimpleName());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d("Club", "onPause " + this.getClass().getSimpleName());
	}

	@Override
	public void onResume()
	{

		super.onResume();
		Log.d("Club", "onResume " + this.getClass().getSimpleName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{

		super.onSaveInstanceState(outState);
		// onCreate reads this back under the same key.
		outState.putParcelable("cameraUri", cameraUri);
		Log.d("Club", "onSaveInstanceState " + this.getClass().getSimpleName());
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.d("Club", "onStart " + this.getClass().getSimpleName());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.d("Club", "onStop " + this.getClass().getSimpleName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{

		super.onViewCreated(view, savedInstanceState);
		Log.d("Club", "onViewCreated " + this.getClass().getSimpleName());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		Log.d("Club", "onViewStateRestored " + this.getClass().getSimpleName());
	}
}
