/*
 * Writes the chosen course filter into SharedPrefs, then leaves through
 * animateActivityOut(OPEN_PURCHASE_ACT). It has two panels: a type choice and a branch list. The
 * SharedPrefs flags decide which panel shows first and whether branches are fetched at all. The
 * page appears through populatePage only once the branch data is settled and the entry animation
 * has finished; isPageLoaded records the data half, so that onResume can supply it again.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.FilterCoursesAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.InstitutionItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.InstitutionPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the visitor pick the kind of courses (online or classroom) and, for classroom courses, the
 * branch, before the store opens. The choice is kept in the two course filters of SharedPrefs
 * (online filter 1 = online courses; a branch org id = that branch's classroom courses), which
 * FilterCoursesData applies to the catalogue.
 */
public class FilterCoursesAct extends FilterCoursesAnim implements ClickCallback {

    /**
     * Click ids handed to ViewClickerAnim and returned through clickCallback, which also passes
     * them as the double-click key.
     */
    private static final int CLICK_ONLINE = 1, CLICK_CLASSROOM = 2;

    public RelativeLayout rlData;
    LinearLayout llCourseType, llBranches, llBranchList;
    TextView tvOnlineCourses, tvClassroomCourses, tvNoBranches;
    /**
     * Starts empty so that showBranches works after a failed request; a successful response
     * replaces the whole list.
     */
    ArrayList<InstitutionItem> branches = new ArrayList<>();
    /**
     * Set once branches are loaded, have failed, or are not needed; onResume checks it so the page
     * is not revealed before the branch list exists.
     */
    boolean isPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_courses);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        llCourseType = (LinearLayout) findViewById(R.id.llCourseType);
        llBranches = (LinearLayout) findViewById(R.id.llBranches);
        llBranchList = (LinearLayout) findViewById(R.id.llBranchList);
        tvOnlineCourses = (TextView) findViewById(R.id.tvOnlineCourses);
        tvClassroomCourses = (TextView) findViewById(R.id.tvClassroomCourses);
        tvNoBranches = (TextView) findViewById(R.id.tvNoBranches);

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Choose Courses", Toolbars.BTM_NONE, R.array.mainNavBar);

        tvOnlineCourses.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_ONLINE, tvOnlineCourses, 0.85f));
        tvClassroomCourses.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_CLASSROOM, tvClassroomCourses, 0.85f));

        // With only classroom courses there is no type to choose, just the branch.
        if (sharedPrefs.getShowCourseTypeFilter()) {
            llCourseType.setVisibility(View.VISIBLE);
            llBranches.setVisibility(View.GONE);
        } else {
            llCourseType.setVisibility(View.GONE);
            llBranches.setVisibility(View.VISIBLE);
        }

        // Without a branch filter nothing is fetched, so the data side counts as ready at once.
        if (sharedPrefs.getShowCourseBranchFilter()) {
            loadBranches();
        } else {
            isPageLoaded = true;
        }
    }

    @Override
    protected void onResume() {
        // super.onResume clears both populatePage flags, so the data flag is given again here.
        super.onResume();
        if (isPageLoaded) {
            populatePage(true, false);
        }
    }

    private void loadBranches() {
        apiService.getInstOrganisation(sharedPrefs.getInstitutionId()).enqueue(new Callback<InstitutionPkt>() {
            @Override
            public void onResponse(Call<InstitutionPkt> call, Response<InstitutionPkt> response) {
                // On an unsuccessful response or an empty body, branches stays as it was, so the
                // no-branches text shows.
                if (response.isSuccessful() && response.body() != null && response.body().institution != null) {
                    branches = response.body().institution;
                }
                isPageLoaded = true;
                showBranches();
                populatePage(true, false);
            }

            @Override
            public void onFailure(Call<InstitutionPkt> call, Throwable t) {
                connFailure(t.getMessage());
                // A failure still settles the page and shows the list, which may be empty, so the
                // screen does not wait forever for data.
                isPageLoaded = true;
                showBranches();
                populatePage(true, false);
            }
        });
    }

    /**
     * One row per branch; the row's tag is its index in branches.
     */
    private void showBranches() {
        // Cleared first so that a second call does not add duplicate rows.
        llBranchList.removeAllViews();
        tvNoBranches.setVisibility(branches.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < branches.size(); i++) {
            // Copied into a final local so that the anonymous listener captures this row's index.
            final int index = i;
            TextView tvBranch = (TextView) getLayoutInflater().inflate(R.layout.rv_filter_branch, llBranchList, false);
            tvBranch.setText(branches.get(i).organization_name);
            tvBranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All branch rows share the list's id as the debounce key, so a quick second
                    // tap on any branch is ignored.
                    if (StaticHelperFunctions.isDoubleClick(llBranchList.getId())) {
                        return;
                    }
                    selectBranch(branches.get(index));
                }
            });
            llBranchList.addView(tvBranch);
        }
    }

    private void selectBranch(InstitutionItem branch) {
        // Picking a branch means classroom courses, so the online filter is 0 and the branch id is
        // stored as text.
        org_id = branch.organization_id;
        sharedPrefs.setIsOnlineCourseFilter(0);
        sharedPrefs.setOnlineCourseOrgIdFilter(String.valueOf(org_id));
        animateActivityOut(OPEN_PURCHASE_ACT);
    }

    @Override
    public void clickCallback(int type) {
        // The click type itself is the double-click key for the two type buttons.
        if (StaticHelperFunctions.isDoubleClick(type)) {
            return;
        }
        if (type == CLICK_ONLINE) {
            // Choosing online clears the org id and the branch filter, so a branch chosen earlier
            // does not stay in effect.
            org_id = 0;
            sharedPrefs.setIsOnlineCourseFilter(1);
            sharedPrefs.setOnlineCourseOrgIdFilter("");
            animateActivityOut(OPEN_PURCHASE_ACT);
        } else if (type == CLICK_CLASSROOM) {
            // Classroom is recorded now; selectBranch supplies the branch id later, when there is
            // a list to choose from.
            sharedPrefs.setIsOnlineCourseFilter(0);
            if (sharedPrefs.getShowCourseBranchFilter()) {
                llCourseType.setVisibility(View.GONE);
                llBranches.setVisibility(View.VISIBLE);
            } else {
                // A single branch: its id was stored as the filter when the catalogue was read.
                animateActivityOut(OPEN_PURCHASE_ACT);
            }
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Back from the branch list returns to the type choice when there was one.
        if (sharedPrefs.getShowCourseTypeFilter() && llBranches.getVisibility() == View.VISIBLE) {
            llBranches.setVisibility(View.GONE);
            llCourseType.setVisibility(View.VISIBLE);
        } else {
            super.callback_onBackClicked();
        }
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        // Once both flags are set, every later call runs animateDataIn again until super.onResume
        // clears the flags.
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
