/*
 * Copies a database file between app data and external storage on a background thread, then
 * reports the outcome in a toast on the SettingsScreen. The constructor fixes the direction (mode)
 * and both relative paths. doInBackground performs the copy and returns whether it succeeded.
 * onPostExecute shows a backup or restore message for that result and then clears
 * screen.backupTask.
 */
package com.lorsato.jito;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lorsato.club.utility.ClubUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class DatabaseBackupTask extends AsyncTask<String, Void, Boolean> {
	/**
	 * Any value other than 1 or 2 copies nothing, returns false and shows no toast.
	 */
	private int mode = 0;

	/**
	 * Resolved against the data directory in mode 1 and against external storage in mode 2;
	 * destPath is resolved against the opposite root.
	 */
	private String sourcePath = null;

	private String destPath = null;

	final SettingsScreen screen;

	public DatabaseBackupTask(final SettingsScreen settings, final int mode,
			final String sourcepath, final String destpath) {
		this.screen = settings;
		this.mode = mode;
		sourcePath = sourcepath;
		destPath = destpath;
	}

	@Override
	protected Boolean doInBackground(final String... params) {
		// params are passed along, but copyDatabase reads only the fields set in the constructor.
		return copyDatabase(params);
	}

	// mode 1 copies the database to external storage, mode 2 copies it back
	protected Boolean copyDatabase(String... params) {
		try {
			if (mode == 1) {
				final File sd = Environment.getExternalStorageDirectory();
				final File data = Environment.getDataDirectory();
				// Both directions require writable, mounted external storage, including the
				// restore, which only reads from it.
				if (sd != null && sd.canWrite()
						&& ClubUtils.isExternalStorageMounted()) {
					final File currentDB = new File(data, sourcePath);
					final File backupDB = new File(sd, destPath);

					// A missing source file falls through to return false, as does any exception
					// caught below.
					if (currentDB.exists()) {
						final FileChannel src = new FileInputStream(currentDB)
								.getChannel();
						final FileChannel dst = new FileOutputStream(backupDB)
								.getChannel();
						// Copies up to src.size() bytes into the destination, starting at offset
						// 0. FileOutputStream has already truncated any existing destination file.
						dst.transferFrom(src, 0, src.size());
						src.close();
						dst.close();
						Log.d("Club", "Database Backup Done");
						return true;
					}
				}
			} else if (mode == 2) {
				final File sd2 = Environment.getExternalStorageDirectory();
				final File data2 = Environment.getDataDirectory();
				if (sd2 != null && sd2.canWrite()
						&& ClubUtils.isExternalStorageMounted()) {
					// The roots swap here: the source is read from external storage and written
					// back into the data directory.
					final File currentDB = new File(sd2, sourcePath);
					final File backupDB = new File(data2, destPath);

					if (currentDB.exists()) {
						final FileChannel src = new FileInputStream(currentDB)
								.getChannel();
						final FileChannel dst = new FileOutputStream(backupDB)
								.getChannel();
						dst.transferFrom(src, 0, src.size());
						src.close();
						dst.close();
						Log.d("Club", "Database Restore Done");
						return true;
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		// onPostExecute runs on the UI thread, so the toasts and the screen field can be touched
		// from here.
		showResult(result);

	}

	protected void showResult(final Boolean result) {
		super.onPostExecute(result);
		if (mode == 1) {
			if (result)
				ClubUtils
						.showToast(screen.getApplicationContext(),
								"Database Backup Done For Testing.",
								Toast.LENGTH_LONG, Gravity.TOP,
								(screen.getResources().getDimension(R.dimen.yOffset)));
			else
				ClubUtils.showToast(screen.getApplicationContext(),
						"Database Backup Not Possible.", Toast.LENGTH_LONG,
						Gravity.TOP, (screen.getResources()
								.getDimension(R.dimen.yOffset)));
		} else if (mode == 2) {
			if (result)
				ClubUtils
						.showToast(screen.getApplicationContext(),
								"Database Restore Done For Testing.",
								Toast.LENGTH_LONG, Gravity.TOP,
								(screen.getResources().getDimension(R.dimen.yOffset)));
			else
				ClubUtils.showToast(screen.getApplicationContext(),
						"Database Restore Not Possible.", Toast.LENGTH_LONG,
						Gravity.TOP, (screen.getResources()
								.getDimension(R.dimen.yOffset)));
		}
		// Cleared in every mode, including modes that showed no toast.
		screen.backupTask = null;
	}

}
