/*
 * Request body carrying a user's editable profile fields (email, name, two contact numbers,
 * address), filled in one go by the constructor.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.google.gson.annotations.Expose;

public class AdminUpdateUserProfilePkt {
    public AdminUpdateUserProfilePkt(String email, String name, String contact_number, String contact_number_2, String address) {
        this.email = email;
        this.name = name;
        this.contact_number = contact_number;
        this.contact_number_2 = contact_number_2;
        this.address = address;
    }

    @Expose
    public String email;
    @Expose
    public String name;
    @Expose
    public String contact_number;
    @Expose
    public String contact_number_2;
    @Expose
    public String address;
}
