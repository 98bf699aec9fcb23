/*
 * Decides whether a requested article action may run, launching it directly or after a server
 * check. gate() first requires stored login data, then branches on the cached state. Unchecked
 * starts a PermissionCheckTask, allowed launches unless groups are enabled and none are held, and
 * denied repeats the stored message. The task writes back state, message and groups through
 * package fields and setters, and clears task when it ends. fetchPermission starts nothing new
 * while a check is pending.
 */
package com.lorsato.club.groupaccess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorsato.club.model.Article2;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class PermissionGate {
	/**
	 * Shared with PermissionCheckTask, which reads the token and the groups flag from it.
	 */
	SharedPreferences prefs = null;
	private HomeScreen home = null;
	/**
	 * Groups from the last device-group fetch, passed to every launched screen. The task may
	 * replace this list.
	 */
	ArrayList groups = new ArrayList();
	private int state = PermissionState.STATE_UNCHECKED;
	private String message = null;
	/**
	 * Non-null while a check runs. It is cleared by the task when it ends, or by cancelTask.
	 */
	PermissionCheckTask task = null;

	public PermissionGate(HomeScreen home) {
		super();
		this.home = home;
		prefs = getHome().getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Ignored while a task is pending. Otherwise it starts a check only when the network test
	 * passes.
	 */
	private synchronized void fetchPermission(int actionId, String data) {
		if (task == null) {
			if (ClubUtils.checkNetworkWithMessage(getHome(), null)) {
				task = new PermissionCheckTask(this, actionId, data);
				// From Honeycomb on, execute() runs tasks one at a time on a shared serial
				// executor, so the thread pool lets this run alongside other tasks.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"UserArticle_CheckPermission" });
				else
					task.execute(new String[] { "UserArticle_CheckPermission" });
			} else if (task == null) {
				ClubUtils.isNetworkConnected(getHome());
			}

		}
	}

	/**
	 * Ids other than 3, 4, 5 and 4000 do nothing. data is passed unchanged to the article screen.
	 */
	final void launchAction(int actionId, String data) {
		// 3/4/5: article types 2/3/15, 4000: own articles
		if (actionId == 3)
			ClubUtils.launchArticleWrite(getHome(), "normal", 2, "Add " + ArticleResponseParser.getTypeLabel(2),
					data, null, new Article2(), groups);
		else if (actionId == 4)
			ClubUtils.launchArticleWrite(getHome(), "normal", 3, "Add " + ArticleResponseParser.getTypeLabel(3),
					data, null, new Article2(), groups);
		else if (actionId == 5)
			ClubUtils.launchArticleWrite(getHome(), "normal", 15, "Add " + ArticleResponseParser.getTypeLabel(15),
					data, null, new Article2(), groups);
		else if (actionId == 4000)
			ClubUtils.openMyArticles(getHome(), groups);
	}

	final HomeScreen getHome() {
		return home;
	}

	/**
	 * An empty list makes the next allowed gate() call with groups on re-run the check.
	 */
	public void clearGroups() {
		groups = new ArrayList();
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public synchronized void cancelTask() {
		if (task != null) {
			if (!task.isCancelled()) {
				task.cancel(true);
				task = null;
			}
		}
	}

	/**
	 * Login is required only when all three are unset: a token of "0" (also the default), an empty
	 * login id and an empty password. Any one of them present lets the call through.
	 */
	public synchronized void gate(int actionId, String data) {

		if (prefs.getString("sp_token", "0").equalsIgnoreCase("0") &&
				TextUtils.isEmpty(prefs.getString("sp_loginid", "")) &&
				TextUtils.isEmpty(prefs.getString("sp_password", ""))) {

			CustomAlertDialog alert = new CustomAlertDialog(getHome());
			alert.configure(R.drawable.ic_article, "Login Required", 
					"You are not logged in to the system to access this feature! Please Login.", 
					true, "Login", true, "Cancel",
					false, null, new PermissionLoginCallback(this));
			alert.show();
			return;
		}

		if (getState() == PermissionState.STATE_UNCHECKED) {
			fetchPermission(actionId, data);
		} else if (getState() == PermissionState.STATE_ALLOWED) {
			// Example: allowed with groups on but an empty list re-runs the check, which refreshes
			// groups before launching.
			if (prefs.getInt("sp_AppConfig_ShowGroups", 0) == 1) {
				if (groups != null) {
					if (groups.size() > 0) {
						launchAction(actionId, data);
						return;
					}
				}

				fetchPermission(actionId, data);
			} else {
				launchAction(actionId, data);
			}
		} else if (getState() == PermissionState.STATE_DENIED) {

			// A denied gate with no stored message falls back to "User Denied!".
			if (TextUtils.isEmpty(getMessage()))
				setMessage("User Denied!");

			CustomAlertDialog alert = new CustomAlertDialog(getHome());
			alert.configure(R.drawable.ic_error, "Error!", getMessage(), 
					true, "OK", false, null,
					false, null, null);
			alert.show();
		}
	}

}
