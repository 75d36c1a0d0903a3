/*
 * Converts the positional classes rows of a received packet into ClassListCaptureImgItem objects
 * through getClasses.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassListCaptureImgPkt extends BasePacket {
  @SerializedName("classes")
  @Expose
  public ArrayList<ArrayList<Object>> classes;

  public ArrayList<ClassListCaptureImgItem> getClasses() {
    ArrayList<ClassListCaptureImgItem> classListMyClasses = new ArrayList<>();

    int size = classes.size();
    for (int i = 0; i < size; i++) {
      ArrayList<Object> clsData = classes.get(i);
      // Each row is read as [id, class name, teacher name, tvPicReqd]; Gson parses JSON numbers in
      // an Object list as Double, so they are unboxed as double and then cast, e.g. 12.0 becomes
      // 12.
      classListMyClasses.add(
          new ClassListCaptureImgItem((int) ((double) clsData.get(0)), (String) clsData.get(1), (String) clsData.get(2), (int)((double)clsData.get(3)))
      );
    }
    return classListMyClasses;
  }
}
