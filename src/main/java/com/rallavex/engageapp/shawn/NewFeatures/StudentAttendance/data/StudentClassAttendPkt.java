/*
 * Receives the packet whose "info", "overall" and "monthly" arrays are handed on to
 * StudentClassAttend.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentClassAttendPkt extends BasePacket {

    @Expose
    @SerializedName("overall")
    private JsonArray overall;

    @Expose
    @SerializedName("info")
    private JsonArray info;

    @Expose
    @SerializedName("monthly")
    private JsonArray monthly;

    /**
     * Builds a new StudentClassAttend on each call. Note that the argument order (info, overall,
     * monthly) differs from the field order.
     */
    public StudentClassAttend getStudentClassAttend(){

        return new StudentClassAttend(this.info,this.overall,this.monthly);
    }

}
