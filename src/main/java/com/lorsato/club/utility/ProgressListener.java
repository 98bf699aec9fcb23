package com.lorsato.club.utility;

/**
 * a interface which needs to be implemented by the function that needs to be notified of progress
 * update
 */
public interface ProgressListener {

    /**
     * Called on the thread writing the body, once per chunk, with the running total.
     */
    void onProgress(long bytesWritten, long contentLength);
}
