/*
 * Turns bytes written into a whole percentage for the upload task; for example, 512 of 2048 bytes
 * gives 25.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.ProgressListener;

class UploadProgressListener3 implements ProgressListener {
	final PostUploadTask owner;
	UploadProgressListener3(PostUploadTask postUploadTask) {
		owner = postUploadTask;
	}

	@Override
	public void onProgress(long bytesWritten, long contentLength) {
		owner.reportProgress(new Integer[]{(int) (100.0F * bytesWritten / contentLength)});
	}
}
