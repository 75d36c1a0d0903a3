/*
 * Gson fills code and message from the keys of the same names; subclasses inherit both getters.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The status part that every server answer carries. Subclasses declare their own payload.
 */
public class BasePacket {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
