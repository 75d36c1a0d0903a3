/*
 * Runs the student home screen. onCreate binds the views, picks one of two bottom-nav layouts from
 * the support item's show_courses flag, and attaches the click listeners. onResume starts three
 * Retrofit calls (app version, notification counts, master batches) and a user-image lookup.
 * populatePage draws the batch list only once both the data flag and the animation flag are set,
 * so either one can finish first. Tapping a batch reads the payment and free-preview maps filled
 * by the master-batch response, then either opens the class flow through animateOut or shows a
 * payment dialog. The scroll helpers turn a scroll offset into fade values for the header and the
 * toolbar.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.FlavorSettings;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress.ClassItem;
import com.rallavex.engageapp.shawn.FCMService.FCMPageHelper;
import com.rallavex.engageapp.shawn.NewFeatures.AppRating.AppRating;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.MasterBatchesAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.StudentFeaturesAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Anim.MainFinalAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MainData;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MainPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MasterBatchPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.PaymentPendingParts;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.NewUtils.ImgDLCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageHandler;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.VersionPkt;
import com.rallavex.engageapp.util.Constants;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class manages the main student page
 */
public class MainStudentAct extends MainFinalAnim implements ClickCallback, ImgDLCallback,VersionInterface{
    public ExpandedMenuHelper expandedMenu;
    public WebView wvLoadMetaData;
    /**
     * Self reference for the anonymous Retrofit callbacks, where this points to the callback
     * object rather than the activity; for example it is passed to setMainCounts.
     */
    public MainStudentAct page;
    /**
     * The menu area and menu bar heights are in dp. Their difference, 100 dp, is the scroll
     * distance over which the header fades; at density 2.0 that is 200 px.
     */
    static int MENUAREA_HEIGHT_DP = 150;

    static int MENUBAR_HEIGHT_DP = 50;
    /**
     * Set by calculateShowMenuBarScrollDeltaY once density is known. Both fade helpers divide by
     * or subtract from it, so it must be computed before any scroll callback uses them.
     */
    public float height_of_scroll_deltaY_px;
    /**
     * Set to true in continueAfterVersionCheck, which runs on every version-check outcome except
     * an update being shown.
     */
    public  boolean isVersionChecked=false;
    float density;
    View divider;
    public View rlNoteMain, rlMsgMain,llToolbarBtns,rlToolbarWrapper,rl_toolbar,rlActivity,rlContent,llUserText;
    public TextView tvMsgCntMain,tvNoteCntMain,tvLoginType,tvSeeAll,tvNoClass;
    public int[] enabledFeatures;

    /**
     * Targets for the next screen, written by the batch click handler before animateOut is called.
     */
    public int nextActivity_classId;
    public int currMasterBatchId,payment_id;
    public String currMasterClassName;

