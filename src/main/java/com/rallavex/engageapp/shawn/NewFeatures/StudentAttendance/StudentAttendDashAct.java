/*
 * Shows one class's records and monthly attendance in a two-tab pager, for the class id passed in
 * the intent; when the role is 4 the toolbar caption also names the child. Each resume fetches the
 * student attendance record, and only its success starts two requests in parallel: master batches,
 * and the chain getAttendance → loadLiveClasses → populatePage. populatePage builds the pager only
 * once both the data flag and the animation flag are set. The month-year picker reruns the same
 * attendance chain for the chosen month. The payment maps filled by getMasterBatches are later
 * read by isPaymentIncomplete and navigateUserForPayment to decide whether to block a section and
 * where to send the user to pay.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendance;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendancePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.FragmentAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.LiveClassPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MasterBatchPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.PaymentPendingParts;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Anim.StudentAttendDashAnim;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Fragment.AttendanceFrag;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Fragment.ClassRecordFrag;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.StudentClassAttend;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.StudentClassAttendPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.MPChartHelper;
import com.rallavex.engageapp.util.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentAttendDashAct extends StudentAttendDashAnim {

    FragmentAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    BottomNavigationView navigationView;

    /**
     * Monthly attendance rows for the month last requested; each getAttendance response replaces
     * the whole list rather than merging into it.
     */
    public ArrayList<ClassAttendance> attendanceList;
    public ArrayList<LiveClassPkt.LiveClassItem> liveClassItems;
    /**
     * Attendance ids of the class's live classes, cleared and refilled from liveClassItems on
     * every loadLiveClasses response so that it matches the latest list.
     */
    public ArrayList<Integer> liveAttendanceIds;
    /**
     * Set from the record response in onResume before either follow-up request is started.
     */
    public StudentClassAttend classAttendance;
    public TextView tvDate;
    public RelativeLayout rlData;
    public LinearLayout llFilter;
    public MPChartHelper helper;

    public int userRole;
    public int classId;
    public int attendance_id;
    public long vimeo_id;
    public int mChildId;
    public String mChildName;
    /**
     * Class id from the intent, -1 when absent; every class-specific request in this activity
     * sends it.
     */
    public  int mClassId;
    public boolean enrolledAsFreePreview;
    public  int payment_id;

    /**
     * Filled as a side effect of getCurrentMasterBatchItem, from the batch it matches.
     */
    public int institution_bundle_id;
    public ArrayList<Integer> free_preview_masterbatch;
    int enableBtmNav;


    /**
     * Maps a master batch id to a JSON array of payment ids, and navigateUserForPayment reads the
     * array's first element. Both maps stay null until getMasterBatches gets a successful
     * response.
     */
    HashMap<Integer, JsonArray> coursesPaymentPending;
    HashMap<Integer, JsonArray> freePreviewCoursesPaymentPending;

    private ArrayList<MasterBatchPkt.Batches> batches;

    public int month;
    public int year;

    /**
     * Indexed by the zero-based month for the date label, so getAttendance subtracts one from its
     * one-based month.
     */
    String[] MONTHS = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * The current month and year are read once, when the activity object is created, and are used
     * to preselect the picker spinners.
     */
    int currentYearPosition=0;
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);

        // Missing extras go to bundleError; each missing key falls back to -1, or to an empty
        // child name.
        Bundle b = getIntent().getExtras();
        if(b!=null) {
            userRole = b.getInt("user_role",-1);
            mClassId  = b.getInt("class_id",-1);
            mChildId  = b.getInt("child_id",-1);
            mChildName  = b.getString("child_name","");
            if(b.containsKey("enableBtmNav"))
                enableBtmNav = b.getInt("enableBtmNav",-1);

        }else {
            bundleError();
        }
        String toolbar_caption = "Class Records";
        initView();
        // For role 4 the child's name is added to the caption, e.g. "Class Records (Asha)" when
        // the intent passes child_name "Asha".
        if(userRole == 4) {
            toolbar_caption = "Class Records (" + mChildName + ")";
        }
        helper = new MPChartHelper();

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, toolbar_caption, Toolbars.BTM_NONE, R.array.mainNavBar);

        // calendar must be set before createDialogWithoutDateField, which reads its year, month
        // and day, and before onResume uses it for the first month request.
        calendar = Calendar.getInstance();
        datePickerDialog = createDialogWithoutDateField();

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerSpinner();
            }
        });



        // These lists are created before onResume can start any request, so loadLiveClasses can
        // clear liveAttendanceIds without it being null.
        attendanceList = new ArrayList<>();
        liveAttendanceIds = new ArrayList<>();
        batches = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so returning to the screen refetches everything. If this
        // first request fails, no attendance or master-batch request follows.
        Call<StudentClassAttendPkt> resp1 = apiService.getStudentAttendanceRecord(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(),mClassId);
        resp1.enqueue(new Callback<StudentClassAttendPkt>() {
            @Override
            public void onResponse(Call<StudentClassAttendPkt> call, Response<StudentClassAttendPkt> response) {
                if (response.isSuccessful()) {
                    try {
                        StudentClassAttendPkt item = response.body();
                        // Any exception while reading the body, including one from a null body,
                        // goes to parseJsonError and stops both follow-up requests.
                        classAttendance = item.getStudentClassAttend();
                        // Calendar months are zero-based, so one is added; a calendar month index
                        // of 2 is sent as 3.
                        getAttendance(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                        // This runs alongside the attendance chain, and populatePage does not wait
                        // for it.
                        getMasterBatches();

                    } catch (Exception e) {
                        parseJsonError(e.getMessage());
                    }

                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<StudentClassAttendPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });






    }

    /**
     * Builds a month spinner and a year spinner in an AlertDialog, preselects the current month
     * and year, and on OK reloads attendance for the selection.
     */
    public void showDatePickerSpinner(){


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.datepickerspinner,null,false);
        Spinner _monthSpinner = view.findViewById(R.id.monthPickerSpinner);
        Spinner _yearspinner = view.findViewById(R.id.yearPickerSpinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.datepickerspinneritem,
                Constants.MONTHS);
        adapter.setDropDownViewResource(R.layout.datepickerspinneritem);
        _monthSpinner.setAdapter(adapter);

        final ArrayList<Integer> _years = getYEARS();
        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(this, R.layout.datepickerspinneritem,_years);
        yearAdapter.setDropDownViewResource(R.layout.datepickerspinneritem);
        _yearspinner.setAdapter(yearAdapter);

        //find the position of the current year
        for (int i =0; i < _years.size(); i++) {
            if(currentYear == (_years.get(i))) {
                currentYearPosition = i;
            }
        }
        //for month position
        _monthSpinner.setSelection(currentMonth);
        // The zero-based currentMonth is used directly as the month spinner position.
        _yearspinner.setSelection(currentYearPosition);
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The spinner position is zero-based, so one is added to match
                        // getAttendance's one-based month; the year is read from the list at the
                        // selected position, not taken from the position itself.
                        getAttendance(_monthSpinner.getSelectedItemPosition() + 1, _years.get(_yearspinner.getSelectedItemPosition()));
                        dialogInterface.dismiss();

                    }
                }).show();

    }
    /**
     * For a current year Y the result is Y-5 through Y+5, eleven entries. The second loop adds Y+5
     * down to Y+1, and the sort puts the whole list back in ascending order.
     */
    public ArrayList<Integer> getYEARS() {
        ArrayList<Integer> years = new ArrayList<>();
        Calendar mYear = Calendar.getInstance();
        mYear.add(Calendar.YEAR, - 5);
        Calendar mNextyear = Calendar.getInstance();
        mNextyear.add(Calendar.YEAR, +5);
        for (int i = mYear.get(Calendar.YEAR); i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            years.add(i);

        }
        for (int i = mNextyear.get(Calendar.YEAR); i > Calendar.getInstance().get(Calendar.YEAR); i--) {
            years.add(i);
        }

        Collections.sort(years);

        return years;
    }

    /**
     * Takes a one-based month from 1 to 12; a value outside that range makes the MONTHS lookup
     * throw before any request is made. The label is set first, e.g. (3, Y) shows "Mar, Y".
     */
    public void getAttendance(int month, int year){
        tvDate.setText(MONTHS[month-1]+", "+year);

        Call<ClassAttendancePkt> resp1;
        // Every role queries by the chosen "month year" (e.g. "3 2024"), as the sign-in list does.
        if (sharedPrefs.getUserRole() == 1) {

            // The role tested here comes from sharedPrefs, not from the intent's userRole. Role 1
            // uses the class-wide endpoint, and every other role uses the parent endpoint, which
            // also sends the user id.
            resp1 = apiService.getAttendance(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), mClassId, month + " " + year);
        } else {
            resp1 = apiService.getParentAttendance(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), mClassId, month + " " + year, sharedPrefs.getUserId());
        }
        resp1.enqueue(new Callback<ClassAttendancePkt>() {
            @Override
            public void onResponse(Call<ClassAttendancePkt> call, Response<ClassAttendancePkt> response) {
                if(response.isSuccessful()){
                    try {
                        ClassAttendancePkt item = response.body();
                        // The list is replaced and live classes are then loaded. The page is
                        // repopulated only after that second request succeeds, so a failure here
                        // leaves the previous pager in place.
                        attendanceList = item.getStudentMonthlyAttendance();
                        loadLiveClasses();

                    } catch (Exception e) {
                        parseJsonError(e.getMessage());
                    }
                }else{
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ClassAttendancePkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });


    }

    /**
     * Fetches the class's live classes, collects their attendance ids, and then reports the data
     * as received.
     */
    public void loadLiveClasses(){

        Call<LiveClassPkt> resp1 = apiService.getLiveClasses(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(),mClassId);
        resp1.enqueue(new Callback<LiveClassPkt>() {
            @Override
            public void onResponse(Call<LiveClassPkt> call, Response<LiveClassPkt> response) {
                if(response.isSuccessful()){
                    LiveClassPkt item = response.body();
                    liveClassItems = item.liveClassItems;
                    liveAttendanceIds.clear();
                    for(int i=0; i<liveClassItems.size(); i++){
                        liveAttendanceIds.add(liveClassItems.get(i).attendance_id);
                    }
                    // This sets only the data flag; the pager appears once the animation flag has
                    // also been set.
                    populatePage( true,false);
                }else{
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<LiveClassPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });

    }


    /**
     * Each flag is latched separately, so the two signals can arrive in either order, and
     * whichever call sets the second flag builds the pager and animates the data in. The flags are
     * never reset here, so every later data call rebuilds the pager at once.
     */
    public void populatePage(boolean isDataFetched, boolean isAnimFinished) {
        if(isDataFetched)
            this.isDataRecv = true;

        if(isAnimFinished)
            this.isAnimFinished = true;

        if(isDataRecv && this.isAnimFinished){
            setupViewPager(viewPager);
            animateDataIn();

        }
    }
    ViewPager.OnPageChangeListener viewPagerPageChangeListener =new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) { }

        @Override
        public void onPageSelected(int i) {
            // Page 0 is Class Records, the first tab added in setupViewPager, and the month filter
            // row is shown only on that tab.
            if(i == 0)
                llFilter.setVisibility(View.VISIBLE);
            else
                llFilter.setVisibility(View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int i) { }
    };
    /**
     * Each call creates a fresh adapter with Class Records at index 0 and Attendance at index 1.
     * The order matters because the page listener treats index 0 as the filter tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new FragmentAdapter(getSupportFragmentManager()); // FragmentList 셋팅

        ClassRecordFrag classRecordFrag = new ClassRecordFrag();
        adapter.addFragment(classRecordFrag,"Class Records");


        AttendanceFrag attendanceFrag = new AttendanceFrag();
        adapter.addFragment(attendanceFrag,"Attendance");

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * Must run before rlData, llFilter or tvDate is used; onCreate calls it before attaching the
     * filter click listener.
     */
    public void initView(){
        rlData = findViewById(R.id.rlData);
        llFilter = findViewById(R.id.llFilter);
        tvDate = findViewById(R.id.tvDate);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are linked before the pager has an adapter, and they fill in when
        // setupViewPager later sets one.
        tabLayout.setupWithViewPager(viewPager);

        navigationView = findViewById(R.id.navigationView);;
        // Marks the third menu item as the current screen.
        navigationView.getMenu().getItem(2).setChecked(true);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener(){

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.navigation_classes:
                        animateActivityOutReverse(100);
                        break;
                    case R.id.navigation_stats:
                        animateActivityOut(101);
                        break;



                }
                // Returning false tells the view not to show the tapped item as selected, because
                // the screen leaves through the exit animation instead.
                return false;
            }
        });


    }

    /**
     * The dialog opens on the date held in calendar, and the zero-based monthOfYear it reports is
     * turned into a one-based month before getAttendance.
     */
    private DatePickerDialog createDialogWithoutDateField() {
        DatePickerDialog dpd = new DatePickerDialog(this,3, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                getAttendance(monthOfYear+1, year);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // If the picker's internal layout is different, the exception is swallowed and the dialog
        // is returned with its day field still visible.
        try {
            // hide the day spinner so only month and year can be picked
            ((LinearLayout) ((LinearLayout) dpd.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(0)
                    .setVisibility(View.GONE);
        }
        catch (Exception ex) {
        }
        return dpd;
    }
    /**
     * Loads all master batches for the organisation and derives the two payment-pending maps that
     * the payment checks read later.
     */
    public void getMasterBatches() {
        // Get list of master batches details
        Call<MasterBatchPkt> resp1 = apiService.getMasterBatch(sharedPrefs.getApiKey(), sharedPrefs.getOrgId());
        resp1.enqueue(new Callback<MasterBatchPkt>() {
            @Override
            public void onResponse(Call<MasterBatchPkt> call, Response<MasterBatchPkt> response) {
                if (response.isSuccessful()) {

                    MasterBatchPkt res = response.body();

                    batches = res.batches;

                    // The free-preview batch ids are kept as given and are checked with contains
                    // in isPaymentIncomplete and navigateUserForPayment.
                    free_preview_masterbatch = res.free_preview_masterbatch;

                    //Use an empty payment map when no master batch payment is pending.
                    if (res.masterbatch_pending.getClass().getSimpleName().equals("ArrayList") && res.masterbatch_pending.size() == 0) {
                        coursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts(new JsonObject());
                    } else {
                        // Otherwise masterbatch_payment_ids is cast to LinkedTreeMap, the type
                        // Gson produces when it reads a JSON object into an untyped field.
                        coursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts((LinkedTreeMap) res.masterbatch_payment_ids);
                    }
                    // The free-preview map is built the same way, and an empty free-preview batch
                    // list gives an empty map.
                    if (free_preview_masterbatch.size() == 0) {
                        freePreviewCoursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts(new JsonObject());
                    } else {
                        freePreviewCoursesPaymentPending = new PaymentPendingParts().getCoursesPaymentParts((LinkedTreeMap) res.free_preview_masterbatch_payment);
                    }

                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MasterBatchPkt> call, Throwable t) {
                connFailure(t.getMessage());
                populatePage(true,false);

            }
        });
    }


    /**
     * Finds the batch whose comma-separated class_ids include this class, and returns null when no
     * batch lists it.
     */
    private MasterBatchPkt.Batches getCurrentMasterBatchItem(){

        MasterBatchPkt.Batches current = null;
        for (MasterBatchPkt.Batches mbi : batches){
            String classIds = mbi.class_ids;
            String_ids:
            for (String id : classIds.split(",")){
                // This is an exact string comparison with no trimming: class_ids "12,15" matches
                // mClassId 15, but "12, 15" does not.
                if(id.equals(String.valueOf(mClassId))) {

                    institution_bundle_id = mbi.institution_bundle_id;

                    current = mbi;

                    // The labeled break leaves only the id loop and the batch loop keeps going.
                    // When several batches list the class, the last one wins, both for the return
                    // value and for institution_bundle_id.
                    break String_ids;

                }
            }
        }
        return current;

    }

    /**
     * Needs a successful getMasterBatches and a batch that lists this class. It returns true only
     * after showing one of the two payment dialogs.
     */
    public boolean isPaymentIncomplete() {
        boolean flag = false;

        MasterBatchPkt.Batches thisClassMasterBatch = getCurrentMasterBatchItem();

        String sClassArr = thisClassMasterBatch.class_ids;
        String[] classArr = sClassArr.split(",");
        // This records whether the class's batch is one of the free-preview batches, whatever the
        // outcome of the check below.
        if(free_preview_masterbatch.contains(thisClassMasterBatch.master_batch_id))
             this.enrolledAsFreePreview = true;
        else
            this.enrolledAsFreePreview = false;

        if (coursesPaymentPending.containsKey(thisClassMasterBatch.master_batch_id) || free_preview_masterbatch.contains(thisClassMasterBatch.master_batch_id)) {
            // A batch that allows free preview is never blocked, even when it has a payment
            // pending.
            if(thisClassMasterBatch.free_preview_allowed == 1)
                return false;
            if(sharedPrefs.getSupportItem().enable_buy_now == 1)
                payNowEnabledDialog(thisClassMasterBatch.master_batch_id);
            else
                payNowDisableDialog();
            flag = true;

        }
        return flag;
    }
    /**
     * The dialog cannot be cancelled with back or an outside touch, so the user must choose Pay
     * Now or Dismiss. The button colours are set after show because only then does getButton
     * return the buttons.
     */
    public void payNowEnabledDialog(final int courseId) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        String title = "Payment Incomplete!";

        mBuilder.setTitle(Html.fromHtml("<font color='-65536'>" + title + "</font>"));

        mBuilder.setMessage("This section is not available for free preview.");
        mBuilder.setCancelable(false);

        String buttonText = "Pay Now";
        mBuilder.setPositiveButton(
                buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        navigateUserForPayment(courseId);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("DISMISS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog mOtpDialog = mBuilder.create();
        mOtpDialog.show();
        mOtpDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.CSEgreen));
        mOtpDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.CSEred));
    }

    /**
     * Opens the payment screen with a payment_id when the course has a pending payment in either
     * map; otherwise it leaves with code 135.
     */
    public void navigateUserForPayment(int courseId) {

        if (freePreviewCoursesPaymentPending.keySet().contains(courseId) || coursesPaymentPending.keySet().contains(courseId) ) {
            if(coursesPaymentPending.containsKey(courseId))
                payment_id = Integer.parseInt(coursesPaymentPending.get(courseId).get(0).toString());
            else if(free_preview_masterbatch.contains(courseId))
                payment_id = Integer.parseInt(freePreviewCoursesPaymentPending.get(courseId).get(0).toString());
            // A course that is only in the free-preview map but not in free_preview_masterbatch
            // keeps the previous payment_id and still opens the payment screen.
            animateActivityOut(Constants.OPEN_PAYMENT_PARTS);
        } else
            animateActivityOut(135);
    }
}
