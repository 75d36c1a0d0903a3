/*
 * Shows the signed-in user's packages in a WebView and lets the page call back into the app: when
 * page script invokes loadPackageDetail, the chosen payment_id is stored on the hosting
 * PackagesDisplayAct and that activity is told to move on with OPEN_PAYMENT_PARTS. When the user
 * is not logged in, no page loads and the not-enrolled text is shown instead.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

public class MyCoursesFrag extends Fragment {
    WebView wvMyCourses;
    Fragment parent;
    ProgressBar loading_spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_courses, container, false);
        parent = this;
        loading_spinner = view.findViewById(R.id.loading_spinner);
        // Login state comes from the host's sharedPrefs, so the host must be a PackagesDisplayAct.
        if(((PackagesDisplayAct)getActivity()).sharedPrefs.isLoggedIn()) {
            wvMyCourses = view.findViewById(R.id.wvMyCourses);
            wvMyCourses.setWebViewClient(new WebViewClient());
            wvMyCourses.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Intermediate progress is ignored; the spinner goes away only at full load.
                    if (newProgress == 100) {
                        loading_spinner.setProgress(newProgress);
                        loading_spinner.setVisibility(View.GONE);
                    }
                }
            });

            if (Build.VERSION.SDK_INT >= 19) {
                // FOR HARDWARE MODE
                wvMyCourses.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                //FOR SOFTWARE MODE
                wvMyCourses.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            wvMyCourses.getSettings().setJavaScriptEnabled(true);
            // Exposes this fragment to page scripts as JSInterface; only methods marked
            // @JavascriptInterface, here loadPackageDetail, are callable from the page.
            wvMyCourses.addJavascriptInterface(this, "JSInterface");
            // Yields BASE_DOMAIN +
            // "webviews/app/students/mypackages.php?&apikey=<key>&ORGID=<org>", with key and org
            // id from the host's shared preferences.
            String webviewUrl = ((App) App.getApplication()).BASE_DOMAIN + "webviews/app/students/mypackages.php?" + "&apikey=" + ((PackagesDisplayAct) getActivity()).sharedPrefs.getApiKey() + "&ORGID=" + ((PackagesDisplayAct) getActivity()).sharedPrefs.getOrgId();
            wvMyCourses.loadUrl(webviewUrl);
        }else{
            ((TextView)view.findViewById(R.id.tvNotEnrolled)).setVisibility(View.VISIBLE);
            loading_spinner.setVisibility(View.GONE);
        }
        return view;
    }
    @JavascriptInterface
    public void loadPackageDetail(String actionJson) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(actionJson);
            ((PackagesDisplayAct)getActivity()).payment_id = Integer.parseInt(obj.getString("payment_id"));
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((PackagesDisplayAct)getActivity()).animateActivityOut(Constants.OPEN_PAYMENT_PARTS);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
