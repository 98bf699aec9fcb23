/*
 * Uploads an article written in ArticleWriteFragment as a multipart form POST, shows progress and
 * then shows the result. onPreExecute shows the owner's progress view, and doInBackground builds
 * and posts the form. UploadProgressListener feeds percentages back through postProgress and
 * onProgressUpdate, and onPostExecute shows either a CustomAlertDialog with this task as its
 * callback or an error popup. The dialog callbacks store the returned article in
 * MyArticlesFragment, if one exists, and finish the activity; the task reads the owner's fields
 * directly and clears owner.uploadTask when done.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Article2;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.ProgressRequestBody;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;

class ArticleUploadTask extends AsyncTask<String, Integer, Object> implements DialogCallback {

	final ArticleWriteFragment owner;

	ArticleUploadTask(ArticleWriteFragment fragment) {
		super();
		owner = fragment;
	}

	/**
	 * An "edit" action replaces the article stored under the owner's articleId, and any other
	 * action adds it. Nothing is stored when there is no MyArticlesFragment instance, no action or
	 * no result.
	 */
	private void saveResult(Object result) {
		if (MyArticlesFragment.getInstance() != null && owner.action != null && result != null) {
			if (owner.action.equalsIgnoreCase("edit")) {

				MyArticlesFragment.getInstance().replaceArticle(owner.articleId, result);

			} else {

				MyArticlesFragment.getInstance().addArticle(result);
			}
		}
	}

	protected Object uploadArticle(String... article) {

		MultipartBuilder multipartBuilder = new MultipartBuilder();
		multipartBuilder.type(MultipartBuilder.FORM);

		// A new article sends the image whenever a path is set, but an edit sends it only when
		// imageEdited is true, so an unchanged image is not uploaded again.
		if (!TextUtils.isEmpty(owner.imagePath)) {

			if (owner.action.equalsIgnoreCase("edit")) {

				if (owner.imageEdited) {

					multipartBuilder.addFormDataPart("file", String.format("cropped%s", ".jpg"),
							RequestBody.create(ArticleWriteFragment.mediaTypeJpg, new File(owner.imagePath)));

				}
			} else {

				multipartBuilder.addFormDataPart("file", String.format("cropped%s", ".jpg"),
						RequestBody.create(ArticleWriteFragment.mediaTypeJpg, new File(owner.imagePath)));

			}
		}

		multipartBuilder.addFormDataPart("AppId", "9");
		multipartBuilder.addFormDataPart("Token", owner.preferences.getString("sp_token", "0"));
		multipartBuilder.addFormDataPart("DeviceId", ClubUtils.getAndroidId(owner.getActivity().getApplicationContext()));
		multipartBuilder.addFormDataPart("GroupId", "" + owner.groupId);
		multipartBuilder.addFormDataPart("Id", "" + owner.articleId);

		// The title text is kept on the owner because onPostExecute shows it as the dialog title.
		owner.submittedTitle = ("" + owner.titleField.getText());

		multipartBuilder.addFormDataPart("Title", owner.submittedTitle);

		// Category 15 takes its description from the optional field; every other category uses the
		// main description field.
		multipartBuilder.addFormDataPart("Description", owner.categoryId == 15 ? "" + owner.optionalDescriptionField.getText() : "" + owner.descriptionField.getText());

		multipartBuilder.addFormDataPart("CategoryId", "" + owner.categoryId);

		multipartBuilder.addFormDataPart("IsAgreed", "1");

		// The Action part is "2" for an edit and "1" for any other action value.
		if (owner.action.equalsIgnoreCase("edit")) {

			multipartBuilder.addFormDataPart("Action", "2");

		} else {

			multipartBuilder.addFormDataPart("Action", "1");

		}
		Log.i("Club", "Article Request =" + multipartBuilder.toString());
		// Wraps the built body so that the bytes written are reported to UploadProgressListener,
		// which turns them into a percentage.
		ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBuilder.build(), new UploadProgressListener(this));

		String response = (new ClubUtils()).postRequest(ArticleResponseParser.buildUrl("UpdateArticle.ashx"), progressRequestBody);

		// Gives null when no response arrived or the activity is finishing; onPostExecute treats
		// null as a connection failure.
		return response != null && !owner.getActivity().isFinishing() ? ArticleResponseParser.parseArticleResponse(response) : null;
	}

	// Lets the upload progress listener publish progress of this task.
	void postProgress(Integer... progress) {
		publishProgress(progress);
	}

	@Override
	public void onNegativeClick(Object result) {
		// Stores the result and closes the activity unless the activity is already finishing.
		if (!owner.getActivity().isFinishing()) {
			saveResult(result);
			owner.getActivity().finish();
		}
	}

	@Override
	public void onPositiveClick(boolean autoFlag, Object data) {

		if (!owner.getActivity().isFinishing()) {

			// Only an Article2 payload is stored from the positive button, but the activity is
			// finished in either case.
			if (data != null && data instanceof Article2) {

				saveResult(data);

			}

			owner.getActivity().finish();

		}
	}

	protected void showProgress(Integer... progress) {

		// Only the first value is used, so progress must hold at least one element.
		owner.setProgressVisible(true, progress[0]);
	}

	@Override
	public void onBackDismissed(boolean autoFlag, Object data) {

		if (!owner.getActivity().isFinishing()) {

			// Whatever data came with the back dismissal is passed on, and saveResult skips null.
			saveResult(data);
			owner.getActivity().finish();

		}

	}

	@Override
	protected Object doInBackground(String... params) {

		return uploadArticle(params);

	}

	@Override
	protected void onPostExecute(Object object) {

		super.onPostExecute(object);
		// Any exception while showing the result is printed and swallowed, so the uploadTask
		// reference below is still cleared.
		try {
			if (!owner.getActivity().isFinishing()) {

				if (object != null) {

					if (object instanceof ApiResponse) {

						ApiResponse response = (ApiResponse) object;

						if (response.isSuccess()) {

							Log.d("Club", "Upload Successfully.");

							owner.setProgressVisible(false, 0);

							String message = response.getMessage();

							if (TextUtils.isEmpty(message)) {

								// When the server sends no message, the text depends on whether
								// the owner reports the user as privileged.
								if (owner.isPrivilegedUser()) {

									message = "Your post is published, You can view the status of this post in My Posts.";

								} else {

									message = "Your post will be reviewed by the admin and then published, You can view the status of this post in My Posts.";
								}
							}

							CustomAlertDialog dialog = new CustomAlertDialog(owner.getActivity());

							// The response data becomes the dialog's payload and comes back as the
							// data or result argument of onPositiveClick, onNegativeClick or
							// onBackDismissed.
							dialog.configure(ArticleResponseParser.getTypeIconRes(owner.categoryId), owner.submittedTitle, message, true, "OK", false, "Cancel", true, response.getData(), this);

							dialog.show();

						} else {

							// A failed upload shows the server message in the owner's popup text;
							// the "" + makes a null message print as "null".
							ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "" + response.getMessage(), 10000);

							owner.setProgressVisible(false, 0);

						}
					}
				} else {

					ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "Server connectivity not possible,\nPlease try again.", 10000);

					Log.d("Club", "Server connectivity not possible,\nPlease try again.");
					owner.setProgressVisible(false, 0);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		// Cleared in every case, so the owner no longer holds a finished task.
		owner.uploadTask = null;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Progress is shown at 0 before the upload starts on the background thread.
		owner.setProgressVisible(true, 0);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		showProgress(progress);
	}

}
