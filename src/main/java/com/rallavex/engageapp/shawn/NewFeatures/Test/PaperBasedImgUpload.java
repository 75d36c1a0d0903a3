/*
 * Screen that only inflates the activity_paper_based_img_upload layout and has no logic of its
 * own.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rallavex.engageapp.R;

public class PaperBasedImgUpload extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_based_img_upload);
    }
}
