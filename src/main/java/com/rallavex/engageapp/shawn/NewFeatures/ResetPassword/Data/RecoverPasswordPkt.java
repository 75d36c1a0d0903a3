/*
 * Response wrapper: Gson reads its JSON "payload" object into an AccountListPkt.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data;

import com.rallavex.engageapp.shawn.NewFeatures.Login.data.AccountListPkt;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecoverPasswordPkt {

    @Expose
    @SerializedName("payload")
    public AccountListPkt accountListpkt;
}
