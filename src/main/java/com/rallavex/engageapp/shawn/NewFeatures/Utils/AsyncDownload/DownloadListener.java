/*
 * Receives each download's status code, id, bytes received and expected size.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload;

public interface DownloadListener {

    void progressUpdate(long downloadStatus, long id, long progressLength, long fileLength);
}
