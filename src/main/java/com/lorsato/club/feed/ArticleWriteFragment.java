/*
 * Collects a title, a description and one cropped image for an article, either new ("normal"
 * action) or prefilled from a model ("edit" action), then starts an ArticleUploadTask with itself.
 * Picking an image opens a chooser of gallery and camera. onActivityResult then sends the picked
 * or captured image through the Crop library, and stores the cropped file's path in imagePath.
 * Submitting validates the form first; with more than one group the button reads "next", and a
 * group dialog sets groupId before submitArticle runs. The helper listeners in this package read
 * and write the package-private fields directly, so those fields are shared state.
 */
package com.lorsato.club.feed;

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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsato.club.circularprogressbar.RateTextCircularProgressBar;
import com.lorsato.club.model.Article2;
import com.lorsato.club.model.TimeSlot;
import com.lorsato.club.utility.ClubUtils;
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

public class ArticleWriteFragment extends Fragment implements View.OnClickListener {

    /**
     * Opened in onCreate; read for the user role and for the registered group id that pre-checks
     * the group dialog.
     */
    SharedPreferences preferences = null;
    TextView popupText = null;
    InputFieldBase titleField = null;
    InputFieldBase descriptionField = null;
    InputFieldBase optionalDescriptionField = null;
    private LinearLayout submitLayout = null;
    private ImageView markCameraIcon = null;
    /**
     * Mark drawables indexed by MarkType.getValue(), shared with all three input fields;
     * updateMarkIcon uses them only while the array has one entry per MarkType value.
     */
    int[] markIcons = new int[]{R.drawable.empty_mark, R.drawable.error_mark, R.drawable.ok_mark};
    ImageView articleImage = null;
    private RelativeLayout cameraGalleryContainer = null;
    RelativeLayout openCameraGalleryLayout = null;
    LinearLayout actionContainer = null;
    private Button submitButton = null;
    private ImageView removeImage = null;
    private ImageView openCameraGalleryImage = null;
    /**
     * Filesystem path of the chosen cropped image. Null or empty means no image, which makes
     * isFormValid fail; the remove button sets it back to null.
     */
    String imagePath = null;
    private ScrollView scrollView = null;
    private RelativeLayout progressContainer = null;
    private ImageView closeImage = null;
    private RateTextCircularProgressBar progressBar = null;

    /**
     * Category 15 swaps the description field for the optional one and disables title input, both
     * in normal and in edit mode.
     */
    int categoryId = 0;
    /**
     * Group sent with the article: taken from the only group in the list, from the edit model, or
     * from the group dialog; otherwise it stays 0.
     */
    int groupId = 0;
    int articleId = 0;
    String submittedTitle = null;
    /**
     * Set only in edit mode, and only when a new crop comes back with RESULT_OK.
     */
    boolean imageEdited = false;
    ArrayList groupList = null;
    String action = null;
    /**
     * -1 leaves no dialog item pre-checked.
     */
    int selectedGroupIndex = -1;
    /**
     * Non-null while an upload is held; submitArticle starts no second task while it is set.
     */
    ArticleUploadTask uploadTask = null;
    static final MediaType mediaTypeJpg = MediaType.parse("image/jpg");
    /**
     * Keeps the optional description field's mark and custom validity in step with its text.
     */
    private InputFieldListener textWatcher = new DescriptionTextWatcher(this);

    /**
     * Output file given to the camera; onSaveInstanceState and onCreate carry it across
     * recreation, so a capture that returns to a new fragment instance can still be cropped.
     */
    private Uri cameraImageUri;

    /**
     * For a given extension this is always the same file in the app cache (".jpg" gives
     * cropped.jpg), so each new crop overwrites the previous one.
     */
    public static final Uri createCropUri(Context context, String extension) {
        File directory = context.getCacheDir();
        File file = new File(directory, String.format("cropped%s", extension));
        return Uri.fromFile(file);
    }

    public static ArticleWriteFragment newInstance(Bundle args) {
        ArticleWriteFragment fragmentInstance = new ArticleWriteFragment();
        fragmentInstance.setArguments(args);
        return fragmentInstance;
    }

