/*
 * Shows, in its own layout, the bitmap held in the shared static
 * Constants.submission_bitmap_image. It reads that value once on create, so the caller must set it
 * before starting this screen.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.util.Constants;

public class UserSubmissionAnswerDetail extends AppCompatActivity {

    ImageView iv_submission_img_detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersubmission_answer_detail);

        iv_submission_img_detail = findViewById(R.id.iv_submission_img_detail);

        iv_submission_img_detail.setImageBitmap(Constants.submission_bitmap_image);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
