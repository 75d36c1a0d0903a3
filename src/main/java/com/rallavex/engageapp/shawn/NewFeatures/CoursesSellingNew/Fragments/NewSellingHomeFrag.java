/*
 * Builds a course-selling home screen whose content comes from a server page loaded into a WebView
 * rather than from a direct network call. onCreateView binds the views, hides the section headers
 * and sets layout managers. Each onResume loads the page, which hands a JSON string back through
 * displayCourses. That method derives course-type and branch filter flags into SharedPrefs, then
 * calls populatePage to fill the categories, courses, live courses and test series lists through
 * FilterCoursesData and hide empty sections. A banner ViewPager with dot indicators is sized by
 * imagesCnt, and the host activity must be a PackagesDisplayAct because of the casts.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.DispLiveCoursesCategoryWiseAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.DispTopCoursesCategoryWiseAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.PkgDispTopCategoriesAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.TestSeriesAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.TopVideoSliderAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FilterCoursesData;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.SliderVideoAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.TopCategoriesDetailsAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.util.Constants;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The instance is registered as the WebView's JavaScript bridge, so its annotated method runs on a
 * thread other than the UI thread and posts its work back.
 */
public class NewSellingHomeFrag extends Fragment {
    Fragment parent;
    public SharedPrefs sharedPrefs;
    WebView wvCourses_selling;
    /**
     * Parsed payload from the web page; null until displayCourses parses one, and populatePage
     * reveals the section headers only when it is non-null.
     */
    JSONObject coursesSellingObj;

    RecyclerView rvTopCategories, rvTopCourses,rvTopVideoSlider,rvLiveCourses,rvTestSeries;
    LinearLayout llTopCategories,llTopCourses,llTopSliderVideo,llTestSeries,llLiveCourses;
    ProgressBar selling_progress_loader;
    TextView tvNoCourses,tvCourses,tvLiveCourses,tvTestSeries,tvTopCategories;

    private LinearLayout dotsLayout;

    /**
     * Page count for the banner pager and number of indicator dots; at 0 the pager is hidden and
     * no dots are drawn.
     */
    int imagesCnt=0;
    /**
     * These flags are only ever set to true in displayCourses, so a flag raised by one payload
     * stays raised for later reloads on the same fragment instance.
     */
    boolean hasOnline = false;
    boolean hasOffLine = false;

