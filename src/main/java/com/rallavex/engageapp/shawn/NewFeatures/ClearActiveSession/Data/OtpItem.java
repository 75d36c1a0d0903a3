/*
 * Gson writes contact_number, the one field marked with @Expose, as the JSON body.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.Data;

import com.google.gson.annotations.Expose;

/**
 * Request body of the clear-session OTP calls: the number the OTP is sent to.
 */
public class OtpItem {
    @Expose
    public String contact_number;

}
