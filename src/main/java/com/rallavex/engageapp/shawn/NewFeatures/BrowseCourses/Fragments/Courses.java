/*
 * Shows a browsable list of packages as a web page inside a WebView and opens a detail screen when
 * the page reports a tap. onCreateView reads the institute id from the host BrowseCoursesAct and
 * builds the listing URL with is_test_series=0 and, when the host has one, a stream_id. It then
 * registers the fragment as the page's JavaScript bridge. The page calls openPackage, which picks
 * one of two detail activities and starts it through the host activity.
 */
package com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.Fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.BrowseCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.DetailsPageAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.DetailsPageInfoAct;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

public class Courses extends Fragment {

    WebView wvCourses;

    ProgressBar loading_spinner;

    int instId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.courses, container, false);

        wvCourses = rootView.findViewById(R.id.wvCourses);
        loading_spinner = rootView.findViewById(R.id.loading_spinner);

        // The spinner is touched only when loading reaches 100: it is set full and hidden. Earlier
        // progress values leave it as the layout defined it.
        wvCourses.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                if (progress == 100) {
                    loading_spinner.setProgress(progress);
                    loading_spinner.setVisibility(View.GONE);
                }
            }
        });

        // API 19 and later render the WebView on a hardware layer; older devices fall back to a
        // software layer.
        if (Build.VERSION.SDK_INT >= 19)
            wvCourses.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            wvCourses.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        wvCourses.getSettings().setJavaScriptEnabled(true);
        // Page script reaches openPackage as JSInterface.openPackage(...). Only methods marked
        // @JavascriptInterface are callable.
        wvCourses.addJavascriptInterface(this, "JSInterface");

        // The cast means this fragment only works inside BrowseCoursesAct. instId must be set
        // here, before getWebviewUrl, because the URL embeds it.
        instId = ((BrowseCoursesAct) getActivity()).inst_id;

        String url = getWebviewUrl();

        wvCourses.loadUrl(url);


        return rootView;
    }

    private String getWebviewUrl() {
        // Example: inst_id 5 and streamId "12" give BASE_DOMAIN +
        // "webviews/app/displaypackages.php?inst_id=5&is_test_series=0&stream_id=12". A null
        // streamId drops the stream_id parameter.
        if (((BrowseCoursesAct) getActivity()).streamId != null) {
            return ((App) App.getApplication()).BASE_DOMAIN + "webviews/app/displaypackages.php?inst_id=" + instId + "&is_test_series=0&stream_id=" + ((BrowseCoursesAct) getActivity()).streamId;
        } else {
            return ((App) App.getApplication()).BASE_DOMAIN + "webviews/app/displaypackages.php?inst_id=" + instId + "&is_test_series=0";
        }
    }

    @JavascriptInterface
    public void openPackage(final String packages_id) {

        // Whenever isDoubleClick(0) returns true, the tap from the page is dropped with no
        // navigation.
        if(StaticHelperFunctions.isDoubleClick(0)){
            return ;
        }

        // Bridge calls arrive on a WebView background thread, so building and starting the intent
        // is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent in;
                // A course_info_buy_blocked value of 1 opens DetailsPageInfoAct; any other value
                // opens DetailsPageAct. Both get the same two extras.
                if(((BrowseCoursesAct) getActivity()).sharedPrefs.getSupportItem().course_info_buy_blocked == 1) {
                    in = new Intent(getContext(), DetailsPageInfoAct.class);
                } else {
                    in = new Intent(getContext(), DetailsPageAct.class);
                }

                in.putExtra("inst_id", instId);
                in.putExtra("packages_id", packages_id);

                // The activity, not the fragment, starts it, so the result is delivered to
                // BrowseCoursesAct.onActivityResult with request code 1.
                getActivity().startActivityForResult(in, 1);
            }
        });

    }
}
