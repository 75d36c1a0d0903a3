/*
 * Response that adds the "exams" list, read into selectExamItems, to the fields inherited from
 * BasePacket.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SelectExamPkt extends BasePacket {
    @Expose
    @SerializedName("exams")
    public ArrayList<SelectExamItem> selectExamItems;
}
