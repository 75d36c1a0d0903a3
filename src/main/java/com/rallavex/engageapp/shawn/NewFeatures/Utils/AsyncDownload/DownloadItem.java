/*
 * Holds one row of the download queue: ids, names, source URL, type data, status, expected byte
 * size and timing fields.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload;

public class DownloadItem{

    public long id;
    public String name;
    public String filename;
    public String url;
    public int type;
    public String type_dat;
    public int status;
    /**
     * Expected size in bytes. DownloadTask treats a transfer as complete only when the byte count
     * equals it exactly.
     */
    public long fileLength;
    public int downloadTime;
    public long startDate;
    public long finishDate;
    public long itemId; // separate id that identifies the item itself, eg the offline video
    public long downloaded;

    /**
     * Parameter order differs from field order, with itemId coming right after type_dat.
     * downloaded is left at 0.
     */
    public DownloadItem(long id, String name, String filename, String url, int type, String type_dat, long itemId, int status, long fileLength, int downloadTime, long startDate, long finishDate){

        this.id = id;
        this.name = name;
        this.filename = filename;
        this.url = url;
        this.type = type;
        this.type_dat = type_dat;
        this.itemId = itemId;
        this.status = status;
        this.fileLength = fileLength;
        this.downloadTime = downloadTime;
        this.startDate = startDate;
        this.finishDate = finishDate;

    }
}
