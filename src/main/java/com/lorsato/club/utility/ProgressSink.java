package com.lorsato.club.utility;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * this class is the wrapping class for the actual writing of the bytes into the network. So it
 * extends over the ForwardingSink
 */
public final class ProgressSink extends ForwardingSink {

    final ProgressRequestBody owner;
    /* need a variable that will give updates of progress to listener */
    private long bytesWritten = 0;

    public ProgressSink(ProgressRequestBody owner, Sink delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Counted only after the delegate accepts the bytes.
        super.write(source, byteCount);
        bytesWritten += byteCount;
        // A running total, e.g. writes of 8192 and then 1000 bytes report 8192 and then 9192.
        owner.listener.onProgress(bytesWritten, owner.contentLength());
    }
}
