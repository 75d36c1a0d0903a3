/*
 * Builds one about-us page per HTML string. Each string goes to a fresh fragment through an
 * argument Bundle, and the fragment is appended to the shared pager adapter; an empty list adds no
 * pages.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AboutUs;

import android.os.Bundle;

import com.rallavex.engageapp.shawn.NewFeatures.AboutUs.Fragment.GenericAboutUsFrag;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.BrowseTabAdapter;

import java.util.ArrayList;

/**
 * Fills the welcome pager with one GenericAboutUsFrag per slide, in the order the institute
 * lists them. Each slide's HTML goes to its fragment as the "html_data" argument.
 */
public class WelcomeActTabBuilder {

	public void loadAboutUsTab(BrowseTabAdapter adapter, ArrayList<String> appSlides) {
		for (int i = 0; i < appSlides.size(); i++) {
			GenericAboutUsFrag frag = new GenericAboutUsFrag();
			Bundle args = new Bundle();
			args.putString("html_data", appSlides.get(i));
			// Arguments are set before the fragment reaches the adapter, so they are in place
			// whenever the pager creates the fragment, and a Bundle survives fragment recreation
			// where a constructor parameter would not.
			frag.setArguments(args);
			// The welcome screen shows dots, not tab titles, so the title is the slide number.
			adapter.addFragment(frag, String.valueOf(i + 1));
		}
	}
}
