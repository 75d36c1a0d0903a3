/*
 * Request body pairing contact details with an int otp.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;

public class SocialOtpItem {
    @Expose
    public String contact_number;


    @Expose
    public String email;

    @Expose
    public int otp;

}
