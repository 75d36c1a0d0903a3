/*
 * Wraps the signed-up user under the "user" key.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpResponsePkt {
    @Expose
    @SerializedName("user")
    public SignUpResponseItem signUpResponseItem;
}
