/*
 * Shows a user's ID card as HTML that the server returns. The user id comes from the launching
 * intent and falls back to the signed-in user. On every resume getIdCard fetches the card
 * template, and populatePage loads it into the WebView once both the data flag and the animation
 * flag are set. idCardDialog shows a given template in a fixed dialog instead of on the page.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.IdCardAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.IdCardPkt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IdCardAct extends IdCardAnim {

    //Data
    int userId = -1;

    //WebView
    WebView wvIdCard;

    public RelativeLayout rlData;
    String template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        initTopToolbar(IdCardAct.this, Toolbars.SIMPLE_TOOLBAR, "Id Card", Toolbars.BTM_NONE, R.array.mainNavBar);

        //check for any intent
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "user_id" extra must be a decimal string, because parseInt throws on anything
            // else. A missing extra gives "-1", which triggers the fallback below.
            userId = Integer.parseInt(bundle.getString("user_id", "-1"));
        }

        if (userId == -1) {
            userId = sharedPrefs.getUserId();
        }

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvIdCard = (WebView) findViewById(R.id.wvIdCard);

        initWebView(wvIdCard, app.enableCache, true);
        wvIdCard.getSettings().setBuiltInZoomControls(true);
        wvIdCard.getSettings().setSupportZoom(true);

        // For roles 2 and 0, the main bar's background is tinted black with SRC_ATOP.
        if (sharedPrefs.getUserRole() == 2 || sharedPrefs.getUserRole() == 0) {
            rlMainBar.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card is requested again on every resume, so a changed template is picked up when the
        // user returns to the screen.
        getIdCard();
    }

    public void getIdCard() {
        Call<IdCardPkt> call = apiService.getIdCard(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), userId, sharedPrefs.getOrgId(),
                1, 85);
        call.enqueue(new Callback<IdCardPkt>() {
            @Override
            public void onResponse(Call<IdCardPkt> call, Response<IdCardPkt> response) {
                if (response.isSuccessful()) {
                    // The template is stored first and only rendered once populatePage has also
                    // seen the animation flag.
                    template = response.body().template;
                    populatePage(true, false);
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<IdCardPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    public void populatePage(boolean isReceivedData, boolean isAnim) {
        if (isReceivedData) {
            isDataRecv = true;
        }
        if (isAnim) {
            isAnimFinished = true;
        }
        if (isDataRecv && isAnimFinished) {
            // With a null base URL, the template is rendered as standalone HTML.
            wvIdCard.loadDataWithBaseURL(null, template, "text/html", "UTF-8", null);
            animateDataIn();
        }
    }

    public void idCardDialog(Context context, String template) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The dialog takes 95% of the screen width, so a 1080-pixel display gives (int)(1080 ×
        // 0.95) = 1026 pixels.
        int screenWidth = (int) (displaymetrics.widthPixels * 0.95);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_id_card);
        dialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        GradientDrawable shape = (GradientDrawable) dialog.findViewById(R.id.llDlg).getBackground();
        // A zero-width transparent stroke removes the border from the dialog's rounded background.
        shape.setStroke(0, 0x00FFFFFF);

        // The dialog cannot be closed by back or by an outside tap; only btnCancel dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        WebView wvIdCard = (WebView) dialog.findViewById(R.id.wvIdCard);
        initWebView(wvIdCard, app.enableCache, true);

        wvIdCard.loadDataWithBaseURL(null, template, "text/html", "UTF-8", null);
        wvIdCard.getSettings().setBuiltInZoomControls(true);
        wvIdCard.getSettings().setSupportZoom(true);

        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