    /**
     * Shows the camera mark only for an index inside the array. An index outside it, or an array
     * whose length differs from the MarkType count, hides the mark instead.
     */
    void updateMarkIcon(int iIndex) {
        if (markCameraIcon != null && markIcons != null) {
            if (markIcons.length == MarkType.values().length) {
                if (markIcons.length > iIndex && iIndex >= 0) {
                    markCameraIcon.setVisibility(View.VISIBLE);
                    markCameraIcon.setImageResource(markIcons[iIndex]);
                } else {
                    markCameraIcon.setVisibility(View.GONE);
                }
            } else {
                markCameraIcon.setVisibility(View.GONE);
            }
        } else {
            markCameraIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK with a non-null intent replaces the image; any other result leaves imagePath
     * as it was. Result code Crop.RESULT_ERROR shows the crop error as a toast.
     */
    private void handleCropResult(int iResultCode, Intent iIntent) {
        if (iResultCode == Activity.RESULT_OK) {
            if (iIntent != null) {
                if (action.equalsIgnoreCase("edit")) {
                    imageEdited = true;
                }
                setSelectedImage(Crop.getOutput(iIntent));
            }
        } else if (iResultCode == Crop.RESULT_ERROR) {
            ClubUtils.showToast(getActivity(), Crop.getError(iIntent).getMessage(), Toast.LENGTH_SHORT, Gravity.TOP, getResources().getDimension(R.dimen.yOffset));
        }
    }

    /**
     * Swaps the form for the progress view. Hiding it also resets the bar to 0, so the next upload
     * starts from empty.
     */
    void setProgressVisible(boolean iIsVisible, int iProgress) {
        if (iIsVisible) {
            scrollView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setProgress(iProgress);
        } else {
            progressContainer.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    /**
     * Gallery pick is the chooser's main intent, and camera capture is an extra initial option
     * that writes to iOutputUri. Any exception while launching is logged and yields false.
     */
    private boolean launchImagePicker(Uri iOutputUri, String iChooserTitle, int iRequestCode) {
        boolean launched = true;
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, iOutputUri);

            Intent chooserIntent = Intent.createChooser(pickIntent, iChooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

            // The result comes back to onActivityResult with iRequestCode, which is
            // Crop.REQUEST_PICK from openImageChooser.
            startActivityForResult(chooserIntent, iRequestCode);
            Log.d("Club", "Camera_Gallery_Intent Return TRUE");

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Club", "Camera_Gallery_Intent Return FALSE");
            launched = false;
        }
        return launched;
    }

    /**
     * Crops at a 10:8 aspect and scales to at most 720 by 676 into the cache file from
     * createCropUri. It is started with this fragment, so the result reaches onActivityResult with
     * Crop.REQUEST_CROP.
     */
    private void startCrop(Uri iUImageUri) {
        Crop
                .of(iUImageUri, createCropUri(getActivity(), ".jpg"))
                .withAspect(10, 8)
                .withMaxSize(720, 676)
                .start(getActivity(), this);
    }

    /**
     * Resolves the URI to a file path before the preview is refreshed, so the preview and the
     * upload both read the same imagePath.
     */
    private void setSelectedImage(Uri iUImage) {
        imagePath = getRealPathFromUri(iUImage);
        updateImagePreview();
    }

    /**
     * Every field is checked without stopping at the first failure, so each one shows its own
     * mark. An empty imagePath shakes the image area, sets the error mark and returns false even
     * when all fields pass; otherwise the result is whether all fields passed.
     */
    private boolean isFormValid() {
        boolean isValid = false;
        boolean fieldsValid = true;
        if (!titleField.checkValid()) {
            fieldsValid = false;
        }
        // Category 15 checks the custom validity kept by DescriptionTextWatcher, where blank text
        // counts as valid, instead of the normal description check.
        if (categoryId == 15) {
            if (!optionalDescriptionField.checkCustomValid()) {
                fieldsValid = false;
            }
        } else {
            if (!descriptionField.checkValid()) {
                fieldsValid = false;
            }
        }
        if (TextUtils.isEmpty(imagePath)) {
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            cameraGalleryContainer.startAnimation(shake);
            updateMarkIcon(MarkType.ERROR_MARK.getValue());
        } else {
            isValid = fieldsValid;
        }
        return isValid;
    }

    private void openImageChooser() {
        // A new timestamped target is made on every opening; it is null when the picture folder
        // can't be created.
        cameraImageUri = createCameraOutputUri();
        launchImagePicker(cameraImageUri, "Open Camera or Gallery", Crop.REQUEST_PICK);
    }

    // File uri the camera writes the captured image to, or null if the directory could not be made

    private Uri createCameraOutputUri() {
        Uri outputUri = null;
        File imageFile = null;
        if ((imageFile = createCameraImageFile()) != null) {
            outputUri = Uri.fromFile(imageFile);
        }
        return outputUri;
    }

    /**
     * Builds Pictures/MyCamera/IMG_<yyyyMMdd_HHmmss>.jpg in public external storage, creating the
     * folder first. Returns null only when the folder is missing and can't be made. The file
     * itself is not created here, and two calls within the same second give the same name.
     */
    private File createCameraImageFile() {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyCamera");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Club", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * runOnUiThread runs the updater at once when already on the UI thread and posts it otherwise.
     */
    private void updateImagePreview() {
        getActivity().runOnUiThread(new ImageBitmapUpdater(this));
    }

    /**
     * True only when the stored role equals 2; a missing key reads as 0.
     */
    final boolean isPrivilegedUser() {
        return preferences.getInt("sp_AppConfig_UserRole", 0)
                == 2;
    }

    /**
     * Starts a task only when none is held and the network check returns true; popupText and the
     * message are what the check is given for a missing connection. Synchronized with
     * cancelUpload, so starting and cancelling never interleave on uploadTask.
     */
    final synchronized void submitArticle() {
        if ((uploadTask == null)
                && ClubUtils.checkNetworkShowError(getActivity(),
                popupText,
                "Please turn on internet,\nThen try again!",
                10000)) {
            uploadTask = new ArticleUploadTask(this);
            // From Honeycomb on, plain execute runs tasks one after another on a serial executor,
            // so the thread pool is requested explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                uploadTask
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{"UploadArticleWrite"});
            } else {
                uploadTask.execute(new String[]{"UploadArticleWrite"});
            }
        }
    }

    /**
     * cancel(true) may interrupt the running task; clearing the field is what lets submitArticle
     * start a new one.
     */
    private synchronized void cancelUpload() {
        if ((uploadTask != null) && !(uploadTask.isCancelled())) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    public String getRealPathFromUri(Uri iContentUri) {
        String result = null;
        if (iContentUri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(
                    iContentUri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    result = cursor.getString(column_index);
                }
                // Closed for every non-null cursor, whether or not it had a row.
                cursor.close();
            }

            if (TextUtils.isEmpty(result)) {
                result = iContentUri.getPath();
            }
        }
        return result;
    }

    /**
     * Does nothing when no group list was passed. It pre-checks the group whose id equals the
     * stored registered group id, the last one if several match; with no match, the previous
     * selectedGroupIndex stays.
     */
    public void showGroupSelectDialog() {
        if (groupList != null) {
            String[] groups = new String[groupList.size()];
            for (int i = 0; i < groupList.size(); i++) {
                groups[i] = ((TimeSlot) groupList.get(i)).getSlotName();
                if (((TimeSlot) groupList.get(i)).getSlotId() == preferences.getInt("sp_registeredgroupid", -1))
                    selectedGroupIndex = i;
            }
            // The submit button goes to GroupSelectListener2, which stores the checked group and
            // submits; Cancel goes to DismissClickListener.
            new AlertDialog.Builder(getActivity())
                    .setTitle(
                            FontUtils.applyFont(getActivity(), "Select Group", "Roboto_Medium.ttf"))
                    .setSingleChoiceItems(groups, selectedGroupIndex, null)

                    .setPositiveButton(FontUtils.applyFont(getActivity(), getString(R.string.submit), "Roboto_Regular.ttf"), new GroupSelectListener2(this))

                    .setNegativeButton(FontUtils.applyFont(getActivity(), "Cancel", "Roboto_Regular.ttf"), new DismissClickListener(this)).show();
        }
    }

    /**
     * Runs after onCreateView, so the fields bound there already exist. With no arguments every
     * default stays; otherwise category defaults to 2 and action to "normal".
     */
    @Override
    public void onActivityCreated(Bundle iSavedInstanceState) {
        super.onActivityCreated(iSavedInstanceState);
        Log.d("Club", "onActivityCreated " + this.getClass().getSimpleName());
        if (getArguments() != null) {
            categoryId = getArguments().getInt("extra_CategoryId", 2);
            action = getArguments().getString("extra_Action", "normal");
            if (action.equalsIgnoreCase("normal")) {
                final String iOldTitleString = getArguments().getString("extra_ArticleTitle");
                if (!TextUtils.isEmpty(iOldTitleString)) {
                    titleField.setText(iOldTitleString);
                }
                if (categoryId == 15) {
                    descriptionField.setVisibility(View.GONE);
                    optionalDescriptionField.setVisibility(View.VISIBLE);
                    titleField.disableInput();
                } else {
                    optionalDescriptionField.setVisibility(View.GONE);
                    descriptionField.setVisibility(View.VISIBLE);
                }

                // More than one group turns the button into "next", so onClick opens the group
                // dialog first. Exactly one group is chosen at once; an empty list keeps groupId 0
                // with the submit label.
                groupList = (ArrayList) getArguments().getSerializable("extra_GroupList");
                if (groupList != null) {
                    if (groupList.size() > 1)
                        submitButton.setText(getString(R.string.next));
                    else {
                        if (groupList.size() > 0) {
                            groupId = ((TimeSlot) groupList.get(0)).getSlotId();
                        }
                        submitButton.setText(getString(R.string.submit));
                    }
                }

                // The chooser opens by itself only in normal mode, and not when the fragment is
                // recreated from saved state.
                if (iSavedInstanceState == null) {
                    openImageChooser();
                }

            } else if (action.equalsIgnoreCase("edit")) {
                // Edit mode fills ids, title, description and image from the model. The button
                // keeps its layout label, so a tap on it does not open the group dialog.
                Article2 model = (Article2) getArguments().getSerializable("extra_Model");
                if (model != null) {
                    articleId = model.getId();
                    groupId = model.getGroupId();

                    final String iOldTitleString = model.getTitle();
                    if (!TextUtils.isEmpty(iOldTitleString)) {
                        titleField.setText(iOldTitleString);
                    }
                    if (categoryId == 15) {
                        descriptionField.setVisibility(View.GONE);
                        optionalDescriptionField.setVisibility(View.VISIBLE);
                        titleField.disableInput();
                        final String iOldDescriptionString = model.getDescription();
                        if (!TextUtils.isEmpty(iOldDescriptionString))
                            optionalDescriptionField.setText(iOldDescriptionString);
                    } else {
                        optionalDescriptionField.setVisibility(View.GONE);
                        descriptionField.setVisibility(View.VISIBLE);
                        final String iOldDescriptionString = model.getDescription();
                        if (!TextUtils.isEmpty(iOldDescriptionString))
                            descriptionField.setText(iOldDescriptionString);
                    }
                    // The old image goes through the same path lookup as a crop output, but
                    // imageEdited stays false until a new crop succeeds.
                    Uri iOldImageURI = getArguments().getParcelable("extra_ImageURI");
                    if (iOldImageURI != null) {
                        setSelectedImage(iOldImageURI);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int iRequestCode, int iResultCode, Intent iIntent) {
        super.onActivityResult(iRequestCode, iResultCode, iIntent);
        Log.d("Club",
                "onActivityResult requestCode = " + iRequestCode
                        + " resultCode = " + iResultCode);
        // With no intent, or an intent with neither action nor data, the result counts as a
        // camera capture. Otherwise an intent whose action is null or differs from
        // ACTION_IMAGE_CAPTURE counts as a gallery pick, which is cropped from getData().
        if (iRequestCode == Crop.REQUEST_PICK && iResultCode == Activity.RESULT_OK) {
            boolean isCamera = true;
            if (iIntent != null) {
                String action = iIntent.getAction();
                isCamera = (action == null) ? iIntent.getData() == null : action
                        .equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            if (isCamera) {
                // Crops the file the camera was told to write, read from the field that onCreate
                // restores after recreation.
                startCrop(cameraImageUri);
            } else {
                startCrop(iIntent.getData());
            }
        } else if (iRequestCode == Crop.REQUEST_CROP) {
            handleCropResult(iResultCode, iIntent);
        }
    }

    @Override
    public void onAttach(Activity iActivity) {
        super.onAttach(iActivity);
        Log.d("Club", "onAttach " + this.getClass().getSimpleName());
    }

    @Override
    public void onClick(View iView) {
        // Each branch hides the keyboard first, so it does not cover the popup, the chooser, the
        // dialog or the progress view.
        if (iView.getId() == R.id.txt_popup) {
            ClubUtils.hideKeyboard(getActivity());
            popupText.setVisibility(View.GONE);
        } else if (iView.getId() == R.id.rlay_opencamera_gallery) {
            ClubUtils.hideKeyboard(getActivity());
            openImageChooser();
        } else if (iView.getId() == R.id.img_remove) {
            ClubUtils.hideKeyboard(getActivity());
            imagePath = null;
            updateImagePreview();
        } else if (iView.getId() == R.id.img_opencamera_gallery) {
            ClubUtils.hideKeyboard(getActivity());
            openImageChooser();
        } else if (iView.getId() == R.id.img_close) {
            // Closing the progress view also cancels the held upload, which lets a later submit
            // start again.
            ClubUtils.hideKeyboard(getActivity());
            setProgressVisible(false, 0);
            cancelUpload();
        } else if (iView.getId() == R.id.llay_submit) {
            ClubUtils.hideKeyboard(getActivity());
            if (isFormValid()) {
                // The button label decides the path: "next" opens the group dialog, and any other
                // label submits at once.
                if (submitButton.getText().toString().equalsIgnoreCase(getString(R.string.next))) {
                    showGroupSelectDialog();
                } else {
                    submitArticle();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);
        Log.d("Club", "onCreate " + this.getClass().getSimpleName());
        preferences = getActivity().getSharedPreferences(
                "ClubSharedpreferences", Context.MODE_PRIVATE);
        // Restores the camera target, so a capture result that arrives after recreation still
        // finds its file.
        if (iSavedInstanceState != null) {
            cameraImageUri = iSavedInstanceState.getParcelable("state_CameraImageUri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater iInflater, ViewGroup iContainer,
                             Bundle iSavedInstanceState) {
        Log.d("Club", "onCreateView " + this.getClass().getSimpleName());
        // Binds every view that later methods use without null checks and sets this fragment as
        // their click listener; onActivityCreated depends on these fields.
        View view = iInflater.inflate(R.layout.fragment_articlewrite, iContainer, false);

        popupText = (TextView) view.findViewById(R.id.txt_popup);
        popupText.setOnClickListener(this);
        markCameraIcon = (ImageView) view.findViewById(R.id.img_markcamera);
        updateMarkIcon(MarkType.EMPTY_MARK.getValue());
        articleImage = (ImageView) view.findViewById(R.id.img_articleimage);
        cameraGalleryContainer = (RelativeLayout) view
                .findViewById(R.id.rlay_camera_gallery_container);
        openCameraGalleryLayout = (RelativeLayout) view
                .findViewById(R.id.rlay_opencamera_gallery);
        openCameraGalleryLayout.setOnClickListener(this);

        actionContainer = (LinearLayout) view
                .findViewById(R.id.llay_action_container);
        removeImage = (ImageView) view.findViewById(R.id.img_remove);
        removeImage.setOnClickListener(this);
        openCameraGalleryImage = (ImageView) view
                .findViewById(R.id.img_opencamera_gallery);
        openCameraGalleryImage.setOnClickListener(this);
        titleField = (InputFieldBase) view
                .findViewById(R.id.inputFieldBase_Title);
        titleField.setMarkIconList(markIcons);
        titleField.setTypeFace(FontUtils.getTypeface(getResources(),
                "Roboto_Regular.ttf"));
        descriptionField = (InputFieldBase) view
                .findViewById(R.id.inputFieldBase_Description);
        descriptionField.setMarkIconList(markIcons);
        descriptionField.setTypeFace(FontUtils.getTypeface(getResources(),
                "Roboto_Regular.ttf"));
        optionalDescriptionField = (InputFieldBase) view.findViewById(R.id.inputFieldBase_DescriptionOptional);
        optionalDescriptionField.setMarkIconList(markIcons);
        optionalDescriptionField.setTextChanged(textWatcher);
        // The optional field starts with the empty mark and counts as valid, so leaving it blank
        // passes isFormValid for category 15.
        optionalDescriptionField.setMyMarkIcon(MarkType.EMPTY_MARK.getValue());
        optionalDescriptionField.setMyCustomValidated(true);
        optionalDescriptionField.setTypeFace(FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf"));

        TextView txt_terms_and_condition = (TextView) view
                .findViewById(R.id.txt_terms_and_condition);
        txt_terms_and_condition.setTypeface(FontUtils.getTypeface(getResources(),
                "Roboto_Regular.ttf"));
        txt_terms_and_condition
                .setText(Html
                        .fromHtml(String
                                .format("By clicking Submit you accept our <a href='%s/webservice/article_terms_conditions.html' > Terms and Conditions</a>",
                                        "http://203.0.113.10")));
        // Without LinkMovementMethod, the HTML link in the terms text would show but not respond
        // to taps.
        txt_terms_and_condition
                .setMovementMethod(LinkMovementMethod.getInstance());

        TextView txt_email = (TextView) view.findViewById(R.id.txt_email);
        txt_email.setTypeface(FontUtils.getTypeface(getResources(),
                "Roboto_Regular.ttf"));
        txt_email.setText(Html.fromHtml(
                String.format("Need Help? Email us at %s", getString(R.string.email))));
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        submitButton.setTypeface(FontUtils.getTypeface(getResources(),
                "Roboto_Regular.ttf"));
        submitLayout = (LinearLayout) view.findViewById(R.id.llay_submit);
        submitLayout.setOnClickListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        progressContainer = (RelativeLayout) view
                .findViewById(R.id.rlay_progress_container);
        closeImage = (ImageView) view.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);
        progressBar = (RateTextCircularProgressBar) view
                .findViewById(R.id.rateTextCircularProgressBar);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Club", "onDestroy " + this.getClass().getSimpleName());
        // Cancels any upload still held in uploadTask once the fragment is destroyed.
        cancelUpload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Club", "onDestroyView " + this.getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("Club", "onDetach " + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Club", "onPause " + this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Club", "onResume " + this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle iOutState) {
        super.onSaveInstanceState(iOutState);
        Log.d("Club", "onSaveInstanceState " + this.getClass().getSimpleName());
        // Only the camera target is saved here; imagePath and the form ids are not.
        iOutState.putParcelable("state_CameraImageUri", cameraImageUri);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Club", "onStart " + this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Club", "onStop " + this.getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View iView, Bundle iSavedInstanceState) {
        super.onViewCreated(iView, iSavedInstanceState);
        Log.d("Club", "onViewCreated " + this.getClass().getSimpleName());
    }

    @Override
    public void onViewStateRestored(Bundle iSavedInstanceState) {
        super.onViewStateRestored(iSavedInstanceState);
        Log.d("Club", "onViewStateRestored " + this.getClass().getSimpleName());
    }
}
