/*
 * Response packet carrying one BundleItem read from the JSON "bundle" key.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.SerializedName;

public class BundlePkt extends BasePacket {
    @SerializedName("bundle")
    public BundleItem bundle;

}
