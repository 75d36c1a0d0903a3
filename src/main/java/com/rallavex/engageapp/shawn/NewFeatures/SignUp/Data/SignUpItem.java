/*
 * Gson request body for sign-up; the JSON keys are the field names.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;

public class SignUpItem {
    @Expose
    public String contact_number;

    @Expose
    public int institute_id;

    @Expose
    public int otp;


    @Expose
    public String email;

    @Expose
    public String name;

    @Expose
    public String password;

    @Expose
    public String state;

    @Expose
    public String referral_code;


    /**
     * An unset OTP is sent as -1 instead of 0, because Gson writes int fields even when never
     * assigned.
     */
    public SignUpItem() {
        otp = -1;
    }
}
