/*
 * Gson model of one state, with its name and numeric id.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatesItem {
    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("id")
    public int id;

    /**
     * Returns null when "state" is missing. Widgets that call toString, such as ArrayAdapter, show
     * this name.
     */
    @Override
    public String toString() {
        return state;
    }
}