    // -- Cetus Objects --
    private UserImageHandler handler;
    // -------------------
    public ImageView ivUserPicture;
    TabLayout tabLayout;
    public TextView tvGreeting;
    MainFeatures mainFeatures;
    public ProgressBar pb_class_recycler_view;
    public RecyclerView rvClasses;
    public RecyclerView rvFeatures;
    public StudentFeaturesAdptr myFeaturesAdapter;
    /**
     * Type codes that ViewClickerAnim hands back to clickCallback, where they also key the
     * double-click guard. OPEN_CLASS is instead passed to animateOut when a batch has several
     * classes.
     */
    public static int OPEN_NOTES = 1;
    public static int OPEN_MSGS = 2;
    public static int OPEN_CLASS = 3;
    public int institution_bundle_id;
    /**
     * Stays null until a successful master-batch response. populatePage treats null as still
     * loading and an empty list as having no classes.
     */
    private ArrayList<MasterBatchPkt.Batches> batches;
    /**
     * Master batch ids the user holds as free preview. They decide enrolledAsFreePreview and which
     * payment map supplies payment_id.
     */
    public ArrayList<Integer> free_preview_masterbatch;
    public String paymentDetails;
    ArrayList<ClassItem> mClassItems;
    /**
     * Static, so it is shared across instances. It is reset in onResume, so the first bottom-nav
     * tap after resuming opens the package display (code 135) and a repeat tap returns to the
     * courses.
     */
    private static boolean isPackageDisplayOpened = false;
    FCMPageHelper fcmPageHelper;
    /**
     * Comes from the navigate intent extra, defaulting to -1 when the key is absent; with no
     * extras at all it stays 0.
     */
    int navigate;
    /**
     * Map master batch ids to a JsonArray whose first element is parsed as the payment_id used for
     * the payment screens.
     */
    HashMap<Integer, JsonArray> coursesPaymentPending,freePreviewCoursesPaymentPending;
    ArrayList<Integer> paymentPending;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_student);
        page=this;

        rl_toolbar=findViewById(R.id.rl_toolbar);
        rvClasses = (RecyclerView) findViewById(R.id.class_recycler_view);
        ivUserPicture = (ImageView) findViewById(R.id.ivUserPicture);
        tvGreeting = (TextView) findViewById(R.id.tvGreeting);
        tvSeeAll=(TextView) findViewById(R.id.tvSeeAll);
        llUserText = findViewById(R.id.llUserText);
        rvFeatures = (RecyclerView) findViewById(R.id.class_timetable);
        tabLayout =(TabLayout) findViewById(R.id.slider);
        rlNoteMain = findViewById(R.id.rlNoteMain);
        rlMsgMain = findViewById(R.id.rlMsgMain);
        llToolbarBtns = findViewById(R.id.llToobarBtns);
        rlToolbarWrapper = findViewById(R.id.rl_toolbar_wrapper);
        rlContent = findViewById(R.id.rlContent);
        rlActivity = findViewById(R.id.rlActivity);
        tvMsgCntMain = (TextView) findViewById(R.id.tvMsgCntMain);
        tvNoteCntMain = (TextView) findViewById(R.id.tvNoteCntMain);
        tvLoginType = (TextView) findViewById(R.id.tvLoginType);
        tvNoClass= (TextView) findViewById(R.id.tvNoClass) ;
        divider = findViewById(R.id.divider);
        pb_class_recycler_view = (ProgressBar) findViewById(R.id.pb_class_recycler_view);

        // The activity is both context and callback, so the getUser request made in onResume is
        // answered in imgDLCompleteCallback.
        handler = new UserImageHandler(this, this);

        // show_courses picks the nav bar array. This also sets which tap positions the listeners
        // below react to: 0 and 2 for the selling bar, only 1 otherwise.
        if(sharedPrefs.getSupportItem().show_courses==1){
            initTopToolbarMainActivity(this, Toolbars.HIDDEN_TOOLBAR, sharedPrefs.getName(),
                    Toolbars.BTM_FADE_IN_FLY_UP,R.array.sellingNavBar);
        }else {
            initTopToolbarMainActivity(this, Toolbars.HIDDEN_TOOLBAR, sharedPrefs.getName(),
                    Toolbars.BTM_FADE_IN_FLY_UP,R.array.noSellingNavBar);
        }

        /** Set listeners **/
        setListeners();
        // ORing the flag underlines the text while keeping any paint flags already set.
        tvSeeAll.setPaintFlags(tvSeeAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Density must be read before initPosValues and calculateShowMenuBarScrollDeltaY, since
        // both scale dp values by it.
        density = getResources().getDisplayMetrics().density;

        /** RecyclerView for the classes **/
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvClasses.setLayoutManager(layoutManager);
        rvClasses.setNestedScrollingEnabled(false);

        expandedMenu = new ExpandedMenuHelper(this);
        expandedMenu.initPosValues(density);
        setTime();
        calculateShowMenuBarScrollDeltaY();
        // Create the main features
        new FlavorSettings();
        // The static feature list is read after the instance is created and passed to
        // MainFeatures, which fills the tab layout and the features list.
        enabledFeatures=FlavorSettings.enabledFeatures;
        mainFeatures = new MainFeatures(this,tabLayout, rvFeatures,enabledFeatures);
        // Only the first space-separated token is greeted. "Ann Lee" gives "Welcome Ann", while a
        // first token longer than 20 characters falls back to plain "Welcome".
        String name[]=sharedPrefs.getName().split(" ");
        if (name[0].length()<=20){
            tvLoginType.setText("Welcome "+name[0]);
        }
        else {
            tvLoginType.setText("Welcome");
        }

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            navigate = extras.getInt("navigate", -1);
        }

        if(sharedPrefs.getSupportItem().show_courses==0){
            // Non-selling layout: only position 1 responds. It toggles between returning to the
            // courses and opening the package display.
            rvBtmNav.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The guard is keyed by the RecyclerView id, so rapid repeat taps anywhere on
                    // the bar are dropped.
                    if (StaticHelperFunctions.isDoubleClick(rvBtmNav.getId())) {
                        return;
                    }

                    if (position == 1) {

                        currentPage=2;
                        if (isPackageDisplayOpened) {
                            animateOut(RETURN_TO_MY_COURSES);
                        } else {
                            isPackageDisplayOpened = true;
                            animateOut(135);
                        }
                    }
                }
            }));
        }else {
            rvBtmNav.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    if (StaticHelperFunctions.isDoubleClick(rvBtmNav.getId())) {
                        return;
                    }
                    // Selling layout, position 0. If the package display is open it returns to the
                    // courses. If the filter page is enabled, it goes to code 152 when an org
                    // filter is set or the course filter is not 1. Otherwise, like position 2, it
                    // opens the package display and marks it open.
                    if(position==0){
                        currentPage=0;
                        if(isPackageDisplayOpened){
                            animateOut(MainFinalAnim.RETURN_TO_MY_COURSES);
                        }else if(sharedPrefs.getShowFilterPage()) {
                            if(!sharedPrefs.getOnlineCourseOrgIdFilter().equals("")){
                                animateOut(152);
                            }else if(sharedPrefs.getOnlineCourseFilter()!=1) {
                                animateOut(152);
                            }else{
                                isPackageDisplayOpened=true;
                                animateOut(135);
                            }
                        }else{
                            isPackageDisplayOpened=true;
                            animateOut(135);
                        }
                    }else  if (position == 2) {
                        currentPage=2;
                        if(isPackageDisplayOpened){
                            animateOut(MainFinalAnim.RETURN_TO_MY_COURSES);
                        }else{
                            isPackageDisplayOpened=true;
                            animateOut(135);}
                    }
                }
            }));

        }
    }

    @Override
    public void continueAfterVersionCheck() {
        // Runs after every version-check outcome that shows no update: a version that is not
        // newer, an unsuccessful response, an exception, or a network failure. It opens any
        // push-notification target carried in the intent extras first.
        fcmPageHelper = new FCMPageHelper(sharedPrefs.getUserRole(), sharedPrefs.getUserId());
        fcmPageHelper.openFCMActivity(getIntent().getExtras(), this);
        isVersionChecked = true;
        // Marks data as received. If the master batches have not arrived yet, batches is still
        // null and populatePage keeps the spinner showing until the batch response calls it again.
        populatePage(true,false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the version check, the counts and the batch list are all
        // refetched whenever the screen comes back.
        apiService.getPlaystoreAppVersion(sharedPrefs.getInstitutionId()).enqueue(new Callback<VersionPkt>() {
            @Override
            public void onResponse(Call<VersionPkt> call, Response<VersionPkt> response) {
                try {
                    if (response.isSuccessful()) {
                        VersionPkt versionPkt = response.body();
                        VersionPkt.VersionInfo versionInfo = versionPkt.versionInfo;
                        // The local value in currentVersion is compared with the server's. A
                        // higher server version shows the update dialog with its force flag, and
                        // continueAfterVersionCheck is not called on that path.
                        int currentVersion = 173;
                        if (currentVersion < versionInfo.version) {
                            showUpdateDialog(parent, versionInfo.is_force_update);
                        } else {
                            continueAfterVersionCheck();
                        }
                    } else {
                        continueAfterVersionCheck();
                    }

                }catch (Exception e){continueAfterVersionCheck();}
            }

            @Override
            public void onFailure(Call<VersionPkt> call, Throwable t) {
                continueAfterVersionCheck();
            }
        });

        // Request id 1; the stored picture bytes come back through imgDLCompleteCallback.
        handler.getUser(sharedPrefs.getUserId(), this, 1);

        apiService.getMainPageNotifications(sharedPrefs.getApiKey(), sharedPrefs.getOrgId()).enqueue(new Callback<MainPkt>() {
            @Override
            public void onResponse(Call<MainPkt> call, Response<MainPkt> response) {
                try {

                    // A null body throws inside the try and is only logged, and a network failure
                    // is ignored, so the counters keep their earlier values.
                    MainData data = response.body().getMainData();
                    setMainCounts(page, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MainPkt> call, Throwable t) {

            }
        });


        // Reset here so the bottom-nav toggle starts from the closed state after returning to this
        // screen.
        isPackageDisplayOpened = false;

        apiService.getMasterBatch(sharedPrefs.getApiKey(), sharedPrefs.getOrgId()).enqueue(new Callback<MasterBatchPkt>() {
            @Override
            public void onResponse(Call<MasterBatchPkt> call, Response<MasterBatchPkt> response) {
                if (response.isSuccessful()) {

                    MasterBatchPkt masterBatchPkt = response.body();
                    batches = masterBatchPkt.batches;
                    free_preview_masterbatch=masterBatchPkt.free_preview_masterbatch;

                    // Gson maps untyped JSON arrays to ArrayList and objects to LinkedTreeMap. An
                    // empty array therefore means nothing is pending and yields an empty map; any
                    // other value makes the payment ids be read as an object map.
                    if (masterBatchPkt.masterbatch_pending.getClass().getSimpleName().equals("ArrayList")&&masterBatchPkt.masterbatch_pending.size()==0) {
                        coursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts(new JsonObject());

                    } else {
                        coursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts
                                ((LinkedTreeMap)  masterBatchPkt.masterbatch_payment_ids);

                    }

                    // Built the same way for free-preview batches, but the choice depends on the
                    // size of the free-preview id list.
                    if(free_preview_masterbatch.size()==0){
                        freePreviewCoursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts(new JsonObject());
                    }else {
                        freePreviewCoursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts
                                ((LinkedTreeMap)  masterBatchPkt.free_preview_masterbatch_payment);
                    }

                    // Called only after batches and both maps are assigned, so the click handler
                    // never reads maps from an older response alongside new batches.
                    populatePage(true,false);

                } else {
                    // On an error status, populatePage is not called and batches keeps whatever
                    // value it had.
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MasterBatchPkt> call, Throwable t) {
                // On failure the page is still finalized. With batches still null, the spinner
                // stays visible.
                connFailure(t.getMessage());
                populatePage(true,false);
            }
        });



        // The rating prompt appears only when the flavor's rating string contains the given marker
        // and the user has not rated yet; it is checked on each resume.
        if(Constants.getRatingFeatureFlavor().contains("Klassroom")){
            // -- Show the rating alert dialog according to criteria --
            if(!sharedPrefs.isRated()) {
                AppRating.ratingDialog(this, null,true);
            }
        }

    }


    /**
     * Each flag latches to true and is never cleared here, so calls may come in any order. For
     * example, (true,false) from the data callbacks followed by (false,true) from the animation
     * renders on the second call.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {

        if(dataRecv) {
            this.isDataRecv = true;
        }

        if(animFinished){
            this.isAnimFinished = true;
        }
        if(isDataRecv && isAnimFinished) {

            // Three outcomes. Null batches show blank text with the spinner. An empty list shows
            // the no-class text and hides the list. Otherwise a new adapter is built over the
            // current batches on each call, and the click handler indexes that same list.
            if (batches == null){
                tvNoClass.setVisibility(View.VISIBLE);
                tvNoClass.setText(" ");
                pb_class_recycler_view.setVisibility(View.VISIBLE);
            }else if(batches.size() == 0){
                tvNoClass.setVisibility(View.VISIBLE) ;
                rvClasses.setVisibility(View.GONE);
                pb_class_recycler_view.setVisibility(View.GONE);
            }else {

                tvNoClass.setVisibility(View.GONE);
                rvClasses.setVisibility(View.VISIBLE);
                MasterBatchesAdapter classesAdp = new MasterBatchesAdapter(this, batches);
                rvClasses.setAdapter(classesAdp);
                pb_class_recycler_view.setVisibility(View.GONE);

            }

            // The loader is hidden in all three outcomes, including the still-loading null case.
            loaderHide();

        }
    }

    public void setTime(){
        // The hour is bucketed as 0–2 and 21–23 late evening, 3–5 early morning, 6–11 morning,
        // 12–15 afternoon and 16–20 evening; at 14:00 it shows "Good Afternoon". It runs only from
        // onCreate, so the greeting is not refreshed on resume.
        Calendar cal = Calendar.getInstance();
        int time = cal.get(Calendar.HOUR_OF_DAY);
        if (time < 3)
            tvGreeting.setText("Good Late Evening");
        else if (time < 6)
            tvGreeting.setText("Good Early Morning");
        else if (time < 12)
            tvGreeting.setText("Good Morning");
        else if (time < 16)
            tvGreeting.setText("Good Afternoon");
        else if (time < 21)
            tvGreeting.setText("Good Evening");
        else if (time < 24)
            tvGreeting.setText("Good Late Evening");
    }

    /** Calculates the scroll position at which menu fade will happen **/
    public void calculateShowMenuBarScrollDeltaY() {
        // For example (150 - 50) * 3.0 = 300 px on a density-3 screen.
        this.height_of_scroll_deltaY_px = (MENUAREA_HEIGHT_DP - MENUBAR_HEIGHT_DP) * this.density;
    }


    /* Calculates the progress of the fade, depending on the scroll position. */
    public float calcScrollUpFade(int scrollY) {
        // Linear from 1 at scrollY 0 down to 0 at the full distance. With 300 px, scrollY 150
        // gives 0.5, and anything past 300 is clamped to 0.
        float fade = (this.height_of_scroll_deltaY_px - scrollY * 1.0f) / this.height_of_scroll_deltaY_px;
        fade = Math.max(0 , fade);
        return fade;
    }

    /** Sets the given fade value (0-1) to menu bar elements. */
    public void setMenuAreaFade(float fade) {
        // Only the greeting text block and the user picture fade; the other header views are
        // untouched.
        llUserText.setAlpha(fade);
        ivUserPicture.setAlpha(fade);
    }

    /* Calculates the toolbar alpha, depending on the scroll position. */
    private static final int TOPTBBAR_FADEIN_UI_CHG = 100;
    /**
     * The toolbar stays transparent until within 100 px of the threshold. With a 300 px distance,
     * scrollY 250 gives delta 50 and alpha 0.5, and scrollY 300 or more gives 1, capped by the
     * min.
     */
    public float calculateToolbarAlpha(int scrollY) {
        float alpha = 0.0f;
        float delta = this.height_of_scroll_deltaY_px - scrollY * 1.0f;
        if(delta > TOPTBBAR_FADEIN_UI_CHG) {
            alpha = 0.0f;
        } else {
            alpha = (this.height_of_scroll_deltaY_px - scrollY * 1.0f) / TOPTBBAR_FADEIN_UI_CHG;
            alpha = Math.min(1.0f, 1 - alpha);
        }
        return alpha;
    }

    @Override
    public void clickCallback(int type) {
        // The double-click guard is keyed by the type code. Notes and messages map to their own
        // animateOut targets, and any other type does nothing.
        if(StaticHelperFunctions.isDoubleClick(type)){
            return;
        }else if(type == OPEN_NOTES) {
            animateOut(OPEN_NOTIFICATION);
        } else if(type == OPEN_MSGS) {
            animateOut(OPEN_MESSAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isReturn is set and the toolbar, content and picture are moved back to zero horizontal
        // offset before the inherited result handling runs.
        isReturn = true;
        rl_toolbar.setTranslationX(0);
        rlContent.setTranslationX(0);
        ivUserPicture.setTranslationX(0);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setListeners() {
        // When the messenger section is disabled, the main-page message button is hidden but still
        // gets its touch listener.
        if(sharedPrefs.getSupportItem().show_messenger_section==0){
            rlMsgMain.setVisibility(View.GONE);
        }
        // The main-page buttons and the inherited rlMsg/rlNote toolbar copies report the same type
        // codes, so both open the same screens.
        rlMsgMain.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, OPEN_MSGS, rlMsgMain, 0.7f));
        rlMsg.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, OPEN_MSGS, rlMsg, 0.7f));
        rlNoteMain.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, OPEN_NOTES, rlNoteMain, 0.7f));
        rlNote.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, OPEN_NOTES, rlNote, 0.7f));


        tvSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        rvClasses.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (StaticHelperFunctions.isDoubleClick(rvClasses.getId())) {
                    return;
                }

                // The position indexes batches, which is the list the adapter was built from. The
                // class_ids string decides the route: "12" opens section 12 directly, "12,15"
                // opens the class list, and "" splits to one empty entry and shows a toast.
                MasterBatchPkt.Batches batches1=batches.get(position);
                currMasterBatchId = batches1.master_batch_id;
                currMasterClassName=batches1.master_batch_name;
                String[] classIds = batches1.class_ids.split(",");

                institution_bundle_id=batches1.institution_bundle_id;

                // The inherited enrolledAsFreePreview flag is refreshed on every tap, so it always
                // reflects the batch just chosen.
                if(free_preview_masterbatch.contains(batches1.master_batch_id)) {
                    enrolledAsFreePreview=true;
                }else {
                    enrolledAsFreePreview=false;
                }

                // A batch that is neither payment-pending nor free preview counts as fully
                // accessible and opens with payment_id 0.
                if(!coursesPaymentPending.containsKey(batches1.master_batch_id) && !free_preview_masterbatch.contains(batches1.master_batch_id)){
                    nextActivity_masterBatchId = batches1.master_batch_id;
                    nextActivity_masterClassName= batches1.master_batch_name;
                    payment_id=0;
                    if (classIds.length == 0 || classIds[0].isEmpty()) {
                        Toast.makeText(MainStudentAct.this, "This batch is not associated with any class.", Toast.LENGTH_SHORT).show();
                    } else if (classIds.length == 1) {
                        nextActivity_classId = Integer.parseInt(classIds[0]);
                        animateOut(MainFinalAnim.OPEN_SECTION);

                    } else {
                        animateOut(OPEN_CLASS);
                    }

                }else{

                    // If free preview is allowed, the batch still opens, carrying its payment id.
                    // The regular pending map is checked first, so a batch found in both maps uses
                    // that map's id; for example, JsonArray [57] gives 57.
                    if (batches1.free_preview_allowed==1){


                        nextActivity_masterBatchId = batches1.master_batch_id;
                        nextActivity_masterClassName= batches1.master_batch_name;

                        if (coursesPaymentPending.containsKey(batches1.master_batch_id)) {
                            payment_id = Integer.parseInt(coursesPaymentPending.get(batches1.master_batch_id).get(0).toString());
                        }else if(free_preview_masterbatch.contains(batches1.master_batch_id)){
                            payment_id = Integer.parseInt(freePreviewCoursesPaymentPending.get(batches1.master_batch_id).get(0).toString());
                        }


                        if (classIds.length == 0 || classIds[0].isEmpty()) {
                            Toast.makeText(MainStudentAct.this, "This batch is not associated with any class.", Toast.LENGTH_SHORT).show();
                        } else if (classIds.length == 1) {
                            nextActivity_classId = Integer.parseInt(classIds[0]);
                            animateOut(MainFinalAnim.OPEN_SECTION);

                        } else {
                            animateOut(OPEN_CLASS);
                        }

                    }else {

                        // Free preview not allowed: enable_buy_now decides between the dialog with
                        // a Pay Now path and the one without.
                        if(sharedPrefs.getSupportItem().enable_buy_now==1){
                            payNowEnabledDialog(batches1.master_batch_id);
                        }
                        else
                        {
                            payNowDisableDialog();
                        }
                    }
                }


            }
        }));


        rvFeatures.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (StaticHelperFunctions.isDoubleClick(rvFeatures.getId())) {
                    return;
                }

                // Feature entries with no target activity open the rating dialog instead of
                // navigating.
                if (mainFeatures.features.get(position).openAct == null){
                    AppRating.ratingDialog(MainStudentAct.this, null,true);
                } else {
                    openFeature = mainFeatures.features.get(position).openAct;
                    openFeatureName = mainFeatures.features.get(position).name;
                    animateOut(MainFinalAnim.OPEN_FEATURES);
                }
            }
        }));
    }



    public void  payNowEnabledDialog(final int courseId){
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        alertdialog.setTitle(Html.fromHtml("<font color='-65536'>Payment Incomplete!</font>"));
        String complete_formatted_part_string = "This section is not available for free preview.";
        // The dialog cannot be cancelled, so it closes only through Pay Now or DISMISS.
        alertdialog.setMessage(complete_formatted_part_string)
                .setCancelable(false)
                .setPositiveButton("Pay Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Navigate to payNow Screen
                        navigateUserForPayment(courseId);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = alertdialog.create();
        dialog.show();
        // The button colors are set after show(), because getButton returns the buttons only once
        // the dialog has been created and shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.CSEgreen));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.CSEred));

    }


    public void navigateUserForPayment(int courseId){

        // A batch id in either pending map leads to the payment-parts screen with payment_id taken
        // from the first array element, checking the regular map first. Any other id goes to code
        // 135.
        if(freePreviewCoursesPaymentPending.keySet().contains(courseId) || coursesPaymentPending.keySet().contains(courseId)){

            if (coursesPaymentPending.containsKey(courseId)) {
                payment_id= Integer.parseInt(coursesPaymentPending.get(courseId).get(0).toString());
            }else if(free_preview_masterbatch.contains(courseId)){
                payment_id= Integer.parseInt(freePreviewCoursesPaymentPending.get(courseId).get(0).toString());
            }
            animateOut(Constants.OPEN_PAYMENT_PARTS);

        }else{
            animateOut(135);
        }

    }


    public void resetMainPage() {
    }

    @Override
    public void imgDLCompleteCallback(int imgId, UserSQL userSQL, int status) {
        // Status 1 means the stored bytes are decoded into the picture; any other status shows the
        // default drawable. If the bytes cannot be decoded, decodeStream returns null and the
        // image is cleared.
        if(status == 1) {
            ByteArrayInputStream bais = new ByteArrayInputStream(userSQL.imgBytes);
            ivUserPicture.setImageBitmap(BitmapFactory.decodeStream(bais));
        } else {
            ivUserPicture.setImageDrawable(getResources().getDrawable(R.drawable.default_picture));
        }

    }
}
