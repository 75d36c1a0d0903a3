/*
 * Gson model carrying a single attempt_id number read from the server's JSON.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineTestAttemptItem {

    @SerializedName("attempt_id")
    @Expose
    public int attempt_id;

}
