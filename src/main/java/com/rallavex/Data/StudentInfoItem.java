/*
 * Plain data holder for a student's profile, with each field marked @Expose for Gson.
 */
package com.rallavex.Data;

import com.google.gson.annotations.Expose;

public class StudentInfoItem {

    @Expose
    public String father_name;
    @Expose
    public long  dob;
    @Expose
    public int standard;
    @Expose
    public String school_name;
    @Expose
    public String city;
    @Expose
    public String state;
    @Expose
    public String referral_code;

}
