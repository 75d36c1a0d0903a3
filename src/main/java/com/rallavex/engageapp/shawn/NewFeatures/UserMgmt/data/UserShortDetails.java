/*
 * Adds an email and an int role; the constructor passes student_id, student_name, img_url and
 * img_url_thumbnail to the UserPicture constructor and keeps email and role here.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data;

import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.UserPicture;

public class UserShortDetails extends UserPicture {
  public String email;
  public int role;
  public UserShortDetails(int student_id, String student_name, String img_url, String img_url_thumbnail, int role, String email) {
    super(student_id, student_name, img_url, img_url_thumbnail);
    this.email = email;
    this.role = role;
  }


}
