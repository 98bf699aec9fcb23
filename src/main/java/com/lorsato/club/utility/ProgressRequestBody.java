package com.lorsato.club.utility;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * class to watch the progress of the file aka RequestBody going into the http/s stream
 */
public class ProgressRequestBody extends RequestBody {

        protected RequestBody body;
        protected ProgressListener listener;
        protected ProgressSink progressSink;

        /**
         * constructor which accepts a delegate RequestBody and a ProgressListener
         * @param body the requestBody which needs to be listened to
         * @param listener the interface which is called when the progresss is updated
         */
        public ProgressRequestBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public long contentLength() throws IOException {
            // The listener receives this value as the total; -1 means the length is unknown.
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new sink per write starts the byte count at 0, so a repeated write reports
            // progress from the start again.
            progressSink = new ProgressSink(this, sink);
            // The buffer passes bytes on to ProgressSink in chunks, so progress advances per
            // chunk, not per byte.
            BufferedSink bufferedSink = Okio.buffer(progressSink);

            body.writeTo(bufferedSink);

            /*
             * you need to flush the bufferedSink in order for the progress to be completed
             **/
            bufferedSink.flush();
        }
    }
