package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.google.gson.annotations.Expose;

/**
 * Request body holding a new password and its confirmation; nothing here checks that the two
 * match.
 */
public class UpdateUserPasswordPkt {
    public UpdateUserPasswordPkt(String new_password, String confirm_password) {
        this.new_password = new_password;
        this.confirm_password = confirm_password;
    }

    @Expose
    public String new_password;
    @Expose
    public String confirm_password;
}
