/*
 * Launches post, event and article screens, first loading the user's groups when the groups
 * setting is on. gate() checks for stored login data, then launches at once if groups are off or
 * already held. Otherwise it starts a UserGroupTask, which fills groups and launches on success.
 * The task shares prefs, groups and task through package fields and clears task when done.
 */
package com.lorsato.club.groupaccess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorsato.club.model.Article2;
import com.lorsato.club.model.EventItem;
import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.parser.ArticleResponseParser;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.CustomAlertDialog;
import com.lorsato.jito.HomeScreen;
import com.lorsato.jito.R;

import java.util.ArrayList;

public class PostLauncher {
	SharedPreferences prefs = null;
	private HomeScreen home = null;
	ArrayList groups = new ArrayList();
	/**
	 * Non-null while a group fetch runs. fetchGroups ignores new requests until the task or
	 * cancelFetch clears it.
	 */
	UserGroupTask task = null; 
	
	public PostLauncher(HomeScreen home) {
		super();
		this.home = home;
		prefs = home.getSharedPreferences("ClubSharedpreferences", Context.MODE_PRIVATE);
	}

	final HomeScreen getHome() {
		return home;
	}
	
	/**
	 * Follows the same pattern as PermissionGate's check: one task at a time, the thread pool
	 * executor from Honeycomb on, and nothing started without network.
	 */
	private synchronized void fetchGroups(int actionId, String data) {
		if (task == null) {
			if (ClubUtils.checkNetworkWithMessage(getHome(), null)) {
				task = new UserGroupTask(this, actionId, data);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "GetUserGroup" });
				else
					task.execute(new String[] { "GetUserGroup" });
			} else if (task == null) {
				ClubUtils.isNetworkConnected(getHome());
			}
			
		}
	}
	
	/**
	 * Unknown ids do nothing. Only the article actions use data.
	 */
	final void launchAction(int actionId, String data) {
		// 1: post, 2: event, 4000: own posts, 3/4/5: article types 2/3/15
		if (actionId == 1)
			ClubUtils.launchPostWrite(getHome(), "normal", 0, "Add Post", null, new MemberProfile(), groups);
		else if (actionId == 2)
			ClubUtils.launchEventWrite(getHome(), "normal", 0, "Add Event", null, new EventItem(), groups);
		else if (actionId == 4000)
			ClubUtils.openMyPosts(getHome(), groups);
		else if (actionId == 3)
			ClubUtils.launchArticleWrite(getHome(), "normal", 2, "Add " + ArticleResponseParser.getTypeLabel(2),
				data, null, new Article2(), groups);
		else if (actionId == 4)
			ClubUtils.launchArticleWrite(getHome(), "normal", 3, "Add " + ArticleResponseParser.getTypeLabel(3),
				data, null, new Article2(), groups);
		else if (actionId == 5)
			ClubUtils.launchArticleWrite(getHome(), "normal", 15, "Add " + ArticleResponseParser.getTypeLabel(15),
				data, null, new Article2(), groups);
		
	}

	/**
	 * Only a task not yet cancelled is cancelled and forgotten. It is called when the user
	 * dismisses the task's progress dialog.
	 */
	public synchronized void cancelFetch() {
		if (task != null) {
			if (!task.isCancelled()) {
				task.cancel(true);
				task = null;
			}
		}
	}
	
	/**
	 * The login prompt appears only when the token is "0" and both the login id and password are
	 * empty.
	 */
	public synchronized void gate(int actionId, String data) {
		if (prefs.getString("sp_token", "0").equalsIgnoreCase("0") &&
				TextUtils.isEmpty(prefs.getString("sp_loginid", "")) &&
				TextUtils.isEmpty(prefs.getString("sp_password", ""))) {
			
			CustomAlertDialog alert = new CustomAlertDialog(getHome());
			alert.configure(R.drawable.ic_my_article_normal, "Login Required", 
					"You are not logged in to the system to access this feature! Please Login.", 
					true, "Login", true, "Cancel", 
					false, null, new LoginCallback(this));
			alert.show();
			return;
		}
		
		// Groups stay cached after a successful fetch, so later calls launch without a request. An
		// empty list fetches again.
		if (prefs.getInt("sp_AppConfig_ShowGroups", 0) == 1) {
			if (groups != null) {
				if (groups.size() > 0) {
					launchAction(actionId, data);
					return;
				}
			}

			fetchGroups(actionId, data);
		} else {
			launchAction(actionId, data);
		}
	}
}
