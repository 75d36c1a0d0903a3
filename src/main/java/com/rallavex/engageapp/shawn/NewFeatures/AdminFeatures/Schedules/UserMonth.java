/*
 * Shows one user's monthly schedule as a server-rendered calendar page in a WebView, with back and
 * next arrows that step the month. onCreate reads the user and optional attendance filters from
 * the intent extras, builds the page URL and loads it. Each arrow then shifts the calendar by one
 * month and calls the page's fromAppChangeDate script instead of reloading. The page calls back
 * through the JSInterface bridge to open a class's attendance dashboard. The title and the panel's
 * entry animation are coordinated with UserMonthAnim through populatePage.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.Anim.UserMonthAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentAttendDashAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserMonth extends UserMonthAnim implements ClickCallback {

    /**
     * Shared by onCreate and clickCallback; clickCallback resets it to date before each step.
     */
    Calendar calendar = Calendar.getInstance();
    DateFormat dateFormat;
    DateFormat displayFormat;
    /**
     * The month currently shown; it starts at the present time and moves one month per arrow
     * click.
     */
    Date date;
    TextView tvSearchTitle;
    View ivSearchBack;
    View ivSearchNext;
    WebView wvSchedule;
    boolean arrowClick = false;
    public RelativeLayout rlData;
    /**
     * -1 marks an extra that was not supplied, which keeps the matching parameter out of the URL.
     */
    int user_id, type, currMonth, attendance_id = -1, class_id = -1, month = -1, year = -1;
    String show_attendance_params, class_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_month);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            user_id = bundle.getInt("user_id", -1);
            // A missing type defaults to 1, which getWebviewUrl treats as a student lookup.
            type = bundle.getInt("type", 1);
            attendance_id = bundle.getInt("attendance_id", -1);
            class_id = bundle.getInt("class_id", -1);
            month = bundle.getInt("month", -1);
            year = bundle.getInt("year", -1);
            class_name = bundle.getString("class_name", "");
        }else{
            bundleError();
        }

        // url parameters
        show_attendance_params = "";
        if(attendance_id != -1) show_attendance_params += "&fcm_attendance_id="+attendance_id;
        if(class_id != -1) show_attendance_params += "&fcm_class_id="+class_id;
        if(month != -1) show_attendance_params += "&fcm_month="+month;
        if(year != -1) show_attendance_params += "&fcm_year="+year;
        if(!class_name.isEmpty()) {
            // The class name is URL-encoded so spaces and ampersands cannot split the query; if
            // encoding throws, the name is left out.
            try {
                show_attendance_params += "&fcm_class_name="+ URLEncoder.encode(class_name, "UTF-8");
            }catch (Exception ignored){}
        }

        initViews();
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Monthly Schedule", Toolbars.BTM_NONE, R.array.mainNavBar);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Formats the title as the full month name followed by the year.
        displayFormat = new SimpleDateFormat("MMMM yyyy");
        date = new Date();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) wvSchedule.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else wvSchedule.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wvSchedule.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to the page's scripts as JSInterface; only methods annotated
        // @JavascriptInterface, here openClass, are callable from the page.
        wvSchedule.addJavascriptInterface(this, "JSInterface");
        wvSchedule.getSettings().setDisplayZoomControls(false);

        currMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so the page receives months 0 to 11; the arrow script
        // calls use the same convention.
        String url = getWebviewUrl(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        wvSchedule.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPage();
    }

    public void loadPage(){
        // After an arrow click only the title needs updating, since the WebView content changes
        // through script. The flag is cleared so the next resume runs the full populatePage path.
        if(!arrowClick){
            populatePage(true, false);
        }else{
            dataChange();
            arrowClick = false;
        }
    }

    public void populatePage(boolean dataRecv, boolean animFinished){
        // Called twice per resume, once from loadPage with dataRecv and once from the toolbar
        // callback with animFinished. The flags accumulate, so whichever call comes second sets
        // the title and starts animateDataIn.
        if(dataRecv){
            isDataRecv = true;
        }
        if(animFinished){
            isAnimFinished = true;
        }
        if(isDataRecv && isAnimFinished){
            tvSearchTitle.setText(displayFormat.format(date));
            animateDataIn();

        }
    }

    public void dataChange(){
        tvSearchTitle.setText(displayFormat.format(date));
    }

    @JavascriptInterface
    public void openClass(int class_id){
        Intent intent = new Intent(UserMonth.this, StudentAttendDashAct.class);
        intent.putExtra("user_role", sharedPrefs.getUserRole());
        intent.putExtra("class_id", class_id);
        startActivityForResult(intent, 1);
    }

    public void initViews() {
        tvSearchTitle = (TextView) findViewById(R.id.tvSearchTitle);
        ivSearchBack = findViewById(R.id.ivSearchBack);
        ivSearchNext = findViewById(R.id.ivSearchNext);
        wvSchedule = (WebView) findViewById(R.id.wvSchedule);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        // Touch ids 1 and 2 come back to clickCallback as back and next.
        ivSearchBack.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, ivSearchBack, 0.85f));
        ivSearchNext.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, ivSearchNext, 0.85f));
    }

    private String getWebviewUrl(int day, int month, int year) {
        // type 0 selects the teacher lookup, 4 the parent lookup and any other value the student
        // lookup. Every variant carries the API key, organisation id, user_id, date and attendance
        // parameters.
        String url = "";
        if(type == 0) url = ((App)App.getApplication()).BASE_DOMAIN+"webviews/CalendarDisplay.php?apikey="+sharedPrefs.getApiKey()+"&ORGID="+sharedPrefs.getOrgId()+"&lookup=teacher&user_id="+user_id+"&day="+day+"&month="+month+"&year="+year+show_attendance_params;
        else if(type == 4) url = ((App)App.getApplication()).BASE_DOMAIN+"webviews/CalendarDisplay.php?apikey="+sharedPrefs.getApiKey()+"&ORGID="+sharedPrefs.getOrgId()+"&lookup=parent&user_id="+user_id+"&day="+day+"&month="+month+"&year="+year+show_attendance_params;
        else url = ((App)App.getApplication()).BASE_DOMAIN+"webviews/CalendarDisplay.php?apikey="+sharedPrefs.getApiKey()+"&ORGID="+sharedPrefs.getOrgId()+"&lookup=student&user_id="+user_id+"&day="+day+"&month="+month+"&year="+year+show_attendance_params;

        return url;
    }

    @Override
    public void clickCallback(int callbackId) {
        if (callbackId == 1) {
            // Syncing calendar from date first keeps the step relative to the displayed month.
            // Calendar.add clamps the day, so day 31 stepped into a 30-day month becomes day 30.
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, -1); // one month back
            date = calendar.getTime();
            // Setting arrowClick before loadPage sends it to dataChange, which updates the title
            // without replaying the entry animation.
            arrowClick = true;
            loadPage();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            // Passes the new zero-based month to the loaded page instead of reloading the URL.
            wvSchedule.loadUrl("javascript:fromAppChangeDate("+day+","+month+","+year+")");

        }else if(callbackId == 2){
            // Same sequence as the back arrow, stepping one month forward.
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, 1); // one month forward
            date = calendar.getTime();
            arrowClick = true;
            loadPage();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            wvSchedule.loadUrl("javascript:fromAppChangeDate("+day+","+month+","+year+")");

        }
    }
}
