/*
 * Plain record of one offline video, holding ids for the item, material, class and download, plus
 * resolution, file name, description, display position, source URL and file size. The constructor
 * sets every field except downloaded, which starts at 0 until a caller updates it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos;

public class OfflineVideoItem {
    public int id;
    public String name;
    public int materialId;
    public int resolution;
    public String filename;
    public String desc;
    public int classId;
    public int displayIndex;
    public String className;
    public String url;
    public long downloaded;
    public long fileSize;
    public int downloadId;


    public OfflineVideoItem(int id, String name, int materialId, int resolution, String filename, String desc, int classId, String className, int displayIndex, String url, long fileSize,int downloadId){
        this.id=id;
        this.name=name;
        this.materialId=materialId;
        this.resolution=resolution;
        this.filename=filename;
        this.desc=desc;
        this.classId=classId;
        this.className=className;
        this.displayIndex=displayIndex;
        this.url=url;
        this.fileSize=fileSize;
        this.downloadId=downloadId;
    }
}
