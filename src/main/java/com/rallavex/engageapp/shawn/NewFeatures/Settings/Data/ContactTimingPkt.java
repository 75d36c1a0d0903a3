/*
 * Pairs a flavor name with a timing string; it extends BasePacket and has no Gson annotations, so
 * it uses the field names as keys.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;

public class ContactTimingPkt extends BasePacket {
 public String flavorName;
    public String timing;

    public ContactTimingPkt(String flavorName, String timing) {
        this.flavorName = flavorName;
        this.timing = timing;
    }
}
