package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.google.gson.annotations.Expose;

/**
 * Request body pairing a new contact number with the password; both exposed fields are serialized
 * under their Java names.
 */
public class ContactUpdatePkt {
    @Expose
    public String new_contact;
    @Expose
    public String password;

    public ContactUpdatePkt(String new_contact, String password) {
        this.new_contact = new_contact;
        this.password = password;
    }
}
