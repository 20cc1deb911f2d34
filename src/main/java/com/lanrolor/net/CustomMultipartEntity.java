/*
 * Multipart HTTP entity that reports upload progress. writeTo wraps the target stream in
 * CountingOutputStream, which counts each byte passing through it and calls the ProgressListener
 * with a percentage of contentLength. setContentLength must be called with the total body size
 * before writing, because the counter computes every percentage from that field.
 */
package com.lanrolor.net;

import android.util.Log;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;
    private long contentLength;

    public CustomMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public void addPart(final FormBodyPart part) {
        super.addPart(part);
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static interface ProgressListener {
        boolean onProgress(int progress);
        void onFinish();
    }

    class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;

        }

        public void write(byte[] b, int off, int len) throws IOException {
            // FilterOutputStream's array write forwards byte by byte to write(int), so bytes
            // written this way are counted too.
            super.write(b, off, len);
        }

        public void write(int b) throws IOException {
            transferred++;
            // Progress fires every 51,200 bytes; with a contentLength of 204800 the first call
            // reports 25. A true return from onProgress triggers onFinish.
            if(transferred % (50 * 1024) == 0) {
                Log.i("CustomMutipartEntity", "transferred2:" + transferred);
                if(listener.onProgress((int)(transferred * 100 / contentLength)))
                    listener.onFinish();
            }

            // Reaching exactly contentLength reports 100, separately from the 50 KB steps.
            if(transferred == contentLength)
                listener.onProgress(100);
            super.write(b);
        }

        public void close() throws IOException {
            super.close();

        }

    }
}
