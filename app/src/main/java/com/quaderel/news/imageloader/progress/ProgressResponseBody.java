/*
 * Wraps an OkHttp response body so that reads of its stream report a running byte count for one
 * URL. source() wraps the delegate's source once. Each read that adds bytes posts the callback to
 * the main thread with the total so far and the delegate's content length. Content type, length
 * and bytes pass through unchanged.
 */
package com.quaderel.news.imageloader.progress;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private String url;
    private ResponseBody delegate;
    private ProgressCallback listener;
    /**
     * Created on the first source() call and then reused, so the byte counter lives for the whole
     * body.
     */
    private BufferedSource bufferedSource;

    /**
     * Shared by all instances; every progress callback runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    ProgressResponseBody(String url, ProgressCallback listener, ResponseBody delegate) {
        this.url = url;
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;
            long lastReported = 0;
            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                bytesRead += read == -1 ? 0 : read;
                // Posts only when the count has grown, so the final -1 read and zero-byte reads
                // report nothing.
                if (listener != null && lastReported != bytesRead) {
                    lastReported = bytesRead;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // bytesRead is read when the runnable runs, so the reported value can
                            // already include bytes from later reads.
                            listener.onProgress(url, bytesRead, contentLength());
                        }
                    });
                }
                return read;
            }
        };
    }
    interface ProgressCallback {
        void onProgress(String url, long bytesRead, long totalBytes);
    }
}