    /**
     * Only layout managers are attached here; the course adapters are created in populatePage once
     * the web page has sent data.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.selling_home_frag_new, container, false);
        parent = this;
        sharedPrefs = SharedPrefs.getInstance();

        rvTopCategories = (RecyclerView) view.findViewById(R.id.rvTopCategories);
        rvTopCourses = (RecyclerView) view.findViewById(R.id.rvTopCourses);
        rvTestSeries = (RecyclerView) view.findViewById(R.id.rvTestSeries);
        rvLiveCourses = (RecyclerView) view.findViewById(R.id.rvLiveCourses);

        // The WebView is configured by the host's initWebView, so this fragment must be hosted by
        // PackagesDisplayAct or the cast throws ClassCastException.
        wvCourses_selling = (WebView) view.findViewById(R.id.wvCourses_selling);
        selling_progress_loader = (ProgressBar) view.findViewById(R.id.selling_progress_loader);
        tvCourses = (TextView) view.findViewById(R.id.tvCourses);
        tvLiveCourses = (TextView) view.findViewById(R.id.tvLiveCourses);
        tvTestSeries = (TextView) view.findViewById(R.id.tvTestSeries);
        tvTopCategories = (TextView) view.findViewById(R.id.tvTopCategories);

        ((PackagesDisplayAct) getActivity()).initWebView(wvCourses_selling, true, true);

        //Slider Video View
        rvTopVideoSlider = (RecyclerView) view.findViewById(R.id.rvTopVideoSlider);

        llTopCategories = (LinearLayout) view.findViewById(R.id.llTopCategories);
        llTopCourses = (LinearLayout) view.findViewById(R.id.llTopCourses);
        llTestSeries = (LinearLayout) view.findViewById(R.id.llTestSeries);
        llLiveCourses = (LinearLayout) view.findViewById(R.id.llLiveCourses);
        llTopSliderVideo = (LinearLayout) view.findViewById(R.id.llTopSliderVideo);
        tvNoCourses = (TextView) view.findViewById(R.id.tvNoCourses);

        // The headers stay hidden until populatePage sees a non-null payload, so nothing but the
        // loader shows before data arrives.
        tvCourses.setVisibility(View.GONE);
        tvLiveCourses.setVisibility(View.GONE);
        tvTestSeries.setVisibility(View.GONE);
        tvTopCategories.setVisibility(View.GONE);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) view.findViewById(R.id.layoutDots);

        //----------viewpager-----------------------------------------------
        if (imagesCnt == 0) {
            // imagesCnt still holds its initial 0 here, so the banner pager is hidden on every
            // fresh view.
            viewPager.setVisibility(View.GONE);
        }
        //----------Slider Videos - Top----------------
        if (Constants.getTopVideoSliderFlavor().contains("Klassroom")){
            // The slider appears only when the flavor string contains "Klassroom"; the adapter and
            // the click handler both read the same Constants item, so a click position lines up
            // with its videoUrls.
            llTopSliderVideo.setVisibility(View.VISIBLE);
            TopVideoSliderAdapter topVideoSliderAdapter = new
                    TopVideoSliderAdapter(getContext(),
                    Constants.getTopVideoSliderItem("Klassroom"));

            LinearLayoutManager layoutManager2
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvTopVideoSlider.setLayoutManager(layoutManager2);
            rvTopVideoSlider.setAdapter(topVideoSliderAdapter);
            rvTopVideoSlider.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            try {
                                // The clicked position indexes videoUrls directly; an out-of-range
                                // index or other failure is printed and the click is ignored.
                                String videoUrl = Constants.getTopVideoSliderItem("Klassroom")
                                        .videoUrls.get(position);
                                Intent i = new Intent(FacebookSdk.getApplicationContext(),
                                        SliderVideoAct.class);
                                i.putExtra("video_url",videoUrl);
                                startActivityForResult(i,1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }

        // With imagesCnt at 0 this only clears dotsLayout; the length guard in addBottomDots
        // prevents indexing an empty array.
        addBottomDots(0);
        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // Categories scroll horizontally while the three course lists below stack vertically.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvTopCategories.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTopCourses.setLayoutManager(layoutManager2);

        LinearLayoutManager layoutManager3
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvLiveCourses.setLayoutManager(layoutManager3);

        LinearLayoutManager layoutManager4
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTestSeries.setLayoutManager(layoutManager4);

        return view;
    }

    /**
     * The page is reloaded on every resume, so returning from a detail screen fetches and redraws
     * the lists again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSellingWebviewOnSellingPage();
    }

    public void loadSellingWebviewOnSellingPage() {
        // The bridge is added before loadUrl because an interface registered on a WebView takes
        // effect for the next page load; only @JavascriptInterface methods such as displayCourses
        // are callable from the page.
        wvCourses_selling.addJavascriptInterface(this, "JSInterface");
        // The page address is the app's ROOT_DOMAIN plus the fetch-courses path, with the
        // institution id from SharedPrefs as the profileId query value.
        wvCourses_selling.loadUrl(((App) App.getApplication()).ROOT_DOMAIN+"/portal/includes/fetch-courses.php?profileId=" + sharedPrefs.getInstitutionId());
    }


    /**
     * Called by the page's JavaScript off the UI thread; it bails out when the fragment is
     * detached and otherwise moves parsing and view updates onto the UI thread.
     */
    @JavascriptInterface
    public void displayCourses(final String data) {
        final PackagesDisplayAct activity = (PackagesDisplayAct) getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    coursesSellingObj = new JSONObject(data);

                    // Online means online courses or online test series exist; offline uses the
                    // matching offline keys.
                    if (coursesSellingObj.getBoolean("hasOnlineCourses") || coursesSellingObj.getBoolean("hasOnlineTestSeries")) {
                        hasOnline = true;
                    }
                    if (coursesSellingObj.getBoolean("hasOfflineCourses") || coursesSellingObj.getBoolean("hasOfflineTestSeries")) {
                        hasOffLine = true;
                    }
                    // The course-type filter is offered only when both kinds exist, since choosing
                    // a type is meaningless otherwise.
                    if (hasOnline && hasOffLine) {
                        sharedPrefs.setShowCourseTypeFilter(true);
                    } else {
                        sharedPrefs.setShowCourseTypeFilter(false);
                    }
                    // Online only forces filter value 1, clears the org id and hides the branch
                    // filter. Otherwise more than one organization shows the branch filter, and
                    // exactly one stores its organization_id. Zero organizations makes
                    // getJSONObject(0) throw, skipping the filter-page flag update below.
                    if (hasOnline && !hasOffLine) {
                        sharedPrefs.setIsOnlineCourseFilter(1);
                        sharedPrefs.setOnlineCourseOrgIdFilter("");
                        sharedPrefs.setShowCourseBranchFilter(false);
                    } else {
                        if (coursesSellingObj.getJSONArray("organizations").length() > 1) {
                            sharedPrefs.setShowCourseBranchFilter(true);
                        } else {
                            sharedPrefs.setOnlineCourseOrgIdFilter(coursesSellingObj.getJSONArray("organizations").getJSONObject(0).getString("organization_id"));
                            sharedPrefs.setShowCourseBranchFilter(false);
                        }
                    }
                    // Example: online and offline both present with 3 organizations gives type
                    // true and branch true, so the filter page shows; online only gives both
                    // false, so it is hidden.
                    if (sharedPrefs.getShowCourseTypeFilter() || sharedPrefs.getShowCourseBranchFilter()) {
                        sharedPrefs.setShowFilterPage(true);
                    } else {
                        sharedPrefs.setShowFilterPage(false);
                    }

                } catch (Exception e) {
                    // A parse failure is only logged; populatePage still runs with whatever
                    // payload coursesSellingObj last held, which is null if no parse has succeeded
                    // yet.
                    e.printStackTrace();
                }
                populatePage();
            }
        });

    }


    /**
     * Rebuilds every section from coursesSellingObj with fresh adapters on each call, toggling
     * each section and the no-courses text by list size.
     */
    private void populatePage() {
        if (coursesSellingObj != null) {
            selling_progress_loader.setVisibility(View.GONE);
            tvNoCourses.setVisibility(View.GONE);

            tvCourses.setVisibility(View.VISIBLE);
            tvLiveCourses.setVisibility(View.VISIBLE);
            tvTestSeries.setVisibility(View.VISIBLE);
            tvTopCategories.setVisibility(View.VISIBLE);
        }

        //----------------------------Top Categories-----------------------------------------
        HashMap<Integer, JSONObject> streams = FilterCoursesData.getStreams(coursesSellingObj);
        // A final copy is needed so the anonymous click listener can read the map.
        final HashMap<Integer, JSONObject> finalStreams = streams;
        final PkgDispTopCategoriesAdapter topCategoriesAdapter =
                new PkgDispTopCategoriesAdapter(getActivity(), streams);
        rvTopCategories.setAdapter(topCategoriesAdapter);

        // The categories section is only ever hidden here, never shown again, unlike the other
        // sections.
        if (streams.size() == 0) {
            llTopCategories.setVisibility(View.GONE);
        }
        rvTopCategories.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap is dropped when StaticHelperFunctions.isDoubleClick reports true
                        // for this RecyclerView's id.
                        if (StaticHelperFunctions.isDoubleClick(rvTopCategories.getId())) {
                            return;
                        }
                        try {
                            Intent i = new Intent(FacebookSdk.getApplicationContext(),
                                    TopCategoriesDetailsAct.class);

                            // The position is turned into a map key by copying keySet in iteration
                            // order, which assumes the adapter lists entries in that same order;
                            // with keys iterated as 7, 12, position 1 selects key 12.
                            ArrayList<Integer> categories = new ArrayList<>();
                            categories.addAll(finalStreams.keySet());
                            JSONObject category = finalStreams.get(categories.get(position));

                            // The detail screen receives the category's resource_name and
                            // resource_id as bundle_name and stream_id.
                            i.putExtra("bundle_name", category.getString("resource_name"));
                            i.putExtra("stream_id", category.getInt("resource_id"));

                            startActivityForResult(i,1);

                        } catch (Exception e) {
                            // Any failure, such as a missing key, shows a long toast instead of
                            // opening the screen.
                            Toast.makeText(FacebookSdk.getApplicationContext(), "Exception occurred while opening top categories", Toast.LENGTH_LONG).show();
                        }
                    }
                }));

        //---------------------------Top Courses------------------------------------------------------
        ArrayList<JSONObject> courses = FilterCoursesData.getCourses(coursesSellingObj);
        DispTopCoursesCategoryWiseAdapter topCoursesAdapter =
                new DispTopCoursesCategoryWiseAdapter(courses, getContext());
        rvTopCourses.setAdapter(topCoursesAdapter);

        if (courses.size() == 0) {
            llTopCourses.setVisibility(View.GONE);
        } else {
            llTopCourses.setVisibility(View.VISIBLE);
        }


        //---------------------------Live Courses------------------------------------------------------
        ArrayList<JSONObject> liveCourses = FilterCoursesData.getLiveCourses(coursesSellingObj);
        DispLiveCoursesCategoryWiseAdapter liveCoursesAdapter =
                new DispLiveCoursesCategoryWiseAdapter(liveCourses, getContext());
        rvLiveCourses.setAdapter(liveCoursesAdapter);

        if (liveCourses.size() == 0) {
            llLiveCourses.setVisibility(View.GONE);
        } else {
            llLiveCourses.setVisibility(View.VISIBLE);
        }

        //---------------------------Test series------------------------------------------------------
        ArrayList<JSONObject> testSeries = FilterCoursesData.getTestSeries(coursesSellingObj);
        TestSeriesAdapter testSeriesAdapter =
                new TestSeriesAdapter(getActivity(), testSeries);
        rvTestSeries.setAdapter(testSeriesAdapter);

        if (testSeries.size() == 0) {
            llTestSeries.setVisibility(View.GONE);
        } else {
            llTestSeries.setVisibility(View.VISIBLE);
        }


        // The no-courses message depends only on courses, live courses and test series; categories
        // are not counted.
        if (courses.size() == 0 && liveCourses.size() == 0 && testSeries.size() == 0) {
            tvNoCourses.setVisibility(View.VISIBLE);
        } else {
            tvNoCourses.setVisibility(View.GONE);
        }
    }


    //------------Slick scrolling viewpager-------------------------------------------
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Fetched again from the activity for each page, so pages can only be created while the
         * fragment is attached.
         */
        private LayoutInflater layoutInflater;
        private MyViewPagerAdapter() {
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.banner_slider, container, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.ivBanner);
            // The inflated view is added to the container and returned as the page key, which
            // isViewFromObject matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Tied to imagesCnt, so the pager has as many pages as there are dots.
            return imagesCnt;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes exactly the view that instantiateItem returned for this page.
            container.removeView(view);
        }
    }


    //  page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Only page selection matters here; it redraws the dots so the selected one follows the
        // visible page.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Rebuilds every dot from scratch on each call. Example: imagesCnt 3 and current_page 1 give
     * three white-tinted unselected dots, then the dot at index 1 is switched to the selected
     * drawable tinted black. current_page must be below imagesCnt whenever imagesCnt is positive.
     */
    private void addBottomDots(int current_page) {
        ImageView[] dots = new ImageView[imagesCnt];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the spacing is not density-scaled.
            params.setMargins(5, 0, 5, 0);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.circle_unselected);
            dots[i].setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

            dotsLayout.addView(dots[i]);
        }

        // Skips the highlight when there are no dots, since indexing an empty array would throw.
        if (dots.length > 0) {
            dots[current_page].setImageResource(R.drawable.circle_selected);
            dots[current_page].setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }



}
