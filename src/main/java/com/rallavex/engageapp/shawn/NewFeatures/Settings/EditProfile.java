/*
 * Runs the profile settings screen: it shows the signed-in user's name, email, contact number and
 * picture, and lets the user change their password. initView binds the views and gives each
 * touchable panel or button a numeric id that clickCallback dispatches on. The password change is
 * checked locally and then posted through apiService, and the reply updates the form. populatePage
 * fills the text only once both the data flag and the animation flag are set. The eye icons switch
 * their paired fields between masked and plain text.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.EditProfileAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.ContactUpdatePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.EmailAddUpdatePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.PasswordUpdatePkt;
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

public class EditProfile extends EditProfileAnim implements ImgDLCallback, ClickCallback {

    //Data
    UserImageHandler handler;

    //Boolean
    boolean showPassExpandable = false, showContactExpandable = false, showEmailExpandable = false, isShowPass = false;

    //Layout
    public RelativeLayout rlData;
    /**
     * The ll* panels come in pairs: llEdit* is the tappable header and llPassword, llContact and
     * llEmail are the panels it expands.
     */
    LinearLayout llPassword, llContact, llEmail, llEditPassword, llEditContactNo, llEditEmailtAdd, llChange, llUpdateProfile;
    Button btChangePass, btChangeContact, btChangeEmail;

    //TextView
    TextView tvName, tvEmail, tvInstituteName, tvContactNo;

    //ImageView
    ImageView ivUserPicture, ivViewNewPass, ivViewRePass, ivViewOldPass, ivViewPass, ivViewEmailPass;

    //EditText
    EditText etNewPass, etRePass, etOldPass, etNewContact, etCheckPass, etEmail, etVerifyPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initTopToolbar(EditProfile.this, Toolbars.SIMPLE_TOOLBAR, "Edit Profile", Toolbars.BTM_NONE, R.array.mainNavBar);
        initView();
        // Each eye icon is bound to the one password field it reveals or hides.
        setOnClick(ivViewNewPass, etNewPass);
        setOnClick(ivViewRePass, etRePass);
        setOnClick(ivViewOldPass, etOldPass);
        setOnClick(ivViewPass, etCheckPass);
        setOnClick(ivViewEmailPass, etVerifyPass);
    }

    private void setOnClick(View v, EditText et) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleClick is keyed by the view id, so a quick second tap on the same icon is
                // dropped before it can flip the state back.
                if (StaticHelperFunctions.isDoubleClick(v.getId())) {
                    return;
                }
                // When isShowPass is set, the field is masked again and the icon is dimmed to 0.3
                // alpha. Otherwise the transformation is removed so the text shows in plain form,
                // and the icon goes to full opacity.
                if (isShowPass) {
                    et.setTransformationMethod(new PasswordTransformationMethod());
                    v.setAlpha(0.3f);
                } else {
                    et.setTransformationMethod(null);
                    v.setAlpha(1.0f);
                }
                isShowPass = !isShowPass;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the user's picture again on every resume and passes this activity as the
        // callback, so the result lands in imgDLCompleteCallback with the 1 given here.
        handler.getUser(sharedPrefs.getUserId(), EditProfile.this, 1);
        // The text shown comes from sharedPrefs rather than from this fetch, so the data flag is
        // set at once and the page fills as soon as the animation flag is also set.
        populatePage(true, false);
    }

    /**
     * Both flags stay set between calls, so whichever of the data call and the animation call
     * comes second triggers the fill. For example, populatePage(true, false) followed by
     * populatePage(false, true) fills the page on the second call.
     */
    public void populatePage(boolean isReceivedData, boolean isAnim) {
        if (isReceivedData) {
            isDataRecv = true;
        }
        if (isAnim) {
            isAnimFinished = true;
        }
        if (isDataRecv && isAnimFinished) {
            tvName.setText(sharedPrefs.getName());
            tvEmail.setText(sharedPrefs.getUserEmail());
            tvContactNo.setText(sharedPrefs.getUserContact() + "");
            animateDataIn();
        }
    }

    public void sendPassUpdateRequest(String newPass, String rePass, String oldPass) {
        // Gson serializes the three fields into one JSON string, which is sent along with the API
        // key and organisation id.
        String json = new Gson().toJson(new PasswordUpdatePkt(newPass, rePass, oldPass));
        Call<BasePacket> call = apiService.passUpdateRequest(sharedPrefs.getApiKey(),
                sharedPrefs.getOrgId(), json);
        call.enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                if (response.isSuccessful()) {
                    // On success the old-password field loses any red error border left by an
                    // earlier failed attempt.
                    etOldPass.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
                    // Resetting the flag together with hiding llPassword keeps them in step, so
                    // the next tap on id 1 opens the panel instead of closing it.
                    showPassExpandable = false;
                    etNewPass.getText().clear();
                    etRePass.getText().clear();
                    etOldPass.getText().clear();
                    llPassword.setVisibility(View.GONE);
                    Toast.makeText(EditProfile.this, "Password Updated", Toast.LENGTH_LONG).show();
                } else {
                    // Any non-2xx reply goes to showApiError and is then shown to the user as a
                    // wrong old password, with a red border on that field.
                    showApiError(response.code(), response.errorBody());
                    etOldPass.setBackground(getResources().getDrawable(R.drawable.et_red_border_bkg));
                    Toast.makeText(EditProfile.this, "Password incorrect", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                // A network or parse failure reaches only connFailure; the form fields and the
                // open panel stay as they were.
                connFailure(t.getMessage());
            }
        });
    }

    public void sendNewContactUpdateRequest(String contact, String password) {
        String json = new Gson().toJson(new ContactUpdatePkt(contact, password));
    }

    public void sendEmailUpdateRequest(String email, String password) {
        String json = new Gson().toJson(new EmailAddUpdatePkt(email, password));
    }

    @Override
    public void imgDLCompleteCallback(int status, UserSQL userSQL, int solver) {
        // Only a solver of 1 decodes userSQL.imgBytes into a bitmap; any other value shows the
        // default picture. The status argument is not read here.
        if (solver == 1) {
            ByteArrayInputStream bis = new ByteArrayInputStream(userSQL.imgBytes);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            ivUserPicture.setImageBitmap(bitmap);
        } else {
            ivUserPicture.setImageResource(R.drawable.default_picture);
        }
    }

    public void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvInstituteName = (TextView) findViewById(R.id.tvInstituteName);
        ivUserPicture = (ImageView) findViewById(R.id.ivUserPicture);
        llEditPassword = (LinearLayout) findViewById(R.id.llEditPassword);
        llPassword = (LinearLayout) findViewById(R.id.llPassword);
        llContact = (LinearLayout) findViewById(R.id.llContact);
        llEditContactNo = (LinearLayout) findViewById(R.id.llEditContactNo);
        llEditEmailtAdd = (LinearLayout) findViewById(R.id.llEditEmailtAdd);
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        tvContactNo = (TextView) findViewById(R.id.tvContactNo);

        btChangePass = (Button) findViewById(R.id.btChangePass);
        etNewPass = (EditText) findViewById(R.id.etNewPass);
        etRePass = (EditText) findViewById(R.id.etRePass);
        etOldPass = (EditText) findViewById(R.id.etOldPass);
        etNewContact = (EditText) findViewById(R.id.etNewContact);
        etCheckPass = (EditText) findViewById(R.id.etCheckPass);
        btChangeContact = (Button) findViewById(R.id.btChangeContact);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etVerifyPass = (EditText) findViewById(R.id.etVerifyPass);
        btChangeEmail = (Button) findViewById(R.id.btChangeEmail);
        ivViewNewPass = (ImageView) findViewById(R.id.ivViewNewPass);
        ivViewRePass = (ImageView) findViewById(R.id.ivViewRePass);
        ivViewOldPass = (ImageView) findViewById(R.id.ivViewOldPass);
        ivViewPass = (ImageView) findViewById(R.id.ivViewPass);
        ivViewEmailPass = (ImageView) findViewById(R.id.ivViewEmailPass);
        rlData = (RelativeLayout) findViewById(R.id.rlData);

        llChange = (LinearLayout) findViewById(R.id.llChange);
        llUpdateProfile = (LinearLayout) findViewById(R.id.llUpdateProfile);

        // The handler is created here, and onResume uses it; onCreate runs before onResume, so it
        // is never null at that point.
        handler = new UserImageHandler(EditProfile.this, EditProfile.this);
        //touch animations; clicks are delivered to clickCallback with the given id
        llEditPassword.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 1, llEditPassword, 0.85f));
        llEditContactNo.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 2, llEditContactNo, 0.85f));
        llEditEmailtAdd.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 3, llEditEmailtAdd, 0.85f));

        btChangePass.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 4, btChangePass, 0.85f));
        btChangeContact.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 5, btChangeContact, 0.85f));
        btChangeEmail.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 6, btChangeEmail, 0.85f));

        // The picture-change panel is made visible and given id 7 only when this support flag is
        // exactly 1. Otherwise it has no touch listener, so clickCallback never receives a 7.
        if (sharedPrefs.getSupportItem().enable_student_profile_pic_update == 1) {
            llChange.setVisibility(View.VISIBLE);
            llChange.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 7, llChange, 0.85f));
        }

        // Ids 1 to 8 set in this method are the values clickCallback branches on.
        llUpdateProfile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(EditProfile.this, 8, llUpdateProfile, 0.85f));
    }

    /**
     * Each branch first drops repeat taps on its own view id, so taps on two different controls in
     * quick succession are both handled.
     */
    @Override
    public void clickCallback(int false_data) {
        if (false_data == 1) {
            if (StaticHelperFunctions.isDoubleClick(llEditPassword.getId())) {
                return;
            }
            // Opening the password panel collapses the contact and email panels and clears their
            // flags, so at most one panel is expanded.
            llContact.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
            showContactExpandable = false;
            showEmailExpandable = false;

            if (showPassExpandable) {
                llPassword.setVisibility(View.GONE);
                showPassExpandable = false;
            } else {
                llPassword.setVisibility(View.VISIBLE);
                showPassExpandable = true;
            }
        } else if (false_data == 2) {
            if (StaticHelperFunctions.isDoubleClick(llEditContactNo.getId())) {
                return;
            }

            // Ids 2 and 3 show a toast and expand nothing.
            Toast.makeText(EditProfile.this, "Coming Soon", Toast.LENGTH_SHORT).show();
        } else if (false_data == 3) {
            if (StaticHelperFunctions.isDoubleClick(llEditEmailtAdd.getId())) {
                return;
            }

            Toast.makeText(EditProfile.this, "Coming Soon", Toast.LENGTH_SHORT).show();
        } else if (false_data == 4) {
            if (StaticHelperFunctions.isDoubleClick(btChangePass.getId())) {
                return;
            }

            String newPass = etNewPass.getText().toString();
            String rePass = etRePass.getText().toString();
            String oldPass = etOldPass.getText().toString();

            // The comparison is exact and case-sensitive. For example, "abc" and "abd" mark both
            // fields red and send nothing. Two empty fields count as a match and are sent.
            if (newPass.equals(rePass)) {
                etNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
                etRePass.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
                sendPassUpdateRequest(newPass, rePass, oldPass);
            } else {
                etNewPass.setBackground(getResources().getDrawable(R.drawable.et_red_border_bkg));
                etRePass.setBackground(getResources().getDrawable(R.drawable.et_red_border_bkg));
                Toast.makeText(EditProfile.this, "Password do not match", Toast.LENGTH_LONG).show();
            }
        } else if (false_data == 5) {
            if (StaticHelperFunctions.isDoubleClick(btChangeContact.getId())) {
                return;
            }
            String contactNo = etNewContact.getText().toString();
            String password = etCheckPass.getText().toString();

            sendNewContactUpdateRequest(contactNo, password);
        } else if (false_data == 6) {
            if (StaticHelperFunctions.isDoubleClick(btChangeEmail.getId())) {
                return;
            }
            String email = etEmail.getText().toString();
            String password = etVerifyPass.getText().toString();

            sendEmailUpdateRequest(email, password);
        } else if (false_data == 7) {
            if (StaticHelperFunctions.isDoubleClick(llChange.getId())) {
                return;
            }
            // Ids 7 and 8 both leave through animateActivityOut, with 106 and 151 as their codes.
            animateActivityOut(106);
        } else if (false_data == 8) {
            if (StaticHelperFunctions.isDoubleClick(llUpdateProfile.getId())) {
                return;
            }
            animateActivityOut(151);
        }
    }
}
