/*
 * Shows one welcome slide by rendering, in a WebView, the HTML string passed in its arguments
 * under the key html_data.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AboutUs.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.rallavex.engageapp.R;

public class GenericAboutUsFrag extends Fragment {
	WebView wvGenericAboutUs;
	ProgressBar loading_spinner;

	String htmlData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.about_us_webview, container, false);
		wvGenericAboutUs = (WebView) view.findViewById(R.id.wvGenericAboutUs);
		loading_spinner = (ProgressBar) view.findViewById(R.id.loading_spinner);
		// Arguments must hold html_data before the fragment is shown; with no bundle,
		// getArguments() returns null and this line throws.
		htmlData = getArguments().getString("html_data");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			wvGenericAboutUs.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		} else { //Older Versions
			wvGenericAboutUs.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

		wvGenericAboutUs.getSettings().setJavaScriptEnabled(true);
		wvGenericAboutUs.getSettings().setDisplayZoomControls(false);
		// The HTML string is handed over as is, with UTF-8 as its encoding and empty base and
		// history URLs.
		wvGenericAboutUs.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");

		return view;
	}
}
