/*
 * Keeps one process-wide DatabaseHelper and writable SQLiteDatabase, created lazily under the
 * object lock and opened when the application starts. getDatabase and getDbHelper share the same
 * helper field, and closeDatabase releases both when the application terminates.
 */
package com.lorsato.jito;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.lorsato.club.analytics.Analytics;
import com.lorsato.club.database.DatabaseHelper;
import com.lorsato.club.utility.ClubUtils;

public class ClubApp extends Application{

	private volatile DatabaseHelper dbHelper = null;
	private volatile SQLiteDatabase database = null;

	private synchronized void closeDatabase(){

		try{

			if(dbHelper != null){
				dbHelper.close();
				dbHelper = null;
			}

			if(database != null){
				database.close();
				database = null;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Creates the helper without opening a database, so a later getDatabase call reuses this
	 * helper to open it.
	 */
	public synchronized DatabaseHelper getDbHelper(Context context) {

		if(dbHelper == null){
			dbHelper = new DatabaseHelper(context);
		}

		return dbHelper;
	}

	/**
	 * Passes an ACTION_VIEW intent typed "message/rfc822" to ClubUtils.openWithMultipleApps
	 * together with the prompt text.
	 */
	public synchronized void sendVerificationEmail(){

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("message/rfc822");

		ClubUtils.openWithMultipleApps(getApplicationContext(), intent, "Open email app to verify your account.");
	}

	/**
	 * Any exception while opening is printed and swallowed, so callers can receive null. A
	 * database that is still null is retried on the next call, through the existing helper if
	 * there is one.
	 */
	public synchronized SQLiteDatabase getDatabase(Context context){

		try{
			if(dbHelper == null && database == null){

				dbHelper = new DatabaseHelper(context);
				database = dbHelper.getWritableDatabase();

			}else{
				if(dbHelper != null && database == null){
					database = dbHelper.getWritableDatabase();
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return database;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getDatabase(getApplicationContext());
		Analytics.initialize(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		closeDatabase();
	}

	@Override
	@SuppressLint("NewApi")
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
