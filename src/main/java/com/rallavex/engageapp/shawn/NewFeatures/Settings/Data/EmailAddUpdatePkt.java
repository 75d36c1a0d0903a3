package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.google.gson.annotations.Expose;

/**
 * Request body pairing a new email address with the password; both exposed fields are serialized
 * under their Java names.
 */
public class EmailAddUpdatePkt {
    @Expose
   public  String new_email;

   @Expose
    public  String password;

    public EmailAddUpdatePkt(String new_email, String password) {
        this.new_email = new_email;
        this.password = password;
    }
}
