/*
 * Shows another user's profile to an admin: onCreate reads user_id and role, binds views and
 * buttons, and each onResume fetches the profile through apiService. The answer fills user and
 * reports data to populatePage, which also waits for the toolbar animation before filling the
 * text, picking the picture and animating in. The picture comes through UserImageHandler, with
 * this activity as its ImgDLCallback, and either the image bytes or the default drawable end up in
 * ivUserPictureDisp. The two buttons report codes 1 and 2 to clickCallback, which maps them to
 * PROFILE_UPDATE and SCHEDULE.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.ViewProfileAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.AdminProfileData;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.User;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.NewUtils.ImgDLCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageHandler;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.io.ByteArrayInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Read-only profile of one user (user_id and role from the extras), for an admin. From here the
 * admin opens the user's edit screen (PROFILE_UPDATE) or monthly schedule (SCHEDULE).
 */
public class ViewProfileAct extends ViewProfileAnim implements ClickCallback, ImgDLCallback {

    public ScrollView svData;
    User user;

    ImageView ivUserPictureDisp;
    TextView tvName, tvRole, tvEmail, tvContactNo, tvContactNo2, tvAddress;
    View tvBtnEditProfile, tvBtnSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras at all, user_id and role keep their existing values and bundleError
            // is called instead.
            user_id = extras.getInt("user_id");
            role = extras.getInt("role");
        } else {
            bundleError();
        }

        svData = findViewById(R.id.svData);
        ivUserPictureDisp = findViewById(R.id.ivUserPictureDisp);
        tvName = findViewById(R.id.tvName);
        tvRole = findViewById(R.id.tvRole);
        tvEmail = findViewById(R.id.tvEmail);
        tvContactNo = findViewById(R.id.tvContactNo);
        tvContactNo2 = findViewById(R.id.tvContactNo2);
        tvAddress = findViewById(R.id.tvAddress);
        tvBtnEditProfile = findViewById(R.id.tvBtnEditProfile);
        tvBtnSchedule = findViewById(R.id.tvBtnSchedule);

        // The numbers 1 and 2 are the types clickCallback receives; they are local to this screen,
        // not stage codes.
        tvBtnEditProfile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, tvBtnEditProfile, 0.85f));
        tvBtnSchedule.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, tvBtnSchedule, 0.85f));

        // The title uses the role passed in the extras, while tvRole later shows the role from the
        // fetched profile.
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, StaticHelperFunctions.getUserRole(role) + " Profile", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so changes made in the edit screen show on return.
        loadPage();
    }

    public void loadPage() {
        // Sends the signed-in user's api key and org id, with user_id from the extras as the
        // profile to fetch.
        apiService.getUserProfileData(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), user_id).enqueue(new Callback<AdminProfileData>() {
            @Override
            public void onResponse(Call<AdminProfileData> call, Response<AdminProfileData> response) {
                if (response.isSuccessful()) {
                    // getUser may give null, and populatePage then leaves the fields as they were
                    // but still animates in.
                    user = response.body().getUser();
                    populatePage(true, false);
                } else {
                    // HTTP errors go to handleApiError with the status code and network failures
                    // go to connFailure below; neither path calls populatePage.
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<AdminProfileData> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            if (user != null) {
                tvName.setText(user.getName());
                tvRole.setText(StaticHelperFunctions.getUserRole(user.getRole()));
                tvEmail.setText(user.getEmail());
                tvContactNo.setText(user.getContactNumber());
                tvContactNo2.setText(user.getContactNumber2());
                tvAddress.setText(user.getAddress());

                // The picture comes from the local cache, or is fetched when its url is new.
                if (user.getUrl() != null && !user.getUrl().isEmpty()) {
                    // Only a cached copy holding bytes is shown here; otherwise the picture is
                    // left to UserImageHandler, which was given this activity.
                    UserSQL cached = new UserImageHandler(this, this).getUser(user_id, user.getUrl(), this, 1);
                    if (cached != null && cached.imgBytes != null && cached.imgBytes.length > 0)
                        imgDLCompleteCallback(1, cached, 1);
                }
            }
            // Runs even when user is null, so the content slides in with its fields unfilled.
            animateDataIn();
        }
    }

    @Override
    public void imgDLCompleteCallback(int index, UserSQL userSQL, int status) {
        // Status 1 with non-empty bytes decodes them; a failure, a null user or an empty array
        // shows default_picture instead, so an earlier picture does not stay.
        if (status == 1 && userSQL != null && userSQL.imgBytes != null && userSQL.imgBytes.length > 0) {
            ivUserPictureDisp.setImageBitmap(BitmapFactory.decodeStream(new ByteArrayInputStream(userSQL.imgBytes)));
        } else {
            ivUserPictureDisp.setImageDrawable(getResources().getDrawable(R.drawable.default_picture));
        }
    }

    @Override
    public void clickCallback(int type) {
        // Returns early when isDoubleClick(0) reports true, so such a tap starts no transition.
        if (StaticHelperFunctions.isDoubleClick(0)) return;
        if (type == 1) {
            animateActivityOut(PROFILE_UPDATE);
        } else if (type == 2) {
            animateActivityOut(SCHEDULE);
        }
    }
}
