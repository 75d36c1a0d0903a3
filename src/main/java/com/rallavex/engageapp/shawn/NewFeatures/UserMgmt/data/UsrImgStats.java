/*
 * Holds four counts, for students, parents, teachers and workers, as public int fields set by the
 * constructor.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data;

public class UsrImgStats {
  public UsrImgStats(int studentsReqPic, int parentsReqPic, int teachersReqPic, int workersReqPic) {
    this.studentsReqPic = studentsReqPic;
    this.parentsReqPic = parentsReqPic;
    this.teachersReqPic = teachersReqPic;
    this.workersReqPic = workersReqPic;
  }

  public int studentsReqPic;
  public int parentsReqPic;
  public int teachersReqPic;
  public int workersReqPic;
}
