/*
 * Response packet whose file_array key Gson reads into one VideoItem.VideoType file entry.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDldPkt extends BasePacket {
    @SerializedName("file_array")
    @Expose
    public VideoItem.VideoType videoItem;
}
