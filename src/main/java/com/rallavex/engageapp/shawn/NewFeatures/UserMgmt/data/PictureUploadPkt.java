/*
 * Received packet that adds one field, img_url, which Gson fills from the JSON key of the same
 * name.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PictureUploadPkt extends BasePacket {
  @Expose
  @SerializedName("img_url")
  public String img_url;
}
