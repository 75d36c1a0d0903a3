/*
 * Request body carrying a contact number and an institution id.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data;

import com.google.gson.annotations.Expose;

public class OtpItem {
    @Expose
    public String contact_number;

    @Expose
    public int institution_id;

}
