/*
 * Streams an image file to OkHttp in 2 KB chunks from writeTo, posting a percentage to the main
 * thread after each chunk, then onFinish, or onError before rethrowing an IOException. The file's
 * length must not change during the upload, since contentLength and the percentages both rely on
 * file.length().
 */
package com.rallavex.engageapp.shawn.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * An image file as a request body that tells its listener, on the main thread, how much of it
 * has been sent.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private final File file;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[2048];
        try (FileInputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                sink.write(buffer, 0, n);
                sent += n;
                // Computed in long before the cast, so large files don't overflow; example: 2048
                // of 10000 bytes gives 100*2048/10000 = 20.48, truncated to 20. A total of 0 is
                // mapped to 100 to avoid dividing by zero.
                final int percentage = total == 0 ? 100 : (int) (100 * sent / total);
                handler.post(() -> listener.onProgressUpdate(percentage));
            }
        } catch (IOException e) {
            handler.post(listener::onError);
            throw e;
        }
        handler.post(listener::onFinish);
    }
}
