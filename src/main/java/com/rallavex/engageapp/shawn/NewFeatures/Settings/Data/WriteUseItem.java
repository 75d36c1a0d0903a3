package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.google.gson.annotations.Expose;

/**
 * Three exposed fields, name, email and message, with no constructor, so callers set them
 * directly.
 */
public class WriteUseItem {
    @Expose
   public  String first_name;
    @Expose
   public  String email;
    @Expose
   public  String message;
}
