/*
 * Runs download on a background thread for the first URL passed to execute, then, in onPostExecute
 * on the main thread, stores the bytes in the given UserSQL and calls the callback. download is
 * static and shared with ImgListDownloader, which calls it directly.
 */
package com.rallavex.engageapp.shawn.NewUtils;

import android.os.AsyncTask;

import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one user's image in the background and hands it to the callback on the main thread,
 * in user.imgBytes, with status 1; status 0 when it could not be had.
 */
public class ImgDownloader extends AsyncTask<String, Void, byte[]> {
    private final ImgDLCallback callback;
    private final int index;
    private final UserSQL user;

    public ImgDownloader(ImgDLCallback callback, int index, UserSQL user) {
        this.callback = callback;
        this.index = index;
        this.user = user;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        return download(urls[0]);
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        // A null user reports status 0 even when bytes arrived, since there is nowhere to put
        // them; download's empty array stands for every failure.
        if (user == null || bytes.length == 0) {
            callback.imgDLCompleteCallback(index, user, 0);
            return;
        }
        user.imgBytes = bytes;
        callback.imgDLCompleteCallback(index, user, 1);
    }

    /** The bytes at url, or an empty array when there are none. */
    static byte[] download(String url) {
        if (url == null || url.isEmpty()) {
            return new byte[0];
        }
        // Reads in 8 KB chunks until read returns -1; try-with-resources closes the stream on
        // every path.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
