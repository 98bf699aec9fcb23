/*
 * Turns the bytes written so far into a percentage from 0 to 100 and publishes it through the
 * upload task.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.ProgressListener;

class UploadProgressListener implements ProgressListener {

	final ArticleUploadTask task;

	UploadProgressListener(ArticleUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long bytesWritten, long contentLength) {
		// The float multiply avoids integer division; for example, 2500 of 10000 bytes gives 100F
		// * 2500 / 10000 = 25.
		task.postProgress(new Integer[] { (int) (100F * bytesWritten / contentLength) });
	}

}
