/*
 * Shows the course list either as one WebView page or, when several browse tabs are configured, as
 * a tabbed ViewPager. onCreate binds the views, enables JavaScript, exposes this activity to page
 * script as JSInterface and sets up the toolbar. populatePage is where two signals meet: onResume
 * reports data ready and the toolbar callback reports the animation done. Only the second of those
 * calls fills the page and starts animateDataIn.
 */
package com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rallavex.BrowseTabBuilder;
import com.rallavex.FlavorSettings;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.Anim.BrowseCoursesAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.BrowseTabAdapter;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

public class BrowseCoursesAct extends BrowseCoursesAnim
{

	public FlavorSettings settings;
	private TabLayout tabLayout;
	private ViewPager viewPager;

	public ProgressBar loading_spinner;
	public WebView wvCourses;
	public String streamName = "Browse Courses";
	public String streamId;
	public String packagesId;
	public int inst_id;
	public RelativeLayout rlNoTab;
	public RelativeLayout rlMultipleTab;
	public RelativeLayout rlData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_courses);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// When extras exist but lack the key, streamId becomes "" rather than null, so
			// getWebviewUrl still takes the stream branch; streamName likewise loses its "Browse
			// Courses" default.
			streamId = extras.getString("streamId", "");
			streamName = extras.getString("streamName", "");
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);

		rlData = (RelativeLayout) findViewById(R.id.rlData);
		wvCourses = (WebView) findViewById(R.id.wvCourses);
		loading_spinner = (ProgressBar) findViewById(R.id.loading_spinner);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			wvCourses.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		else
		{
			wvCourses.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		wvCourses.getSettings().setJavaScriptEnabled(true);
		wvCourses.addJavascriptInterface(this, "JSInterface");
		wvCourses.getSettings().setDisplayZoomControls(false);

		rlNoTab = (RelativeLayout) findViewById(R.id.rlNoTab);
		rlMultipleTab = (RelativeLayout) findViewById(R.id.rlMultipleTab);
		if (((App) BrowseCoursesAct.this.getApplication()).isDebug)
			inst_id = sharedPrefs.getInstitutionId();
		else

			inst_id = sharedPrefs.getInstitutionId();

		settings = new FlavorSettings();
		// This sets parent and animationUtil in BrowseCoursesAnim, which that class's onResume
		// needs.
		initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, streamName, Toolbars.BTM_NONE, R.array.mainNavBar);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This runs after super.onResume has reset both flags, so it marks only the data half as
		// ready.
		populatePage(true, false);
	}

	public void populatePage(boolean isDRecv, boolean isAnimFin)
	{
		if (isDRecv)
			isDataRecv = true;
		if (isAnimFin)
			isAnimFinished = true;

		// For example, the onResume call sets isDataRecv and returns here; the later LOAD_PAGE
		// callback sets isAnimFinished and passes through.
		if (!isDataRecv || !isAnimFinished)
			return;

		// With a single configured tab there is no tab strip, so the WebView is shown instead of
		// the pager.
		if (FlavorSettings.browseTabs.length == 1)
		{
			rlMultipleTab.setVisibility(View.GONE);
			rlNoTab.setVisibility(View.VISIBLE);
			wvCourses.loadUrl(getWebviewUrl());

			// below is for progressbar , above is for webview loading
			wvCourses.setWebChromeClient(new WebChromeClient()
			{
				@Override
				public void onProgressChanged(WebView view, int progress)
				{
					// Earlier progress updates are ignored; the spinner and loader are hidden only
					// when progress reaches 100.
					if (progress == 100)
					{
						loading_spinner.setProgress(progress);
						loading_spinner.setVisibility(View.GONE);
						loaderHide();
					}
				}
			});
		}
		else
		{
			setupViewPager(viewPager);
		}

		animateDataIn();
	}

	private String getWebviewUrl()
	{
		if (streamId != null)
		{
			// For example, inst_id 5 and streamId "7" give BASE_DOMAIN +
			// "webviews/app/displaypackages.php?inst_id=5&is_test_series=1&stream_id=7"; a null
			// streamId drops both the test-series and stream parameters.
			return (((App) App.getApplication()).BASE_DOMAIN
					+"webviews/app/displaypackages.php?inst_id="+inst_id+"&is_test_series=1&stream_id="+streamId);
		}
		else
		{
			return  ((App) App.getApplication()).BASE_DOMAIN + "webviews/app/displaypackages.php?inst_id="+inst_id;
		}

	}


	@JavascriptInterface
	public void openPackage(final String  packages_id )
	{
		// WebView runs interface methods on a background thread, so the work is posted to the UI
		// thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UI_OpenPackage(packages_id);
			}
		});
	}

	public void UI_OpenPackage( String packages_id)
	{
		if (StaticHelperFunctions.isDoubleClick(0)) return;
		// This is stored first because the step 123 handler in BrowseCoursesAnim reads packagesId
		// when it builds the details intent.
		packagesId = packages_id;
		animateActivityOut(123);
	}




	private void setupViewPager(ViewPager viewPager)
	{
		BrowseTabAdapter adapter = new BrowseTabAdapter(getSupportFragmentManager());
		BrowseTabBuilder bf = new BrowseTabBuilder();
		bf.loadBrowseTab(adapter, FlavorSettings.browseTabs);

		viewPager.setAdapter(adapter);
	}


	@JavascriptInterface
	public void sendErrorLogs(String request_data, String file_name, String err_log)
	{
		JsonObject jsonObject = new JsonObject();

		// Slashes become underscores, so "app/list.php" becomes "app_list.php"; a null file_name
		// throws here.
		file_name = file_name.replace("/","_");

		jsonObject.addProperty("requestData",request_data);
		jsonObject.addProperty("file_name",file_name);
		// err_log is sent under the key response.
		jsonObject.addProperty("response",err_log);
		logToServer(jsonObject);
	}
}
