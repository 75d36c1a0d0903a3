/*
 * Shows the organisation's contact number and a message box. The number comes from shared
 * preferences, and tapping either the call text or the phone icon copies it to the clipboard.
 * Sending posts the typed message, with the stored name and email, through apiService.contactUs,
 * shows a loader while the request runs, and goes back on success.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.ContactUsActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.ContactTimingPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.WriteUseItem;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.rallavex.engageapp.util.Constants;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsAct extends ContactUsActAnim implements ClickCallback {
    public ScrollView svData;
    TextView tvCallUs;
    ImageView ivPhone;
    TextView etUserInput;
    RelativeLayout rlWvLoader;
    Button btnSend;
    TextView tvDesc;
    RelativeLayout llCall;
    /**
     * Replaced in onCreate by the stored number; a null value hides the call row.
     */
    private String orgContactNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        orgContactNumber = sharedPrefs.getOrgContactNumber();

        svData = findViewById(R. id. svData);
        tvCallUs = findViewById(R.id.tvCallUs);
        ivPhone = findViewById(R.id.ivPhone);
        etUserInput = findViewById(R.id.etUserInput);
        btnSend = findViewById(R.id.btnSend);
        tvDesc = findViewById(R.id.tvDesc);
        llCall= findViewById(R.id.llCall);
        rlWvLoader = findViewById(R.id.rlWvLoader);

        // Only null hides the row; an empty string still shows it, with an empty number in the
        // text.
        if (orgContactNumber == null) {
            llCall.setVisibility(View.GONE);
        } else {
            llCall.setVisibility(View.VISIBLE);
            tvDesc.setText("You can call us on\n" + orgContactNumber + " (10am - 9pm)");
            // The default hours text is replaced by the timing of any entry whose flavor name
            // equals the literal; if several entries match, the last one wins.
            for (ContactTimingPkt pkt: Constants.getCustomTimingOnContactUsScreen()) {
                if (pkt.flavorName.equals("Klassroom")) tvDesc.setText("You can call us on\n" + orgContactNumber + " ( " + pkt.timing + ")");
            }
        }

        // Both the text and the icon report id 1, so either one copies the number.
        tvCallUs.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, tvCallUs, 0.85f));
        ivPhone.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, ivPhone, 0.85f));
        btnSend.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, btnSend, 0.85f));

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Contact Us", Toolbars.BTM_NONE, R.array.mainNavBar);
        rlWvLoader.setVisibility(View.GONE);
    }


    @Override
    public void clickCallback(int id) {

        // A general guard with id 0 runs before the per-view guards below.
        if (StaticHelperFunctions.isDoubleClick(0)) return;

        if (id == 1) {
            if (StaticHelperFunctions.isDoubleClick(ivPhone.getId())) return;

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", orgContactNumber);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, "Number copied.", Toast.LENGTH_SHORT).show();

        } else if (id == 2) {
            if (StaticHelperFunctions.isDoubleClick(btnSend.getId())) return;

            boolean canSend = true;
            // Only an exactly empty message is rejected; whitespace-only text passes through.
            if (etUserInput.getText().toString().equals("")) {
                canSend = false;
                Toast.makeText(this, "Message can't be left blank", Toast.LENGTH_LONG).show();
            }

            if (canSend) {
                String name = sharedPrefs.getName();
                String email = sharedPrefs.getUserEmail();
                sendSMS(name, email, etUserInput.getText().toString());
            }
        }
    }

    /**
     * Posts the message as JSON through contactUs with a fixed prefix. The loader is hidden on
     * success, on an error response and on failure, so it never stays visible after the call ends.
     */
    void sendSMS(String name, String email, String msg) {
        // Show WebView Loader
        rlWvLoader.setVisibility(View.VISIBLE);

        WriteUseItem pkt = new WriteUseItem();
        pkt.first_name = name;
        pkt.email = email;
        pkt.message = "Sent From android - Message: " + msg;


        Gson gson = new Gson();
        String json = gson.toJson(pkt);

        apiService.contactUs(json).enqueue(new Callback<BasePacket>() {

            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                if (response.isSuccessful()) {

                    Toast.makeText(ContactUsAct.this, "Thank you for writing to us", Toast.LENGTH_LONG).show();
                    rlWvLoader.setVisibility(View.GONE);
                    // Closes the screen after a successful send through the inherited back
                    // handler.
                    callback_onBackClicked();

                } else {
                    rlWvLoader.setVisibility(View.GONE);
                    handleApiError(response.code(), response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                rlWvLoader.setVisibility(View.GONE);
                connFailure(t.getMessage());

            }
        });
    }
}
