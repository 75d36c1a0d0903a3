/*
 * Request body with the new password, its confirmation, the OTP and the contact number.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data;

import com.google.gson.annotations.Expose;

public class ResetPasswordItem {
    @Expose
    public String password;
    @Expose
    public String confirm_password;
    @Expose
    public String otp;
    @Expose
    public String contact_number;
}
