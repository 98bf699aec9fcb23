/*
 * Deletes one of the user's posts off the main thread. onPreExecute flips the fragment's
 * progressSwitcher, and the background step posts a form to UpdateArticle.ashx with Action "3" and
 * the post id, then parses the reply. onPostExecute then either removes the article from the
 * fragment and shows a confirmation dialog, or shows the server's message as popup text for 10
 * seconds. The fragment holds the running task in deleteTask, which is cleared at the end.
 */
package com.lorsato.club.feed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

class DeletePostTask extends AsyncTask {
    /**
     * The id sent to the server and also the one passed to fragment.removeArticle after a
     * successful reply.
     */
    private int postId = 0;
    final MyArticlesFragment fragment;

    public DeletePostTask(MyArticlesFragment fragment, int postId){
        this.fragment = fragment;
        this.postId = postId;
    }

    /**
     * The params are not used. The token falls back to "0" when none is stored in the fragment's
     * prefs.
     */
    protected Object deleteArticle(String... params) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("AppId", "9")
                .add("Token", this.fragment.prefs.getString("sp_token", "0"))
                .add("DeviceId", ClubUtils.getAndroidId(this.fragment.getActivity().getApplicationContext()))
                .add("Id", this.postId+"")
                .add("Action", "3")
                .build();
        String result = new ClubUtils().postRequest(ArticleResponseParser.buildUrl("UpdateArticle.ashx"), formBody);
        // A missing response and a closing activity both give null. A null result reaches
        // onPostExecute as the connectivity message, unless the activity is already finishing.
        if (result == null || fragment.getActivity().isFinishing()) {
            return null;
        }
        // If the parser returns something other than an ApiResponse, onPostExecute shows nothing,
        // but it still restores the progress switcher.
        return ArticleResponseParser.parseArticleResponse(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return deleteArticle((String[])params);
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        try {
            // Nothing is shown once the activity is finishing, but the lines after the try block
            // still run.
            if (!this.fragment.getActivity().isFinishing()) {
                if (object != null) {
                    if (object instanceof ApiResponse) {
                        ApiResponse result = (ApiResponse)object;
                        // The article is removed from the fragment only after the server reports
                        // success, so a failed delete leaves the list unchanged.
                        if (result.isSuccess()) {
                            this.fragment.removeArticle(this.postId);
                            Log.d("Club", "Delete Successfully.");
                            String msg = result.getMessage();
                            // An empty or null server message is replaced by the default text
                            // before the dialog is built.
                            if (TextUtils.isEmpty(msg)) {
                                msg = "Delete Successfully.";
                            }
                            CustomAlertDialog alert = new CustomAlertDialog(this.fragment.getActivity());
                            alert.configure(R.drawable.ic_remove_normal, null, msg, true, "OK", false, "Cancel", true, null, null);
                            alert.show();
                        } else {
                            // The concatenation turns a null message into the text "null".
                            ClubUtils.showTextDelayed(this.fragment.getActivity(), this.fragment.popupText, ""+result.getMessage(), 10000);
                        }
                    }
                } else {
                    ClubUtils.showTextDelayed(this.fragment.getActivity(), this.fragment.popupText, "Server connectivity not possible,\nPlease try again.", 10000);
                    Log.d("Club", "Server connectivity not possible,\nPlease try again.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception above. It pairs with the
        // progressSwitcher.switchAnimated(false, ...) in onPreExecute and releases the fragment's
        // task handle.
        this.fragment.progressSwitcher.switchAnimated(true, this.fragment.getActivity());
        this.fragment.deleteTask = null;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.progressSwitcher.switchAnimated(false, this.fragment.getActivity());
    }

}
