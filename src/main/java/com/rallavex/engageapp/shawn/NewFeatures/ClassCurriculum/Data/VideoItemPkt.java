/*
 * Response packet pairing a video material, read from the key material, with an array of note
 * strings from the key notes.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoItemPkt extends BasePacket {
    @SerializedName("material")
    @Expose
    public VideoItem videoItem;

    @SerializedName("notes")
    @Expose
    public String[] notes;
}
