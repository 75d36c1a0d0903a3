/*
 * Shows a small downloading icon in the bottom-right corner of other activities while the
 * DownloadHandler's status is 1 (downloading). newActivity skips the downloads screen,
 * TestActivity, LandingAct and LoginAct, and needs an rlActivity RelativeLayout in the layout. It
 * either adds the icon or, with no download running, removes it. Tapping the icon opens
 * AsyncDownloadAct with request code 1, which AsyncDownloadAnim treats as a return. removeDL
 * clears the icon from the activity stored by newActivity once the status is no longer 1.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallavex.LandingAct;
import com.rallavex.LoginAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Test.TestActivity;

public class AsyncDownloadSmallDisplay{

    private Activity activity;
    /**
     * Fixed view id used to find the icon again, so each activity gets at most one icon.
     */
    private int item_id = 1001;
    private DownloadHandler downloadHandler;

    public AsyncDownloadSmallDisplay(DownloadHandler downloadHandler){
        this.downloadHandler = downloadHandler;
    }

    /**
     * Uses the activity stored by the last newActivity call that found a download in progress. The
     * icon stays while the status is 1.
     */
    public void removeDL() {
        // 1 = downloading
        if (downloadHandler.downloadStatus != 1) {
            if (activity.findViewById(item_id) != null){
                RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.rlActivity);
                rl.removeView(activity.findViewById(item_id));
            }
        }
    }

    public void newActivity(Activity currActivity){
        String currName, filterName, filterNameTest, filterNameLanding, filterNameLogin;
        if (currActivity != null) {
            currName = currActivity.getClass().getSimpleName();
            filterName = AsyncDownloadAct.class.getSimpleName();
            filterNameTest = TestActivity.class.getSimpleName();
            filterNameLanding = LandingAct.class.getSimpleName();
            filterNameLogin = LoginAct.class.getSimpleName();

            if (!currName.equals(filterName) && !currName.equals(filterNameTest) && !currName.equals(filterNameLanding) && !currName.equals(filterNameLogin)) {
                if (downloadHandler.downloadStatus == 1) {

                    activity = currActivity;
                    // Stored before the layout check, so this activity becomes removeDL's target
                    // even when no icon is added.
                    if ((RelativeLayout) activity.findViewById(R.id.rlActivity) == null)
                        return;

                    RelativeLayout rlActivity = (RelativeLayout) activity.findViewById(R.id.rlActivity);

                    if (activity.findViewById(item_id) != null) {
                        return;
                    }

                    final float scale = activity.getResources().getDisplayMetrics().density;
                    // Converts 42 dp to pixels, rounded to nearest: at density 2.0, 42 * 2 + 0.5 =
                    // 84.5, truncated to 84 px. The padding uses the same rule.
                    int pixels = (int) (42 * scale + 0.5f);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pixels, pixels);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ImageView downloading = new ImageView(activity);
                    downloading.setId(item_id);
                    downloading.setLayoutParams(params);
                    downloading.setImageResource(R.drawable.downloading);
                    int padding = (int) (8 * scale + 0.5f);
                    int paddingY = (int) (3 * scale + 0.5f);
                    downloading.setPadding(padding, paddingY, padding, paddingY);
                    downloading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AsyncDownloadAct.class);
                            activity.startActivityForResult(intent, 1);
                        }
                    });
                    rlActivity.addView(downloading);
                } else if (currActivity.findViewById(item_id) != null) {
                    RelativeLayout rlActivity = (RelativeLayout) currActivity.findViewById(R.id.rlActivity);
                    rlActivity.removeView(currActivity.findViewById(item_id));
                }
            }
        }
    }

}
