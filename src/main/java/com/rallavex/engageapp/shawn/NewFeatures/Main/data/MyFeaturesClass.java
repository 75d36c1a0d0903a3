/*
 * Plain holder for a feature entry with an id, name, bitmap, caption and activity class. The
 * holder View is not set by the constructor and starts null.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.data;

import android.graphics.Bitmap;
import android.view.View;

public class MyFeaturesClass {
    public int id;
    public String name;
    public Bitmap img;
    public String caption;
    public Class openAct;
    public MyFeaturesClass(int id, String name, Bitmap img, String caption, Class openAct){
        this.id=id;
        this.name=name;
        this.img=img;
        this.caption=caption;
        this.openAct=openAct;
    }

    public View holder;
}
