/*
 * Plain holder for a named item with a bitmap, a caption and an activity class to open. The
 * three-argument constructor leaves openAct null, so callers must check it before starting an
 * activity.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.data;

import android.graphics.Bitmap;

public class MasterClassData {
    public String name;
    public Bitmap img;
    public String caption;
    public Class openAct;
    public MasterClassData(String name, Bitmap img, String caption, Class openAct){
        this.name=name;
        this.img=img;
        this.caption=caption;
        this.openAct=openAct;
    }

    public MasterClassData(String name, Bitmap img, String caption){
        this.name=name;
        this.img=img;
        this.caption=caption;
    }
}
