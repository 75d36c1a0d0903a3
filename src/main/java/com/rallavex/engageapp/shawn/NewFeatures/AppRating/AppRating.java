/*
 * Counts app launches in the "apprater" preferences and shows a rating dialog on every third one
 * until the user is marked as done. The dialog offers store, social and business links; the store,
 * Facebook and JustDial choices set the dontshowagain flag through the editor passed in, unless
 * the dialog was forced open. A rating flavor containing "Klassroom" hides the icons and shows a
 * single rate-now button that records its result in SharedPrefs instead.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AppRating;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.util.Constants;

public class AppRating {
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once dontshowagain is true, launches are no longer counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Launch counts 3, 6, 9 and so on show the dialog; counts 1, 2, 4 and 5 only bump the
        // counter.
        if (launch_count % 3 == 0) {
            ratingDialog(mContext, editor, false);
        }

        // The count is committed here whether or not the dialog showed; the listeners reuse this
        // editor for their later commits.
        editor.commit();
    }

    /**
     * mContext must be an Activity, since it is cast to read the display size. With forceShow
     * true, picking a link leaves dontshowagain unset so the regular launch prompt keeps coming.
     */
    public static void ratingDialog(final Context mContext, final SharedPreferences.Editor editor, final boolean forceShow) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Dialog width is 95% of the screen, e.g. a screen 1080 pixels wide gives 1026.
        int screenWidth = (int) (displayMetrics.widthPixels * 0.95);
        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_app_rating);
        dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // remove border of main dialog
        GradientDrawable shape = (GradientDrawable) dialog.findViewById(R.id.llDlg).getBackground();
        // A zero stroke width removes the outline; the cast requires the llDlg background to be a
        // GradientDrawable.
        shape.setStroke(0, 0xFFFFFF);
        // The dialog can only be closed through its own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ImageView ivPlayStore = (ImageView) dialog.findViewById(R.id.ivPlayStore);
        ImageView ivFb = (ImageView) dialog.findViewById(R.id.ivFb);
        ImageView ivJd = (ImageView) dialog.findViewById(R.id.ivJd);
        ImageView ivYoutube = (ImageView) dialog.findViewById(R.id.ivYoutube);
        ImageView ivGoogleBusiness = (ImageView) dialog.findViewById(R.id.ivGoogleBusiness);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);

        // rate now button shown only for the matching rating flavor
        TextView btnRateNow = (TextView) dialog.findViewById(R.id.btnRateNow);

        // for that flavor, only the rate now button is visible
        if(Constants.getRatingFeatureFlavor().contains("Klassroom")){
            ivPlayStore.setVisibility(View.GONE);
            ivFb.setVisibility(View.GONE);
            ivJd.setVisibility(View.GONE);
            ivYoutube.setVisibility(View.GONE);
            ivGoogleBusiness.setVisibility(View.GONE);

            btnRateNow.setVisibility(View.VISIBLE);
            btnRateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // Without an app to open the store link, the dialog stays open and nothing
                        // is recorded.
                        return;
                    }
                    dialog.dismiss();
                    // This records through SharedPrefs, not the apprater editor, so dontshowagain
                    // is left as it was.
                    SharedPrefs.getInstance().setRatingDialog(true);
                }
            });
        }

        ivPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    return;
                }
                dialog.dismiss();
                // Only an unforced dialog marks the user as done after the store opens.
                if (!forceShow) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
            }
        });

        ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // getPackageInfo throws when the Facebook app is absent, so control drops to
                    // the web page, where no flag is written; a failure starting the app intent
                    // lands there too, after the flag may already be committed.
                    mContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + SharedPrefs.getInstance().getFbLink()));
                    if (!forceShow) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                    mContext.startActivity(facebookIntent);
                } catch (Exception e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + SharedPrefs.getInstance().getFbLink()));
                    mContext.startActivity(webIntent);
                }
            }
        });

        ivJd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent jdIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPrefs.getInstance().getJustDialLink()));
                // The flag is committed before the link opens, so it stays set even if the
                // activity fails to start.
                if (!forceShow) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                mContext.startActivity(jdIntent);
            }
        });

        // The Google Business and YouTube icons leave the dialog open and record nothing.
        ivGoogleBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = SharedPrefs.getInstance().getGoogleBusinessLink();
                Uri uri = Uri.parse(link);
                Intent businessIntent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(businessIntent);
            }
        });

        ivYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPrefs.getInstance().getYoutubeLink()));
                try {
                    mContext.startActivity(youtubeIntent);
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(youtubeIntent);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling writes nothing, so the dialog comes back at the next launch count
                // that is a multiple of three.
                dialog.dismiss();
            }
        });


    }
}
