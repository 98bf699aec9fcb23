/*
 * Posts the event form to the server as a multipart request in the background and shows the
 * outcome. onPreExecute shows progress at 0. doInBackground builds the form from the owner's
 * fields and posts it through ProgressRequestBody. Its listener, UploadProgressListener2, calls
 * publishUploadProgress, so onProgressUpdate can pass the percentage to owner.showProgress.
 * onPostExecute opens a CustomAlertDialog on success, with this task as its DialogCallback, or
 * shows the server or connectivity message; either way it clears owner.uploadTask. The dialog
 * callbacks report the result to MyEventsFragment and finish the activity.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.parser.EventResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.ProgressRequestBody;
import com.lorsato.jito.R;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;

class EventUploadTask extends AsyncTask implements DialogCallback {

        /**
         * Holds the shared form state: every part sent is read from it, and submittedTitle and
         * uploadTask are written back to it.
         */
        final EventWriteFragment owner;

        EventUploadTask(EventWriteFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            owner.showProgress(true, 0);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // values[0] is the whole percentage computed in UploadProgressListener2; only the
            // first element is used.
            showProgress((Integer[]) values);
        }

        protected void showProgress(Integer... values) {
            owner.showProgress(true, values[0]);
        }

        // Lets the upload progress listener reach the protected publishProgress.
        void publishUploadProgress(Integer... values) {
            publishProgress(values);
        }


        @Override
        protected Object doInBackground(Object... objects) {
            return uploadEvent((String[]) objects);
        }

        /**
         * Runs off the UI thread, yet still reads the owner's field texts and the activity.
         * Returns parseEventResponse's result, or null when postRequest gives null or the activity
         * is finishing.
         */
        protected Object uploadEvent(String... urls) {

            MultipartBuilder builder = new MultipartBuilder();
            // FORM makes the body multipart/form-data, which carries the image file and all the
            // text parts together.
            builder.type(MultipartBuilder.FORM);
            if (!TextUtils.isEmpty(owner.imagePath)) {
                // When editing, the image is sent only if imageEdited is set. A new event sends it
                // whenever a path exists.
                if (owner.action.equalsIgnoreCase("edit")) {
                    if (owner.imageEdited) {
                        // The file name of the part is always "cropped.jpg", whatever imagePath is
                        // named.
                        builder.addFormDataPart("file", String.format("cropped%s", ".jpg"),
                                RequestBody.create(EventWriteFragment.mediaTypeJpg, new File(owner.imagePath)));
                    }
                } else {
                    builder.addFormDataPart("file", String.format("cropped%s", ".jpg"),
                            RequestBody.create(EventWriteFragment.mediaTypeJpg, new File(owner.imagePath)));
                }
            }
            builder.addFormDataPart("AppId", "9");

            builder.addFormDataPart("Token", owner.prefs.getString("sp_token", "0"));

            builder.addFormDataPart("DeviceId", ClubUtils.getAndroidId(owner.getActivity().getApplicationContext()));

            // groupId is the slot id that GroupChoiceListener stored from the checked row.
            builder.addFormDataPart("GroupId", "" + owner.groupId);
            builder.addFormDataPart("Id", "" + owner.eventId);

            // The title is kept in submittedTitle because onPostExecute uses it as the title of the
            // success dialog.
            owner.submittedTitle = "" + owner.titleField.getText();
            builder.addFormDataPart("Title", owner.submittedTitle);

            builder.addFormDataPart("Description", "" + owner.descriptionField.getText());
            builder.addFormDataPart("StartDate", "" + owner.getStartDateString());
            builder.addFormDataPart("EndDate", "" + owner.getEndDateString());
            builder.addFormDataPart("StartTime", "" + owner.getStartDateTimeString());
            builder.addFormDataPart("EndTime", "" + owner.getEndDateTimeString());

            Editable phone = owner.phoneField.getText();
            // A blank phone number still sends an empty PhoneNo part, so the part is always
            // present; the URL part below works the same way.
            if (!TextUtils.isEmpty(phone)) {
                builder.addFormDataPart("PhoneNo", "" + phone);
            } else {
                builder.addFormDataPart("PhoneNo", "");
            }
            Editable url = owner.websiteField.getText();
            if (!TextUtils.isEmpty(url)) {
                builder.addFormDataPart("URL", "" + url.toString());
            } else {
                builder.addFormDataPart("URL", "");
            }
            builder.addFormDataPart("IsAgreed", "1");
            // An action of "edit", in any letter case, sends Action 2; any other action sends 1.
            if (owner.action.equalsIgnoreCase("edit")) {
                builder.addFormDataPart("Action", "2" );
            } else {
                builder.addFormDataPart("Action", "1");
            }
            Log.i("Club", "Event Request =" + builder.toString());
            RequestBody requestBody = builder.build();
            // Wrapping the body makes each write report its bytes to UploadProgressListener2,
            // which drives the progress shown during the post.
            ProgressRequestBody body = new ProgressRequestBody(requestBody, new UploadProgressListener2(this));
            String response =
                    new ClubUtils().postRequest(EventResponseParser.buildUrl("group/UpdateEvent.ashx"), body);
            // When the activity is finishing, the response is dropped and null is returned;
            // onPostExecute then skips all UI because of its own finishing check.
            if (response != null && !owner.getActivity().isFinishing()) {
                return EventResponseParser.parseEventResponse(response);
            }
            return null;

        }

        /**
         * A server failure shows apiResponse's message and a null result shows a connectivity
         * message, both through popupText. A non-null result that is not an ApiResponse shows
         * nothing and leaves the progress as it is.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            try {
                if (!owner.getActivity().isFinishing()) {
                    if (result != null) {
                        if (result instanceof ApiResponse) {
                            ApiResponse apiResponse = (ApiResponse) result;
                            if (apiResponse.isSuccess()) {
                                Log.d("Club", "Upload Successfully.");
                                owner.showProgress(false, 0);
                                String responseMessage = apiResponse.getMessage();
                                if (TextUtils.isEmpty(responseMessage)) {
                                    // This fallback text is used when the server sends an empty
                                    // message.
                                    responseMessage = "Your Event is published, You can view the status of this Event in My Event.";
                                }
                                CustomAlertDialog alertDialog = new CustomAlertDialog(owner.getActivity());
                                // apiResponse.getData() is passed together with this task as the
                                // DialogCallback, whose methods below each receive an object
                                // argument.
                                alertDialog.configure(R.drawable.ic_event_audience_invite, owner.submittedTitle, responseMessage,
                                        true, "OK", false, "Cancel", true, apiResponse.getData(), this);
                                alertDialog.show();
                            } else {
                                ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "" + apiResponse.getMessage(), 10000);
                                owner.showProgress(false, 0);
                            }
                        }
                    } else {
                        ClubUtils.showTextDelayed(owner.getActivity(), owner.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
                        Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                        owner.showProgress(false, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This line is reached on every path, including after a caught exception or when the
            // activity is finishing, so the owner no longer holds this task.
            owner.uploadTask = null;
        }

        @Override
        public void onPositiveClick(boolean autoFlag, Object object) {
            if (!owner.getActivity().isFinishing()) {
                if (object != null && object instanceof EventItem) {
                    deliverResult(object);
                }
                owner.getActivity().finish();
            }
        }

        @Override
        public void onNegativeClick(Object object) {
            if (!owner.getActivity().isFinishing()) {
                deliverResult(object);
                owner.getActivity().finish();
            }
        }

        @Override
        public void onBackDismissed(boolean autoFlag, Object object) {
            if (!owner.getActivity().isFinishing()) {
                deliverResult(object);
                owner.getActivity().finish();
            }
        }

        /**
         * Does nothing unless there is a MyEventsFragment instance, a non-null action and a
         * non-null object. For "edit", updateEvent receives eventId and the object. Otherwise
         * onRefresh is called, and the object only has to be non-null.
         */
        private void deliverResult(Object object) {
            if (MyEventsFragment.getInstance() != null && owner.action != null && object != null) {
                if (owner.action.equalsIgnoreCase("edit")) {
                    MyEventsFragment.getInstance().updateEvent(owner.eventId, object);
                } else {
                    MyEventsFragment.getInstance().onRefresh();
                }
            }
        }

    }
