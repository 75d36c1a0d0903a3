/*
 * Gson model for one submitted answer, holding the link from which its image is downloaded.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSubmissionItem {

    @SerializedName("link")
    @Expose
    public String link;

}
