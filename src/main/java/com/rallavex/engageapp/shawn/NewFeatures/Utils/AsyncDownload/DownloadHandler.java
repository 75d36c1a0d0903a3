/*
 * Downloads offline files listed in OfflineFiles, tracking one current item and reporting progress
 * to a DownloadListener. downloadFile cancels any running task and loads the chosen item; on API
 * 21 and up it then waits for a network callback to start a DownloadTask. getNextDownload picks
 * the next queued item when auto-continue is on. Each DownloadTask resumes the local file with an
 * HTTP Range request, publishes status and byte counts, and stores published statuses other than
 * downloading. At full size it marks the row 4 and notifies the server. Status codes are 0
 * stopped, 1 downloading, 3 failed and 4 completed.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.OfflineVideoItem;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Sqlite.OfflineFiles;
import com.rallavex.engageapp.shawn.Utils.FileHandler;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.shawn.retrofit_interfaces.RallavexAPI;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadHandler{

    private Context context;
    private OfflineFiles offlineFiles;
    /**
     * Re-read from preferences on each getNextDownload call, so a changed setting takes effect.
     */
    private boolean autoContinue;
    private SharedPrefs sharedPrefs;
    /**
     * Read by AsyncDownloadSmallDisplay, where 1 means a download is in progress.
     */
    public int downloadStatus;

    private DownloadItem currDownloadItem;
    private DownloadListener downloadListener;
    private DownloadTask downloadTask;
    /**
     * Kept so the previous registration can be unregistered before a new one is made.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public DownloadHandler(Context context, DownloadListener downloadListener){
        this.context = context;
        this.sharedPrefs = SharedPrefs.getInstance();
        this.autoContinue = sharedPrefs.getDownloadAutoContinue();
        this.offlineFiles = new OfflineFiles(context);
        this.downloadListener = downloadListener;

    }

    public void getNextDownload(){
        autoContinue = sharedPrefs.getDownloadAutoContinue();
        if (autoContinue){
            // Nothing starts when the queue returns null. The queue is read a second time to get
            // the item that is started.
            if (offlineFiles.getNextDownload() != null){
                currDownloadItem = offlineFiles.getNextDownload();
                startCurrentDownload();
            }
        }
    }


    public void downloadFile(long downloadItemId){
        // The running task is cancelled before currDownloadItem is replaced. With no task this
        // does nothing.
        pauseCurrentDownload();
        currDownloadItem = offlineFiles.getDownload(downloadItemId);
        registerConnectivityNetworkMonitorForAPI21AndUp();
    }

    // Starts the download whenever a network becomes available (API 21 and up), otherwise right away
    private void registerConnectivityNetworkMonitorForAPI21AndUp() {
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .build();
            // The previous callback is unregistered before a new one is registered, and a network
            // only starts a task when none is running for the current item.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // A network only starts a task when none exists, the last one was cancelled,
                    // or it has finished, so a network appearing mid-download does not start a
                    // duplicate.
                    if (downloadTask == null || downloadTask.isCancelled()
                            || downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        startCurrentDownload();
                    }
                }
                @Override
                public void onLost(Network network) {
                    Toast.makeText(context,"Download is Interrupted ,Please check your Internet Connection", android.widget.Toast.LENGTH_LONG).show();
                }
            };
            connectivityManager.registerNetworkCallback(request, networkCallback);
        } else {
            startCurrentDownload();
        }
    }

    public void stopCurrentDownloadIfDownloading(long downloadItemId){
        if (currDownloadItem != null && downloadTask != null) {
            if (currDownloadItem.id == downloadItemId) {
                // cancel(true) interrupts the task. The read loop also checks isCancelled, sets
                // status 0 and stops, and onCancelled reports status 0 to the listener.
                downloadTask.cancel(true);
            }
        }
    }

    public void pauseCurrentDownload(){
        if (currDownloadItem != null) {
            if (downloadTask != null) {
                try {
                    // Exceptions from cancelling are ignored, so pausing does not break the
                    // caller.
                    downloadTask.cancel(true);
                } catch (Exception ex) {

                }
            }
        }
    }

    public void startCurrentDownload(){
        if (currDownloadItem != null) {
            try {
                // A fresh task is created each time because an AsyncTask can be executed only
                // once.
                downloadTask = new DownloadTask(context, currDownloadItem, downloadListener);
                downloadTask.execute("");
            } catch (Exception ex) {
                Toast.makeText(context, "An error occurred during download: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Error: Can't find file to download", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the download thread when the last byte arrives. It marks the local row
     * downloaded, then asynchronously posts the class id, size and resolution of the linked video
     * to the server.
     */
    public void updateLocalAndServerDLComplete(long id){
        OfflineFiles files = new OfflineFiles(context);
        // The download row's itemId is the key of the offline video record.
        OfflineVideoItem videoItem = files.getVideoItem(files.getDownload(id).itemId);
        // 4 = downloaded
        files.updateDownloadStatus(id, 4);
        RallavexAPI service = ApiClient.getAPI(context.getResources(), context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("class_id", videoItem.classId);
        jsonObject.addProperty("is_download", 1);
        jsonObject.addProperty("file_size", videoItem.fileSize);
        jsonObject.addProperty("resolution", videoItem.resolution);

        String jsonString = new Gson().toJson(jsonObject);

        Call<BasePacket> call = service.offlineDownloadComplete(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), videoItem.materialId, jsonString);

        call.enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {

            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {

            }
        });
    }

    /**
     * Progress is published as four Longs, in this order: status, download id, bytes so far and
     * expected total.
     */
    public class DownloadTask extends AsyncTask<String, Long, String> {

        private long fileLength = 0;
        /**
         * Mirrors the last published status on the main thread.
         */
        public int downloadingStatus = 0;
        public final static int BUFFER_SIZE = 8192;
        public Context context;
        DownloadItem item;
        DownloadListener downloadListener;
        public FileHandler fileHandler;
        private File downloadedFile;
        private long progressLength;
        private int timeout;
        /**
         * Stays at -1 until createConnection or downloadFile sets a real status.
         */
        private int status;

        public DownloadTask(Context context, DownloadItem downloadItem, DownloadListener downloadListener) {
            this.context = context;
            this.item = downloadItem;
            this.downloadListener = downloadListener;
            this.fileHandler = new FileHandler(context);
            timeout = 9000;
            status = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                downloadFile(item);
            } catch (Exception ex){

                status = 3;
                // mark the download item as failed
                offlineFiles.updateDownloadStatus(item.id, 3);
                setDLStatus(3);
                publishProgress(getDLStatus(), item.id, progressLength, fileLength);
            }
            return "";
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after cancel, telling the listener that the item
            // stopped (0) at its current byte count.
            downloadListener.progressUpdate(0L, item.id, progressLength, fileLength);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate();
            // Forwards all four values to the listener first, then records the status.
            downloadListener.progressUpdate(values[0], values[1], values[2], values[3]);
            downloadingStatus = values[0].intValue();
            int downloadStatus = values[0].intValue();
            int id = values[1].intValue();
            // status is stored whenever it is not "downloading"
            if (values[0].intValue() != 1) {
                offlineFiles.updateDownloadStatus(id, downloadStatus);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute("");
        }

        private void downloadFile(DownloadItem item) throws IOException {

            this.item = item;
            HttpsURLConnection connection = null;
            // Expected total size from the queue row. Completion is detected by exact equality
            // with it.
            fileLength = this.item.fileLength;
            downloadedFile = fileHandler.getLocalFile(this.item.filename);

            if (downloadedFile == null) {
                setDLStatus(3);
                publishProgress(getDLStatus(), item.id, progressLength, fileLength);
            }

            // A file already at full size, for example 1000 of 1000 bytes, is reported complete
            // (4) without opening a connection.
            if (downloadedFile.length() == this.item.fileLength) {
                setDLStatus(4);
                publishProgress(getDLStatus(), item.id, progressLength, fileLength);
                return;
            }

            connection = createConnection(this.item.url);

            // resume from what is already on disk
            connection.setRequestProperty("Range", "bytes=" + downloadedFile.length() + "-");
            // For example, 400 bytes on disk sends bytes=400-. getInputStream opens the
            // connection, so the Range header must be set before it.
            InputStream input = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
            // 206 means the server honoured the range. Any other success code resends the whole
            // file.
            boolean partial = connection.getResponseCode() == HttpsURLConnection.HTTP_PARTIAL;

            progressLength = 0;
            // With 400 bytes on disk and a 206 reply, counting starts at 400. Otherwise it starts
            // at 0, matching the overwritten file.
            if (partial) {
                progressLength += downloadedFile.length();
            }

            // The file is opened in append mode only for a partial response, so the resumed bytes
            // follow the existing ones; a full response overwrites the file.
            FileOutputStream output = new FileOutputStream(downloadedFile, partial);
            try {
                byte data[] = new byte[BUFFER_SIZE];
                int count;
                setDLStatus(1);
                // If the resumed bytes already make up the whole file, status 4 skips the loop.
                if (progressLength == fileLength) {
                    setDLStatus(4);
                }
                int cnt = 0;
                while (getDLStatus().intValue() == 1) {

                    // The status is still 1 here, so the stream ended before fileLength bytes
                    // arrived, which counts as failed.
                    if ((count = input.read(data)) == -1) {
                        setDLStatus(3);
                        break;
                    }
                    progressLength += count;
                    cnt++;
                    // Progress is published every tenth read, at most 10 × 8192 = 81920 bytes
                    // apart, to limit main-thread updates.
                    if (cnt%10 == 0) {
                        publishProgress(getDLStatus(), item.id, progressLength, fileLength);
                    }

                    output.write(data, 0, count);

                    // Checked after the write, so the chunk just read stays on disk for a later
                    // resume.
                    if (isCancelled()) {
                        setDLStatus(0);
                        break;
                    }

                    // Reaching fileLength exactly ends the loop with status 4 and triggers the
                    // local and server completion update.
                    if (progressLength == fileLength) {
                        setDLStatus(4);
                        updateLocalAndServerDLComplete(item.id);
                    }
                }
            } catch (Exception ex) {
                setDLStatus(3);
            } finally {
                // Publishes the final status, which onProgressUpdate stores when it is not 1.
                publishProgress(getDLStatus(), item.id, progressLength, fileLength);
                output.close();
                input.close();
                connection.disconnect();
            }
        }

        private HttpsURLConnection createConnection(String source) throws IOException {
            URL url = new URL(source);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setReadTimeout(timeout /* milliseconds */);
            connection.setConnectTimeout(timeout /* milliseconds */);
            setDLStatus(1);
            return connection;
        }
        /**
         * Returned as Long so it can be passed straight to publishProgress with the other Long
         * values.
         */
        public Long getDLStatus() {
            return (long) status; // 0 = stopped, 1 = downloading, 3 = failed, 4 = completed
        }

        public void setDLStatus(int newDLStatus) {
            status = newDLStatus;
        }
    }
}
