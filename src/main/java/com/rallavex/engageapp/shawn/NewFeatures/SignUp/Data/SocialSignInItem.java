/*
 * Social sign-in body: two token strings and institute_id.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;

public class SocialSignInItem {
    @Expose
    public String id_token;

    @Expose
    public String facebook_token;

    @Expose
    public int institute_id;
}
