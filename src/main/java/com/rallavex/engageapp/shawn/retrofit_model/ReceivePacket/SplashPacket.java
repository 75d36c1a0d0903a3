/*
 * Gson data model for the institution branding shown at startup: logo and image URLs, a color
 * scheme, a user picture URL and a tag line. The whole branding block is null when the reply omits
 * "institution". Each value is kept as the raw string the server sends.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashPacket extends BasePacket{

    @SerializedName("institution")
    @Expose
    public Institution institution;

    public class Institution{
        @SerializedName("logo_url")
        @Expose
        public String logo_url;
        /**
         * Kept as raw text, so any conversion to a color value happens in the caller.
         */
        @SerializedName("color_scheme")
        @Expose
        public String color_scheme;
        @SerializedName("image_url")
        @Expose
        public String image_url;
        @SerializedName("user_pic_url")
        @Expose
        public String user_pic_url;
        @SerializedName("tag_line")
        @Expose
        public String tag_line;
    }
}
