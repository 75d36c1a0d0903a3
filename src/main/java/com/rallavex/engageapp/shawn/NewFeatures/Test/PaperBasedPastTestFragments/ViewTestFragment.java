/*
 * Shows the test paper for a paper-based past test in a WebView. The view is configured once, when
 * it is created. The page URL is built from shared prefs and from the exercise and class ids of
 * the host PaperBasedPastTest activity, and it is loaded each time the fragment is reported
 * visible.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTestFragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTest;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

public class ViewTestFragment extends Fragment {

    public WebView wvTestPaper;
    private SharedPrefs sharedPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_test, container, false);
        wvTestPaper = (WebView) view.findViewById(R.id.wvTestPaper);
        sharedPrefs = SharedPrefs.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvTestPaper.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wvTestPaper.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        wvTestPaper.getSettings().setJavaScriptEnabled(true);
        // Exposes this fragment object to scripts in the loaded page under the name JSInterface.
        wvTestPaper.addJavascriptInterface(this, "JSInterface");
        wvTestPaper.getSettings().setBuiltInZoomControls(true);
        wvTestPaper.getSettings().setDisplayZoomControls(false);
        wvTestPaper.setHorizontalScrollBarEnabled(true);
        return view;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // Runs on every visible call, so the page reloads each time the fragment becomes
            // visible again.
            String url = getTestPaperUrl();
            wvTestPaper.loadUrl(url);
        }
    }

    /**
     * Appends to BASE_DOMAIN with no slash, so that value must end in one; values go in without
     * encoding. For key K, org O, exercise 12 and class 5, the result is BASE_DOMAIN followed by
     * webviews/testinterface.php?apikey=K&ORGID=O&type=exercise&id=12&is_paper_based=1&class_id=5.
     */
    private String getTestPaperUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(((App) App.getApplication()).BASE_DOMAIN);
        sb.append("webviews/testinterface.php?apikey=");
        sb.append(sharedPrefs.getApiKey());
        sb.append("&ORGID=");
        sb.append(sharedPrefs.getOrgId());
        sb.append("&type=exercise");
        sb.append("&id=");
        sb.append(((PaperBasedPastTest)getActivity()).exercise_id);
        sb.append("&is_paper_based=");
        sb.append(1);
        sb.append("&class_id=");
        sb.append(((PaperBasedPastTest)getActivity()).class_id);
        return sb.toString();
    }
}
