/*
 * Received packet whose img_stats integer list getCnt regroups by position into a UsrImgStats.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsrImgStatsPkt extends BasePacket {
  @Expose
  @SerializedName("img_stats")
  ArrayList<Integer> stats;

  /**
   * Index 1 maps to students, 3 to parents, 0 to teachers and 2 to workers; a list with fewer than
   * four entries throws.
   */
  public UsrImgStats getCnt() {
    return new UsrImgStats(
        stats.get(1),
        stats.get(3),
        stats.get(0),
        stats.get(2)
    );
  }
}
