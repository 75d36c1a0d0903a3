/*
 * Runs the welcome slideshow for users who are not logged in, while logged-in users go straight to
 * LandingAct. Each resume fetches the support info over the API as WelcomeAnim runs the toolbar
 * animation. populatePage joins the two: whichever finishes second builds the ViewPager of slides,
 * draws the dot indicator and starts the panel's entry animation. Skip and Next arrive through
 * clickCallback, which either moves to the next slide or calls animateActivityOut to leave for the
 * landing screen.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AboutUs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rallavex.LandingAct;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AboutUs.Anim.WelcomeAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.BrowseTabAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeAct extends WelcomeAnim implements ClickCallback  {

	private ViewPager viewPager;

	private LinearLayout dotsLayout;
	private TextView[] dots;
	private TextView btnSkip, btnNext;

	/**
	 * Holds the last successful response; every slide count below reads supportItem.app_slides, so
	 * the pager and buttons assume it is set.
	 */
	private SupportItem supportItem;

	/**
	 * Public because WelcomeAnim animates it through its parent reference.
	 */
	public RelativeLayout rlData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPrefs = SharedPrefs.getInstance();
		// When already logged in, the layout and toolbar are never set up and the activity
		// finishes at once.
		if (sharedPrefs.isLoggedIn()) {
			startActivity(new Intent(WelcomeAct.this, LandingAct.class));
			finish();
		} else {
			setContentView(R.layout.activity_welcome);
			initTopToolbar(WelcomeAct.this, Toolbars.NONE_GONE, "", Toolbars.BTM_NONE, R.array.mainNavBar);
			initView();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume has cleared the readiness flags, so the response always counts
		// toward the current round.
		getAboutUsInto();
	}

	/******************************************************************************************************
	 * POPULATE PAGE (WHEN BOTH DATA AND ANIMATION ARE READY)
	 *******************************************************************************************************/

	public void populatePage(boolean isApidata, boolean isOverridePending) {
		// Each call sets at most one flag. For example, data arrives first: populatePage(true,
		// false) leaves isAnimFinished false and does nothing. The LOAD_PAGE callback then calls
		// populatePage(false, true), both flags are now true, and the page is built.
		if(isApidata) isDataRecv = true;
		if(isOverridePending) isAnimFinished = true;

		if(isDataRecv && isAnimFinished) {
			setupViewPager(viewPager);
			addBottomDots(0);
			animateDataIn();
		}
	}

	ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The dots are redrawn on each page change. With 3 slides the last index is 2, so
			// reaching position 2 turns Next into Sign In and hides Skip, and going back restores
			// both.
			addBottomDots(position);
			/** LAST PAGE - SHOW SIGN IN, HIDE SKIP */
			if (position == supportItem.app_slides.size() - 1) {
				// last page. make button text to Sign In
				btnNext.setText("Sign In");
				btnSkip.setVisibility(View.GONE);
			} else {
				// still pages are left
				btnNext.setText("Next");
				btnSkip.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void setupViewPager(ViewPager viewPager) {
		// A new adapter and listener are attached each time both readiness flags meet, so the
		// slides come from the latest response.
		BrowseTabAdapter adapter = new BrowseTabAdapter(getSupportFragmentManager());

		WelcomeActTabBuilder addGeneric = new WelcomeActTabBuilder();
		addGeneric.loadAboutUsTab(adapter, supportItem.app_slides);

		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
	}


	/******************************************************************************************************
	 * CIRCULAR BOTTOM DOTS INDICATOR FOR VIEW-PAGER
	 *******************************************************************************************************/

	private int getItem(int i) {
		// An offset from the current page; clickCallback passes +1 to get the next slide's index.
		return viewPager.getCurrentItem() + i;
	}

	private void addBottomDots(int currentPage) {
		// The array is sized to the slide count and the layout is cleared first, so repeated calls
		// replace the dots rather than add to them.
		dots = new TextView[supportItem.app_slides.size()];

		int colorsActive = getResources().getColor(R.color.mainColor);
		int colorsInactive = getResources().getColor(R.color.CSElightGrey);

		dotsLayout.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			// Each dot is the HTML bullet entity, rendered as large text.
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(35);
			dots[i].setTextColor(colorsInactive);
			dotsLayout.addView(dots[i]);
		}

		// The guard keeps an empty slide list from indexing dots[0]; otherwise currentPage must be
		// below the slide count.
		if (dots.length > 0)
			dots[currentPage].setTextColor(colorsActive);
	}


	/*******************************************************************************************************
	 * API CALLS
	 *******************************************************************************************************/

	/** GET ABOUT-US INFO */
	public void getAboutUsInto() {
		// The application's portal name is sent as the request parameter.
		Call<SupportPkt> call = apiService.getSupportInfo(((App) App.getApplication()).PORTAL_NAME);
		call.enqueue(new Callback<SupportPkt>() {
			@Override
			public void onResponse(Call<SupportPkt> call, Response<SupportPkt> response) {
				if (response.isSuccessful()) {
					// Only a successful response stores data and marks the data side ready; errors
					// and connection failures go to the base handlers and leave populatePage
					// waiting.
					supportItem = response.body().supportItem;
					populatePage(true, false);
				} else {
					handleApiError(response.code(), response.errorBody());
				}
			}

			@Override
			public void onFailure(Call<SupportPkt> call, Throwable t) {
				connFailure(t.getMessage());
			}
		});
	}


	/******************************************************************************************************
	 * VIEW ANIM CALLBACK
	 *******************************************************************************************************/

	@Override
	public void clickCallback(int click_id) {
		// 1 = skip button, 2 = next button
		if (click_id == 1) {
			// Skip leaves from any slide through the same slide-out used after the last one.
			animateActivityOut(NEXT_ACTIVITY);
		} else if (click_id == 2) {
			// For example, with 3 slides and index 2 showing, current becomes 3, which is not
			// below 3, so Next on the last slide leaves for the landing screen.
			int current = getItem(+1);
			if (current < supportItem.app_slides.size()) {
				viewPager.setCurrentItem(current);
			} else {
				animateActivityOut(NEXT_ACTIVITY);
			}
		}
	}


	/*******************************************************************************************************
	 * INIT VIEW
	 *******************************************************************************************************/

	public void initView() {
		rlData = (RelativeLayout) findViewById(R.id.rlData);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
		btnSkip = (TextView) findViewById(R.id.btn_skip);
		btnNext = (TextView) findViewById(R.id.btn_next);

		// The ids 1 and 2 given here are the click_id values that clickCallback checks.
		btnSkip.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, btnSkip, (float) .85));
		btnNext.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, btnNext, (float) .85));
	}

}
