/*
 * Holds one class row as public fields: class_id, class_name, teacher_name and the int tvPicReqd,
 * each set by the constructor.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data;

public class ClassListCaptureImgItem {
  public int class_id;
  public String class_name;
  public String teacher_name;

  public int tvPicReqd;

  public ClassListCaptureImgItem(int class_id, String class_name, String teacher_name, int tvPicReqd) {
    this.class_id = class_id;
    this.class_name = class_name;
    this.teacher_name = teacher_name;
    this.tvPicReqd = tvPicReqd;
  }
}
