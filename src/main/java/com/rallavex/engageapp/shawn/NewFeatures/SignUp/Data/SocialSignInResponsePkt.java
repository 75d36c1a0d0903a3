/*
 * Social sign-in response with the same "user" shape as SignUpResponsePkt.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialSignInResponsePkt {
    @Expose
    @SerializedName("user")
    public SignUpResponseItem signUpResponseItem;

}
