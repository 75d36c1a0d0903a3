/*
 * Loads a store bundle through a chain of calls: loadBundle, loadBookings, loadTemplates,
 * loadCourses, loadCurriculum, then showPage. Each step starts the next after both success and
 * failure, so a failed step leaves its field at its default; only a failed bundle fetch closes the
 * screen. showPage builds the two tabs, sets which actions are visible and marks the page loaded,
 * and populatePage reveals it once the entry animation has also finished. The actions then buy the
 * bundle, enrol it as a free preview, or open the user's batch. They pass their results out
 * through public fields such as payment_id and status.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.FragmentAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.PackageDetailsAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BookingsItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundlePkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CoursesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CurriculumPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FeesTemplateItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FeesTemplatePkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FreePreviewPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.InstitutionBookingPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.PackageDetailsFrag;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.PackageMaterialsDetailsFrag;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MasterBatchPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.util.Constants;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Details of one course bundle of the store: a details tab (PackageDetailsFrag) and a curriculum
 * tab (PackageMaterialsDetailsFrag), with buy / free preview / go to course actions below them.
 * The tabs read the bundle, the user's bookings, the fee templates, the bundle's courses and the
 * first course's curriculum from here when they are built, so all of these are loaded (one after
 * the other) before the pager is set up.
 */
public class PackageDetailAct extends PackageDetailsAnim implements ClickCallback {

    /**
     * These indexes match the order in which showPage adds the fragments: details first,
     * curriculum second.
     */
    public static final int PAGE_DETAILS = 0;
    public static final int PAGE_CURRICULUM = 1;

    /**
     * Click ids sent through ViewClickerAnim; clickCallback tells them apart but debounces them
     * under one key.
     */
    private static final int CLICK_BUY = 1, CLICK_FREE_PREVIEW = 2, CLICK_OPEN_COURSE = 3;

    /**
     * Error code of enrollforfree when the student is already enrolled in the bundle.
     */
    private static final int ALREADY_ENROLLED = 20003;

    public RelativeLayout rlData;
    /**
     * Starts as an item built from the extras, then is replaced by the server's bundle and
     * completed by completeBundle.
     */
    public BundleItem bundleItem;
    /**
     * Empty by default, so the tabs can read it when the user is signed out or the request fails.
     */
    public ArrayList<BookingsItem> bookingsItems = new ArrayList<>();
    public ArrayList<FeesTemplateItem> feesTemplateItems = new ArrayList<>();
    /**
     * Null until loadCourses succeeds, and still null after a failure or a body without courses.
     */
    public ArrayList<CoursesPkt.CoursesItem> coursesItem;
    /**
     * Null unless the first course's curriculum arrived with a section list.
     */
    public CurriculumPkt.CourseCurriculum curriculumItem;
    /**
     * True when the bundle has several courses: the curriculum tab then lists the courses, each
     * opening its own curriculum.
     */
    public Boolean canShowTab = false;
    public int institution_bundle_id;
    public String bundle_name;
    /**
     * Set by enrollForFree from the enrolment response, and by openCourse from the booking (or 0).
     */
    public int payment_id;
    /**
     * Set to PAYMENT_SUCCESSFUL only after a free enrolment succeeds.
     */
    public int status;
    /**
     * The user's booking of this bundle is a free preview enrolment (buying is still offered).
     */
    public boolean enrolledAsFreePreview;
    /**
     * Set when the user has just enrolled for a free preview here; the result screen shows it so.
     */
    public boolean isEnrolledForFree;
    /**
     * Kept up to date by the page listener and re-applied on every reveal, so the user returns to
     * the tab they left.
     */
    public int currPage = PAGE_DETAILS;

    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout llActions;
    TextView tvPkgBuyNow, tvPkgFreePreview, tvPkgOpenCourse;
    /**
     * The raw fee template text from the extras, parsed by completeBundle when the server gives no
     * ids.
     */
    String fees_template_ids;
    /**
     * The payment id of the booking that matched this bundle; openCourse passes it on only for a
     * free preview enrolment.
     */
    int booking_payment_id;
    /**
     * True only after showPage, so a resume during loading does not reveal an empty pager.
     */
    boolean isPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        llActions = (LinearLayout) findViewById(R.id.llActions);
        tvPkgBuyNow = (TextView) findViewById(R.id.tvPkgBuyNow);
        tvPkgFreePreview = (TextView) findViewById(R.id.tvPkgFreePreview);
        tvPkgOpenCourse = (TextView) findViewById(R.id.tvPkgOpenCourse);

