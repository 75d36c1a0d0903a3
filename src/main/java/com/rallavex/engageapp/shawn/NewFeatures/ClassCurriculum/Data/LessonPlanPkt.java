/*
 * Response packet for one section's lesson plan, holding the section's keyed details and a
 * resources array that is kept unparsed as a JsonArray for the caller to decode.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonPlanPkt extends BasePacket {
    @SerializedName("section")
    @Expose
    public SectionItemNew sectionNew;

    @SerializedName("resources")
    @Expose
    public JsonArray resources;
}
