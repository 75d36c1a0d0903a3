/*
 * Holds one password-change request for Gson; the three @Expose fields go out under their own
 * field names, as none carries @SerializedName.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.google.gson.annotations.Expose;

/**
 * Request body for changing one's own password: the new one, its confirmation and the old one.
 */
public class PasswordUpdatePkt {
    /**
     * Argument order is new, confirm, old; swapping two of the strings still compiles, so check
     * the order at call sites.
     */
    public PasswordUpdatePkt(String new_password, String confirm_password, String old_password) {
        this.new_password = new_password;
        this.confirm_password = confirm_password;
        this.old_password = old_password;
    }

    @Expose
    public String new_password;
    @Expose
    public String confirm_password;
    @Expose
    public String old_password;
}
