/*
 * Shows one user's profile to an admin and lets the admin edit that user's contact details and set
 * a new password. The user id and role come from the launching intent. onResume fetches the
 * profile through loadPage. populatePage fills the fields only once both the data flag and the
 * inherited animation flag are set, whichever arrives last. Tap ids wired in initView route to
 * clickCallback, which toggles the edit modes through isEdit and isPasswordEdit or sends update
 * requests, while the profile picture arrives separately through imgDLCompleteCallback.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.AdminUserUpdateAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.AdminProfileData;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.AdminUpdateUserProfilePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.UpdateUserPasswordPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.User;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.NewUtils.ImgDLCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageHandler;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminUserUpdate extends AdminUserUpdateAnim implements ClickCallback, ImgDLCallback {
    /**
     * Profile from the latest successful fetch; it stays null until loadPage's response arrives,
     * and populatePage returns early without filling any field while it is null.
     */
    public User user;
    /**
     * Id of the user being viewed, read from the "user_id" extra; every request and the image
     * lookup use it.
     */
    public int user_id;
    /**
     * Role code from the extras, used here only for the toolbar title; the role label on the page
     * comes from the fetched user instead.
     */
    public int role;
    public String user_name;
    public ScrollView svData;

    EditText etUpdateName, etUpdateEmail, etUpdateContact, etNewPass, etRePass, etUpdateEmergencyContact, etUpdateUserAddress;
    LinearLayout llUpdateUserProfile, llUserProfile, llUserPasswordUpdate, llIdProof, llAddressProof, llProofs;
    TextView tvName, tvEmail, tvContactNo, tvRole, tvInstituteName;
    Button btUpdateProfile, btChangePass;
    View rlChangeImgArea, ivViewNewPass, ivViewRePass;
    ImageView ivEditNow, ivPassEdit, ivUserPictureDisp;

    /**
     * True means the next tap on the edit icon opens the profile fields for editing, and false
     * means it locks them again. It starts true because onCreate leaves the fields read-only.
     */
    boolean isEdit = true;
    /**
     * Same toggle for the two password fields and the ivPassEdit icon.
     */
    boolean isPasswordEdit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_profile);
        Bundle extras = getIntent().getExtras();

        // Without extras, user_id and role stay at their default value 0.
        if (extras != null) {
            user_id = extras.getInt("user_id");
            role = extras.getInt("role");
        } else {
            bundleError();
        }

        // Views must be bound before the toolbar setup and the two disable calls below, which use
        // them directly.
        initView();
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, StaticHelperFunctions.getUserRole(role) + " Profile", Toolbars.BTM_NONE, R.array.mainNavBar);
        // Both sections start read-only, which matches isEdit and isPasswordEdit starting as true.
        disableUserEdit();
        disablePasswordEdit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the page shows fresh data after the user returns from
        // another screen, such as the one opened through tap id 1.
        loadPage();
    }

    public void loadPage() {
        // The call is asynchronous; on Android, Retrofit delivers onResponse or onFailure on the
        // main thread, so these callbacks can update views.
        apiService.getUserProfileData(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), user_id).enqueue(new Callback<AdminProfileData>() {

            @Override
            public void onResponse(Call<AdminProfileData> call, Response<AdminProfileData> response) {
                if (response.isSuccessful()) {
                    AdminProfileData userData = response.body();
                    user = userData.getUser();
                    user_name = user.getName();
                    // Sets the data half of the two-part gate; the other half needs a call with
                    // animFinished set to true.
                    populatePage(true, false);
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<AdminProfileData> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Each flag stays set once set, so the two calls can arrive in either order. The page is
     * filled on the call that completes the pair, and again on any later call once both are set,
     * such as a reload from onResume.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {

        if (dataRecv) {
            isDataRecv = true;
        }

        if (animFinished) {
            isAnimFinished = true;
        }

        if (isDataRecv && isAnimFinished) {
            // Requests the picture before the null check, so the image callback still fires when
            // no profile was parsed.
            new UserImageHandler(this, this).getUser(user_id, this, 1);

            if (user == null) return;
            etUpdateName.setText(user.getName());
            etUpdateEmail.setText(user.getEmail());
            etUpdateContact.setText(user.getContactNumber());
            etUpdateEmergencyContact.setText(user.getContactNumber2());
            etUpdateUserAddress.setText(user.getAddress());

            tvName.setText(user.getName());
            tvEmail.setText(user.getEmail());
            tvContactNo.setText(user.getContactNumber());

            // Maps role codes 0 to 4 to labels; any other code leaves tvRole with its previous
            // text.
            if (user.getRole() == 0) {
                tvRole.setText("Tutor");
            } else if (user.getRole() == 1) {
                tvRole.setText("Student");
            } else if (user.getRole() == 2) {
                tvRole.setText("Admin");
            } else if (user.getRole() == 3) {
                tvRole.setText("Inst Admin");
            } else if (user.getRole() == 4) {
                tvRole.setText("Parent");
            }

            // The ID and address proof rows are made visible only for role 0, and this code never
            // hides them again.
            if (user.getRole() == 0) {
                llProofs.setVisibility(View.VISIBLE);
            }

            animateDataIn();
        }
    }

    /**
     * Sends the five editable fields as they read at tap time, serialized by Gson into a JSON
     * string. On success only a toast shows: edit mode stays open, and the header text views keep
     * the old values until the next loadPage.
     */
    public void updateUserProfile() {
        // Argument order is email, name, contact, emergency contact, address.
        AdminUpdateUserProfilePkt pkt = new AdminUpdateUserProfilePkt(etUpdateEmail.getText().toString(), etUpdateName.getText().toString(),
                etUpdateContact.getText().toString(), etUpdateEmergencyContact.getText().toString(), etUpdateUserAddress.getText().toString());

        Gson gson = new Gson();
        String json = gson.toJson(pkt);

        apiService.editUserProfileUpdate(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), user_id, json).enqueue(new Callback<BasePacket>() {

            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(AdminUserUpdate.this, "Profile Updated", Toast.LENGTH_LONG).show();
                } else {
                    showApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Sends the new password and its retyped copy together; on success disablePasswordEdit wipes
     * both fields and locks them.
     */
    public void updateUserPassword() {
        UpdateUserPasswordPkt pkt = new UpdateUserPasswordPkt(etNewPass.getText().toString(), etRePass.getText().toString());

        Gson gson = new Gson();
        String json = gson.toJson(pkt);

        apiService.editUserPasswordUpdate(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), user_id, json).enqueue(new Callback<BasePacket>() {

            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(AdminUserUpdate.this, "Password Updated", Toast.LENGTH_LONG).show();
                    disablePasswordEdit();
                } else {
                    showApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * setFocusableInTouchMode(true) also makes each field focusable, which undoes the
     * setFocusable(false) applied by disableUserEdit; the green border marks the editable state.
     */
    public void editUserInfo() {
        etUpdateName.setFocusableInTouchMode(true);
        etUpdateName.setBackground(getResources().getDrawable(R.drawable.et_green_border_bkg));
        etUpdateName.setCursorVisible(true);

        etUpdateEmail.setFocusableInTouchMode(true);
        etUpdateEmail.setBackground(getResources().getDrawable(R.drawable.et_green_border_bkg));
        etUpdateEmail.setCursorVisible(true);

        etUpdateContact.setFocusableInTouchMode(true);
        etUpdateContact.setBackground(getResources().getDrawable(R.drawable.et_green_border_bkg));
        etUpdateContact.setCursorVisible(true);

        etUpdateEmergencyContact.setFocusableInTouchMode(true);
        etUpdateEmergencyContact.setBackground(getResources().getDrawable(R.drawable.et_green_border_bkg));
        etUpdateEmergencyContact.setCursorVisible(true);

        etUpdateUserAddress.setFocusableInTouchMode(true);
        etUpdateUserAddress.setBackground(getResources().getDrawable(R.drawable.et_green_border_bkg));
        etUpdateUserAddress.setCursorVisible(true);

        btUpdateProfile.setVisibility(View.VISIBLE);
    }

    public void editPassword() {
        etNewPass.setFocusableInTouchMode(true);
        etNewPass.setBackground(getResources().getDrawable(R.drawable.et_green_border_bkg));
        etNewPass.setCursorVisible(true);

        etRePass.setFocusableInTouchMode(true);
        etRePass.setBackground(getResources().getDrawable(R.drawable.et_green_border_bkg));
        etRePass.setCursorVisible(true);

        btChangePass.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses editUserInfo. Both focus flags are cleared so the fields cannot take focus by touch
     * or keyboard, and the update button is hidden so nothing is sent while the section is locked.
     * Unlike disablePasswordEdit, the text is kept.
     */
    public void disableUserEdit() {
        etUpdateName.setFocusable(false);
        etUpdateName.setFocusableInTouchMode(false);
        etUpdateName.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
        etUpdateName.setCursorVisible(false);

        etUpdateEmail.setFocusable(false);
        etUpdateEmail.setFocusableInTouchMode(false);
        etUpdateEmail.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
        etUpdateEmail.setCursorVisible(false);

        etUpdateContact.setFocusable(false);
        etUpdateContact.setFocusableInTouchMode(false);
        etUpdateContact.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
        etUpdateContact.setCursorVisible(false);

        etUpdateEmergencyContact.setFocusable(false);
        etUpdateEmergencyContact.setFocusableInTouchMode(false);
        etUpdateEmergencyContact.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
        etUpdateEmergencyContact.setCursorVisible(false);

        etUpdateUserAddress.setFocusable(false);
        etUpdateUserAddress.setFocusableInTouchMode(false);
        etUpdateUserAddress.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
        etUpdateUserAddress.setCursorVisible(false);

        btUpdateProfile.setVisibility(View.GONE);
    }

    public void disablePasswordEdit() {
        etNewPass.setFocusable(false);
        etNewPass.setFocusableInTouchMode(false);
        etNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
        // Clearing the text keeps a typed password from staying on screen after the section is
        // locked or after a successful update.
        etNewPass.getText().clear();
        etNewPass.setCursorVisible(false);

        etRePass.setFocusable(false);
        etRePass.setFocusableInTouchMode(false);
        etRePass.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
        etRePass.getText().clear();
        etRePass.setCursorVisible(false);

        btChangePass.setVisibility(View.GONE);
    }

    /**
     * Shows a toast whose content is the custom_toast_layout view instead of plain text.
     */
    public void displayToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) findViewById(R.id.rlToast));
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.show();
    }

    public void initView() {
        etUpdateName = findViewById(R.id.etUpdateName);
        etUpdateEmail = findViewById(R.id.etUpdateEmail);
        etUpdateContact = findViewById(R.id.etUpdateContact);
        btUpdateProfile = findViewById(R.id.btUpdateProfile);
        etNewPass = findViewById(R.id.etNewPass);
        etRePass = findViewById(R.id.etRePass);
        btChangePass = findViewById(R.id.btChangePass);
        llUpdateUserProfile = findViewById(R.id.llUpdateUserProfile);
        llUserProfile = findViewById(R.id.llUserProfile);
        llUserPasswordUpdate = findViewById(R.id.llUserPasswordUpdate);

        etUpdateEmergencyContact = findViewById(R.id.etUpdateEmergencyContact);
        etUpdateUserAddress = findViewById(R.id.etUpdateUserAddress);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvContactNo = findViewById(R.id.tvContactNo);
        tvInstituteName = findViewById(R.id.tvInstituteName);
        ivUserPictureDisp = findViewById(R.id.ivUserPictureDisp);

        tvRole = findViewById(R.id.tvRole);
        ivViewNewPass = findViewById(R.id.ivViewNewPass);
        ivViewRePass = findViewById(R.id.ivViewRePass);


        svData = findViewById(R.id.svData);

        ivEditNow = findViewById(R.id.ivEditNow);
        rlChangeImgArea = findViewById(R.id.rlChangeImgArea);
        ivPassEdit = findViewById(R.id.ivPassEdit);
        llIdProof = findViewById(R.id.llIdProof);
        llAddressProof = findViewById(R.id.llAddressProof);
        llProofs = findViewById(R.id.llProofs);


        // The numbers passed here match the branches of clickCallback, and this activity is passed
        // as the callback target.
        rlChangeImgArea.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, rlChangeImgArea, 0.8f, 1.0f));
        ivEditNow.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, ivEditNow, 0.8f, 1.0f));
        btUpdateProfile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 3, btUpdateProfile, 0.8f, 1.0f));
        btChangePass.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 4, btChangePass, 0.8f, 1.0f));
        ivPassEdit.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 5, ivPassEdit, 0.8f, 1.0f));
        // The eye icons use a plain click listener instead, toggling the masking on the paired
        // password field.
        setOnClick(ivViewNewPass, etNewPass);
        setOnClick(ivViewRePass, etRePass);

        llIdProof.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 6, llIdProof, 0.8f, 1.0f));
        llAddressProof.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 7, llAddressProof, 0.8f, 1.0f));

    }

    /**
     * Flips masking on the field. With no transformation set, the text is masked and the icon is
     * dimmed to 0.3 alpha; otherwise the mask is removed and the icon returns to full alpha. The
     * icon's own id feeds the double-click guard.
     */
    private void setOnClick(View view, EditText et) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticHelperFunctions.isDoubleClick(v.getId())) return;

                if (et.getTransformationMethod() == null) {
                    et.setTransformationMethod(new PasswordTransformationMethod());
                    v.setAlpha(0.3f);
                } else {
                    et.setTransformationMethod(null);
                    v.setAlpha(1);
                }
            }
        });
    }

    @Override
    public void imgDLCompleteCallback(int id, UserSQL userSQL, int status) {
        if (status == 1) {
            ByteArrayInputStream res = new ByteArrayInputStream(userSQL.imgBytes);
            ivUserPictureDisp.setImageBitmap(BitmapFactory.decodeStream(res));
        } else {
            ivUserPictureDisp.setImageDrawable(getResources().getDrawable(R.drawable.default_picture));
        }
    }

    @Override
    public void clickCallback(int id) {
        if (id == 1) {
            if (StaticHelperFunctions.isDoubleClick(rlChangeImgArea.getId())) return;
            animateActivityOut(106);
        } else if (id == 2) {
            if (StaticHelperFunctions.isDoubleClick(ivEditNow.getId())) return;
            if (isEdit) {
                editUserInfo();
                isEdit = false;
            } else {
                disableUserEdit();
                isEdit = true;
            }
        } else if (id == 3) {
            if (StaticHelperFunctions.isDoubleClick(btUpdateProfile.getId())) return;
            updateUserProfile();
        } else if (id == 4) {
            if (StaticHelperFunctions.isDoubleClick(btChangePass.getId())) return;
            updateUserPassword();
        } else if (id == 5) {
            if (StaticHelperFunctions.isDoubleClick(ivPassEdit.getId())) return;
            if (isPasswordEdit) {
                editPassword();
                isPasswordEdit = false;
            } else {
                disablePasswordEdit();
                isPasswordEdit = true;
            }
        } else if (id == 6) {
            // Ids 6 and 7 come from the proof rows and only show a toast.
            if (StaticHelperFunctions.isDoubleClick(rlChangeImgArea.getId())) return;
            Toast.makeText(this, "This feature is currently disabled", Toast.LENGTH_LONG).show();
        } else if (id == 7) {
            if (StaticHelperFunctions.isDoubleClick(rlChangeImgArea.getId())) return;
            Toast.makeText(this, "This feature is currently disabled", Toast.LENGTH_LONG).show();
        }
    }
}
