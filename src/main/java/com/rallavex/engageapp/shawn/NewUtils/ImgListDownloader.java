/*
 * Walks the items in order on a background thread, publishing list position, key and bytes for
 * each; onProgressUpdate then reports progress 100 for that position and passes the bytes on.
 */
package com.rallavex.engageapp.shawn.NewUtils;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Starts at once: downloads each item's image in the background and hands each one's bytes to the
 * callback on the main thread (an empty array on failure). Items without a URL are skipped.
 */
public class ImgListDownloader extends AsyncTask<Void, Object, Void> {
    private final ImgListDLCallback callback;
    private final ArrayList<ImgListDLItem> items;

    public ImgListDownloader(ImgListDLCallback callback, int index, ArrayList<ImgListDLItem> items) {
        this.callback = callback;
        this.items = items;
        // Calling execute() in the constructor means each instance runs once, and it must be built
        // on the main thread, as AsyncTask requires.
        execute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = 0; i < items.size(); i++) {
            ImgListDLItem item = items.get(i);
            if (item.url == null || item.url.isEmpty()) {
                continue;
            }
            // Example: with three items and the second lacking a URL, callbacks come for positions
            // 0 and 2, each with total 3.
            publishProgress(i, item.key, ImgDownloader.download(item.url));
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        callback.imgDLProgressCallback(items.size(), (int) values[0], 100);
        callback.imgDLCompleteCallback((int) values[1], (byte[]) values[2]);
    }
}
