/*
 * ImgListDownloader calls both methods once per item with a URL, progress first, on the main
 * thread.
 */
package com.rallavex.engageapp.shawn.NewUtils;

/**
 * Told of the progress of a list download and of each image's bytes (empty on failure).
 */
public interface ImgListDLCallback {
    void imgDLProgressCallback(int total, int index, int progress);

    void imgDLCompleteCallback(int index, byte[] imgBytes);
}
