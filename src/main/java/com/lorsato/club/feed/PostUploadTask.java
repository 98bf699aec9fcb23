/*
 * Uploads a post from PostFormFragment as a multipart form on a background thread, shows the
 * upload percentage in the fragment, then shows a success dialog or an error popup. onPreExecute
 * shows progress. doInBackground builds and posts the form. UploadProgressListener3 calls
 * reportProgress, which reaches showProgress through onProgressUpdate, and onPostExecute handles
 * the parsed reply and clears owner.uploadTask. As the dialog's callback, its OK, Cancel and back
 * dismissal handlers pass the result to MyPostsFragment and finish the activity. The task reads
 * the fragment's fields directly and writes submittedTitle during the upload so the dialog can
 * show it later.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.parser.PostResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.ProgressRequestBody;
import com.lorsato.jito.R;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;

class PostUploadTask extends AsyncTask implements DialogCallback {
	final PostFormFragment owner;
	PostUploadTask(PostFormFragment postFormFragment) {
		owner = postFormFragment;
	}
	
	private void dispatchResult(Object obj) {
		// Nothing is dispatched without a MyPostsFragment instance, an action and a result. "edit"
		// updates that single post; any other action refreshes the whole list.
		if (MyPostsFragment.getInstance() != null && owner.action != null && obj != null) {
			if(owner.action.equalsIgnoreCase("edit")) {
				MyPostsFragment.getInstance().updatePost(owner.postId, obj);
			} else {
				MyPostsFragment.getInstance().onRefresh();
			}
		}
	}

	protected Object buildAndUpload(String... params) {
		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);
		if (!TextUtils.isEmpty(owner.imagePath)) {
			// owner.action must be set, since it is compared here. A new post sends the image
			// whenever a path exists. An edit sends it only when the image was edited, so an
			// unchanged image is not sent again.
			if(owner.action.equalsIgnoreCase("edit") ) {
				if (owner . edited){
				builder.addFormDataPart("file", String.format("cropped%s", ".jpg"),
						RequestBody.create(PostFormFragment.jpegMediaType, new File(owner.imagePath)));}
			}else {
				builder.addFormDataPart("file", String.format("cropped%s", ".jpg"),
						RequestBody.create(PostFormFragment.jpegMediaType, new File(owner.imagePath)));
			}
		}
		builder.addFormDataPart("AppId", "9");
		// With no stored token, "0" is sent.
		builder.addFormDataPart("Token", owner.preferences.getString("sp_token", "0"));
		builder.addFormDataPart("DeviceId", ClubUtils.getAndroidId(owner.getActivity().getApplicationContext()));
		builder.addFormDataPart("GroupId", "" + owner.groupId);
		builder.addFormDataPart("Id", "" + owner.postId);
		// The title sent is kept in submittedTitle so the success dialog can show it after the
		// upload.
		owner.submittedTitle = "" + owner.titleField.getText();
		builder.addFormDataPart("Title", owner.submittedTitle);
		builder.addFormDataPart("Description", "" + owner.descriptionField.getText());
		builder.addFormDataPart("IsAgreed", "1");
		// The Action code is "2" for edit and "1" for any other action.
		if(owner.action.equalsIgnoreCase("edit") ) {
			builder.addFormDataPart("Action", "2");
		} else {
			builder.addFormDataPart("Action", "1");
		}
		Log.i("Club", "Post Request =" + builder.toString());
		// Wrapping the form lets each write report bytes to UploadProgressListener3, which turns
		// them into the percentages shown by the fragment.
		ProgressRequestBody body = new ProgressRequestBody(builder.build(), new UploadProgressListener3(PostUploadTask.this));
		String response = new ClubUtils().postRequest(PostResponseParser.buildUrl("group/UpdatePost.ashx"), body);
		// A null response, or an activity that is already finishing, yields null. onPostExecute
		// reports null as a connectivity error only while the activity is still alive.
		if (response != null && !owner.getActivity().isFinishing()) {
			return PostResponseParser.parsePostResponse(response);
		}
		return null;
	}

	@Override
	public void onNegativeClick(Object obj) {
		if (!owner.getActivity().isFinishing()) {
			dispatchResult(obj);
			owner.getActivity().finish();
		}
	}

	@Override
	public void onPositiveClick(boolean autoFlag, Object obj) {
		if (!owner.getActivity().isFinishing()) {
			// OK dispatches only a MemberProfile payload, but the activity finishes in every case.
			if (obj != null && obj instanceof MemberProfile) {
				dispatchResult(obj);
			}
			owner.getActivity().finish();
		}
	}
	
	/**
	 * values[0] is the percentage computed by UploadProgressListener3.
	 */
	protected void showProgress(Integer... values) {
		owner.setProgressVisible(true, values[0]);
	}

	// Lets the upload progress listener publish progress from outside the task.
	void reportProgress(Integer... values) {
		publishProgress(values);
	}

	@Override
	public void onBackDismissed(boolean autoFlag, Object obj) {
		if (!owner.getActivity().isFinishing()) {
			dispatchResult(obj);
			owner.getActivity().finish();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildAndUpload((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			if (!owner.getActivity().isFinishing()) {
				if (result != null) {
					if (result instanceof ApiResponse) {
						final ApiResponse apiResponse = (ApiResponse) result;
						if (apiResponse.isSuccess()) {
							Log.d("Club", "Upload Successfully.");
							owner.setProgressVisible(false, 0);
							String msg = apiResponse.getMessage();
							// An empty server message is replaced by a default confirmation text.
							if (TextUtils.isEmpty(msg)) {
								msg = "Your post is published, You can view the status of this post in My Posts.";
							}
							CustomAlertDialog dialog = new CustomAlertDialog(owner.getActivity());
							// The response data becomes the dialog's payload and this task its
							// callback, so the click and back handlers above receive that data.
							dialog.configure(R.drawable.ic_post_update, owner.submittedTitle, msg, true, "OK", false,
								"Cancel", true, apiResponse.getData(), PostUploadTask.this);

							dialog.show();
						} else {
							// On a failed reply the server's message is shown in the popup, then
							// progress is hidden.
							ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText,
								"" + apiResponse.getMessage(), 10000);
							owner.setProgressVisible(false, 0);
						}
					}
				} else {
					ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "Server connectivity not possible,\nPlease try again.",
						10000);
					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
					owner.setProgressVisible(false, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.uploadTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.setProgressVisible(true, 0);
	}

	@Override
	protected void onProgressUpdate(Object...values) {
		showProgress((Integer[]) values);
	}
}
