/*
 * Gson data model for a version check reply, with the version details nested under "payload".
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionPkt extends BasePacket{

    @SerializedName("payload")
    @Expose
    public VersionInfo versionInfo;
    public class VersionInfo{
        public int  id;
        public String name;
        public int version;
        public int is_force_update;
    }
}
