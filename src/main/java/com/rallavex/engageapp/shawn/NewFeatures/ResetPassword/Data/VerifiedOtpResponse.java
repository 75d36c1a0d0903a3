/*
 * BasePacket carrying an API key and a user id; VerifiedOtpResponsePkt reads it from the JSON
 * "user" object.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;

public class VerifiedOtpResponse extends BasePacket {

    public String apikey;

    public int user_id;

    public VerifiedOtpResponse(String apikey, int user_id) {
        this.apikey = apikey;
        this.user_id = user_id;
    }
}