        bundleItem = new BundleItem();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle_name = extras.getString("bundle_name", "");
            institution_bundle_id = extras.getInt("institution_bundle_id", 0);
            bundleItem.bundle_name = bundle_name;
            bundleItem.institution_bundle_id = institution_bundle_id;
            // Defaults to 0, so free preview is offered only when the caller passes 1 or the
            // server's bundle says so.
            bundleItem.free_preview_allowed = extras.getInt("free_preview_allowed", 0);
            fees_template_ids = extras.getString("fees_template_ids", "");
        } else {
            bundleError();
            // Returns after bundleError, so no toolbar is built and no loading starts.
            return;
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, bundle_name, Toolbars.BTM_NONE, R.array.mainNavBar);

        tvPkgBuyNow.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_BUY, tvPkgBuyNow, 0.85f));
        tvPkgFreePreview.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_FREE_PREVIEW, tvPkgFreePreview, 0.85f));
        tvPkgOpenCourse.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_OPEN_COURSE, tvPkgOpenCourse, 0.85f));

        // Starts the loading chain; each step starts the next from its callback.
        loadBundle();
    }

    @Override
    protected void onResume() {
        // super.onResume clears both populatePage flags, so the data flag is given again here.
        super.onResume();
        if (isPageLoaded) {
            populatePage(true, false);
        }
    }

    private void loadBundle() {
        apiService.getOrgBundles(institution_bundle_id).enqueue(new Callback<BundlePkt>() {
            @Override
            public void onResponse(Call<BundlePkt> call, Response<BundlePkt> response) {
                if (response.isSuccessful() && response.body() != null && response.body().bundle != null) {
                    BundleItem bundle = response.body().bundle;
                    // A server bundle that lacks the id keeps the one from the extras; null fee
                    // ids keep the earlier item's value, and completeBundle fills them if they are
                    // still null.
                    if (bundle.institution_bundle_id == 0) {
                        bundle.institution_bundle_id = institution_bundle_id;
                    }
                    if (bundle.fees_template_ids == null) {
                        bundle.fees_template_ids = bundleItem.fees_template_ids;
                    }
                    // Replaced before loadBookings runs, so the is_enrolled flag set there lands
                    // on the final object.
                    bundleItem = bundle;
                    if (bundleItem.bundle_name != null) {
                        bundle_name = bundleItem.bundle_name;
                        // The toolbar title is updated only when the server sends a name;
                        // otherwise the name from the extras stays.
                        tvToolbarName.setText(bundle_name);
                    }
                    completeBundle();
                    loadBookings();
                } else {
                    loadFailed();
                }
            }

            @Override
            public void onFailure(Call<BundlePkt> call, Throwable t) {
                connFailure(t.getMessage());
                loadFailed();
            }
        });
    }

    private void loadFailed() {
        Toast.makeText(this, "The course details could not be loaded, please try again", Toast.LENGTH_LONG).show();
        // Closes the screen; only a failed bundle fetch ends the chain this way.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The details tab reads these unguarded: a value the server leaves out counts as empty (or as
     * zero for a price), and the fee templates come from the store's card when the bundle has none.
     */
    private void completeBundle() {
        if (bundleItem.bundle_name == null) bundleItem.bundle_name = bundle_name;
        if (bundleItem.bundle_description == null) bundleItem.bundle_description = "";
        if (bundleItem.bundle_overview == null) bundleItem.bundle_overview = "";
        if (bundleItem.video_url == null) bundleItem.video_url = "";
        // Example: a cost of "" becomes "0", so the parseDouble in showActions sees 0 and treats
        // the bundle as free.
        if (bundleItem.cost == null || bundleItem.cost.equals("")) bundleItem.cost = "0";
        if (bundleItem.actual_cost == null || bundleItem.actual_cost.equals("")) bundleItem.actual_cost = "0";
        if (bundleItem.fees_template_ids == null) {
            bundleItem.fees_template_ids = new ArrayList<>();
            // The card sends the ids as a list in text, e.g. "1,2" or ["1","2"].
            for (String id : fees_template_ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                // Skips empty pieces, such as those left by a trailing comma.
                if (!id.equals("")) {
                    bundleItem.fees_template_ids.add(id);
                }
            }
        }
    }

    /**
     * A signed-in user's bookings tell whether this bundle is already theirs, and whether only as a
     * free preview.
     */
    private void loadBookings() {
        // Signed-out users skip the bookings call, so is_enrolled is never set and the bundle
        // shows as not owned.
        if (!sharedPrefs.isLoggedIn()) {
            loadTemplates();
            return;
        }
        apiService.getBooking(sharedPrefs.getApiKey(), sharedPrefs.getOrgId()).enqueue(new Callback<InstitutionBookingPkt>() {
            @Override
            public void onResponse(Call<InstitutionBookingPkt> call, Response<InstitutionBookingPkt> response) {
                if (response.isSuccessful() && response.body() != null && response.body().bookings != null) {
                    bookingsItems = response.body().bookings;
                    for (BookingsItem booking : bookingsItems) {
                        // Matches the bundle's bundle_id, not institution_bundle_id, against
                        // package_id; if several bookings match, the last one decides.
                        if (booking.package_id == bundleItem.bundle_id) {
                            bundleItem.is_enrolled = 1;
                            booking_payment_id = booking.payment_id;
                            enrolledAsFreePreview = booking.is_free_enrolment == 1;
                        }
                    }
                }
                loadTemplates();
            }

            @Override
            public void onFailure(Call<InstitutionBookingPkt> call, Throwable t) {
                connFailure(t.getMessage());
                // A failure is reported but the chain still continues, leaving the bundle not
                // enrolled.
                loadTemplates();
            }
        });
    }

    private void loadTemplates() {
        apiService.getTemplate(sharedPrefs.getApiKey(), sharedPrefs.getOrgId()).enqueue(new Callback<FeesTemplatePkt>() {
            @Override
            public void onResponse(Call<FeesTemplatePkt> call, Response<FeesTemplatePkt> response) {
                if (response.isSuccessful() && response.body() != null && response.body().payload != null) {
                    try {
                        // If getFeesTemplates throws, the exception is printed and
                        // feesTemplateItems keeps its earlier (empty) list.
                        feesTemplateItems = response.body().payload.getFeesTemplates();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                loadCourses();
            }

            @Override
            public void onFailure(Call<FeesTemplatePkt> call, Throwable t) {
                // A failed templates call is not reported; the chain simply moves on.
                loadCourses();
            }
        });
    }

    private void loadCourses() {
        apiService.getCourseId(institution_bundle_id).enqueue(new Callback<CoursesPkt>() {
            @Override
            public void onResponse(Call<CoursesPkt> call, Response<CoursesPkt> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A successful body whose courses are null still leaves coursesItem null.
                    coursesItem = response.body().courses;
                }
                // Example: one course gives false and three give true; with none, or a failed
                // request, it is false.
                canShowTab = coursesItem != null && coursesItem.size() > 1;
                if (coursesItem != null && coursesItem.size() > 0) {
                    // Only the first course's curriculum is loaded here; the per-course list in
                    // PackageCoursesDetailsAdapter fetches the others when tapped.
                    loadCurriculum(coursesItem.get(0).course_id);
                } else {
                    showPage();
                }
            }

            @Override
            public void onFailure(Call<CoursesPkt> call, Throwable t) {
                connFailure(t.getMessage());
                showPage();
            }
        });
    }

    private void loadCurriculum(int course_id) {
        apiService.getCurriculum(course_id, institution_bundle_id).enqueue(new Callback<CurriculumPkt>() {
            @Override
            public void onResponse(Call<CurriculumPkt> call, Response<CurriculumPkt> response) {
                // A curriculum without a section list is treated as missing, so curriculumItem
                // stays null.
                if (response.isSuccessful() && response.body() != null && response.body().course_curriculum != null
                        && response.body().course_curriculum.sectionItem != null) {
                    curriculumItem = response.body().course_curriculum;
                }
                showPage();
            }

            @Override
            public void onFailure(Call<CurriculumPkt> call, Throwable t) {
                connFailure(t.getMessage());
                showPage();
            }
        });
    }

    private void showPage() {
        // Fragments must be added in the order given by PAGE_DETAILS and PAGE_CURRICULUM.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new PackageDetailsFrag(), "Details");
        adapter.addFragment(new PackageMaterialsDetailsFrag(), "Curriculum");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Records the tab so that populatePage and later resumes go back to it.
                currPage = position;
            }
        });
        // Applies the stored tab on first show; before any swipe this is the details tab.
        viewPager.setCurrentItem(currPage);
        showActions();
        // From here on, onResume supplies the data flag itself.
        isPageLoaded = true;
        populatePage(true, false);
    }

    /**
     * Buying is offered until the bundle is the user's (a free preview enrolment can still be
     * bought); free preview only on a priced bundle that allows it and is not enrolled; the course
     * opens once enrolled.
     */
    private void showActions() {
        // Example: a free preview booking gives is_enrolled 1 with enrolledAsFreePreview true, so
        // Buy and Open show but Free Preview does not.
        boolean isEnrolled = bundleItem.is_enrolled == 1;
        // parseDouble needs numeric text; completeBundle turns a missing or empty cost into "0".
        boolean isFree = Double.parseDouble(bundleItem.cost) == 0;
        tvPkgBuyNow.setVisibility(!isEnrolled || enrolledAsFreePreview ? View.VISIBLE : View.GONE);
        tvPkgFreePreview.setVisibility(!isEnrolled && !isFree && bundleItem.free_preview_allowed == 1 ? View.VISIBLE : View.GONE);
        // Also requires sign-in, although is_enrolled can only become 1 for a signed-in user.
        tvPkgOpenCourse.setVisibility(isEnrolled && sharedPrefs.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clickCallback(int type) {
        // All three actions share the action bar's id as the debounce key, so a quick tap on a
        // second action is ignored too.
        if (StaticHelperFunctions.isDoubleClick(llActions.getId())) {
            return;
        }
        if (type == CLICK_BUY) {
            if (sharedPrefs.isLoggedIn()) {
                // A signed-in user, even one enrolled only as a free preview, goes straight to
                // payment.
                animateActivityOut(PAYMENT_INIT);
            } else {
                // After sign-up the splash screen takes the new student on to this bundle's
                // checkout.
                sharedPrefs.setEnrollNewStudentAsFreePreview(false);
                animateActivityOut(SIGN_UP_USER);
            }
        } else if (type == CLICK_FREE_PREVIEW) {
            if (sharedPrefs.isLoggedIn()) {
                enrollForFree();
            } else {
                // After sign-up the splash screen enrols the new student in this bundle as a free
                // preview.
                sharedPrefs.setEnrollNewStudentAsFreePreview(true);
                animateActivityOut(SIGN_UP_USER);
            }
        } else if (type == CLICK_OPEN_COURSE) {
            openCourse();
        }
    }

    private void enrollForFree() {
        // The blocking loader is hidden on every exit path below, including the catch.
        loaderShowBlock();
        try {
            JSONObject json = new JSONObject();
            json.put("organization_id", sharedPrefs.getFreePreviewPkgOrgId());
            // Sends the server's bundle_id, not institution_bundle_id, with the organization id
            // from getFreePreviewPkgOrgId.
            json.put("bundle_id", bundleItem.bundle_id);
            apiService.enrollForFree(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), json.toString()).enqueue(new Callback<FreePreviewPkt>() {
                @Override
                public void onResponse(Call<FreePreviewPkt> call, Response<FreePreviewPkt> response) {
                    loaderHide();
                    if (response.isSuccessful() && response.body() != null && response.body().bundle != null) {
                        payment_id = response.body().bundle.payment_id;
                        // A free enrolment is reported to the result screen as a successful
                        // payment with the enrolment's payment id.
                        status = Constants.PAYMENT_SUCCESSFUL;
                        isEnrolledForFree = true;
                        animateActivityOut(TRANSACTION_SUCCESS);
                    } else {
                        // The server's error code comes first, then its message, then a generic
                        // text when the error body cannot be read.
                        ErrorMsg errorMsg = getApiError(response.code(), response.errorBody());
                        if (errorMsg != null && errorMsg.code == ALREADY_ENROLLED) {
                            Toast.makeText(PackageDetailAct.this, "You are already enrolled in this course", Toast.LENGTH_LONG).show();
                        } else if (errorMsg != null && errorMsg.message != null) {
                            Toast.makeText(PackageDetailAct.this, errorMsg.message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(PackageDetailAct.this, "Oops, something wrong happened!", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FreePreviewPkt> call, Throwable t) {
                    loaderHide();
                    connFailure(t.getMessage());
                }
            });
        } catch (Exception e) {
            // Reached only if building the request throws, in which case no callback will hide the
            // loader.
            loaderHide();
            e.printStackTrace();
        }
    }

    /**
     * Opens the user's batch of this bundle as the home screen does: its only class directly, or
     * the class list when it has several. A free preview keeps its booking's payment id, so the
     * class screens can offer to buy.
     */
    private void openCourse() {
        loaderShowBlock();
        apiService.getMasterBatch(sharedPrefs.getApiKey(), sharedPrefs.getOrgId()).enqueue(new Callback<MasterBatchPkt>() {
            @Override
            public void onResponse(Call<MasterBatchPkt> call, Response<MasterBatchPkt> response) {
                loaderHide();
                if (!response.isSuccessful() || response.body() == null) {
                    // A failed or empty response goes to handleApiError and nothing opens.
                    handleApiError(response.code(), response.errorBody());
                    return;
                }
                MasterBatchPkt.Batches batch = null;
                if (response.body().batches != null) {
                    for (MasterBatchPkt.Batches b : response.body().batches) {
                        // The first batch belonging to this bundle is used; any later match is
                        // ignored.
                        if (b.institution_bundle_id == institution_bundle_id) {
                            batch = b;
                            break;
                        }
                    }
                }
                // No matching batch, missing class ids, and blank class ids all give the same
                // message.
                if (batch == null || batch.class_ids == null || batch.class_ids.trim().equals("")) {
                    Toast.makeText(PackageDetailAct.this, "This batch is not associated with any class.", Toast.LENGTH_SHORT).show();
                    return;
                }
                nextActivity_masterBatchId = batch.master_batch_id;
                nextActivity_masterClassName = batch.master_batch_name;
                // A paid enrolment passes 0; only a free preview passes its booking's payment id
                // on.
                payment_id = enrolledAsFreePreview ? booking_payment_id : 0;
                // Example: "12" gives one id and opens the section screen for class 12; "12, 15"
                // gives two and opens the class list.
                String[] classIds = batch.class_ids.split(",");
                if (classIds.length == 1) {
                    // trim allows spaces around the single id, as in " 12".
                    nextActivity_classId = Integer.parseInt(classIds[0].trim());
                    animateActivityOut(OPEN_SECTION);
                } else {
                    animateActivityOut(OPEN_CLASS);
                }
            }

            @Override
            public void onFailure(Call<MasterBatchPkt> call, Throwable t) {
                loaderHide();
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            // Re-selects the stored tab on every reveal, so the user returns to where they were.
            viewPager.setCurrentItem(currPage);
            animateDataIn();
        }
    }
}
