/*
 * Response listing states under "states", plus the BasePacket fields.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatesPkt extends BasePacket {
    @Expose
    @SerializedName("states")
    public ArrayList<StatesItem> states;
}
