/*
 * Gson sign-up body without an otp field, with an int role; the JSON keys are the field names.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;

public class SignUpNoOtpItem {
    @Expose
    public String contact_number;

    @Expose
    public int role;

    @Expose
    public int institute_id;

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

}
