/*
 * Turns the byte counts given to onProgress into a whole percentage for
 * EventUploadTask.publishUploadProgress.
 */
package com.lorsato.club.feed;

import com.lorsato.club.utility.ProgressListener;

class UploadProgressListener2 implements ProgressListener {

    final EventUploadTask owner;

    UploadProgressListener2(EventUploadTask owner) {

        this.owner = owner;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

        // For example, 512 of 2048 bytes gives 25.0, which the cast turns into 25.
        owner.publishUploadProgress(new Integer[]{(int) (100.0F * bytesWritten / totalSize)});
    }
}
