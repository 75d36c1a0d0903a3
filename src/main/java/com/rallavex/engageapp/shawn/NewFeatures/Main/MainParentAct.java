/*
 * Shows the parent's home screen: it binds the layout's views, gives the clickable ones numeric
 * codes, sets up the toolbar with the user's name, and hands the launch intent's extras to
 * FCMPageHelper. Each resume replays the toolbar animation and closes the screen if the stored
 * session is no longer logged in. clickCallback branches on the same codes, and a branch that
 * builds an intent launches it for a result, with the code as request code.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.FCMPageHelper;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;

public class MainParentAct extends BaseActivity implements ToolbarCallback, ClickCallback {

    View tvTodayClassSchedules;
    TextView tvMsgs;
    TextView tvMissedAnnouncements;
    TextView tvMissedQuestionnaires;
    View tvFeedback;
    TextView tvFeedbackReplies;
    View tvAnnouncements;
    View tvMyChildren;

    View tvSchedules;
    View tvClassLookup;
    View tvAttendance;

    View tvMyAccount;
    View tvMyPayments;

    TextView tvNumTodaysClasses;
    TextView tvNumClasses;
    TextView tvOutstandingPayments;
    TextView tvNoOutstandingPayments;

    View llClickMsg;
    View llClickFeedback;
    View llClickQuestionnaires;
    View llClickAnnouncements;

    View llClickQutstanding;
    View tvQuestionnaire;

    FCMPageHelper fcmPageHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_parent);

        initViews();
        // The toolbar title is the stored name followed by " (Parent)".
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, (sharedPrefs.getName()+" (Parent)"), Toolbars.BTM_KEEP_FLY_UP, R.array.mainNavBar);
        fcmPageHelper = new FCMPageHelper(sharedPrefs.getUserRole(), sharedPrefs.getUserId());
        // The helper is built from the stored role and user id before it is given the extras.
        fcmPageHelper.openFCMActivity(getIntent().getExtras(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the activity returns to the foreground, not just on creation.
        animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_KEEP_FLY_UP, LOAD_PAGE, 400);
        loadPage();
        loaderHide();
    }

    @Override
    public void callback_from_toolbar(int code) {

    }

    public void loadPage(){
        // A logged-out session ends the screen at once, and nothing else is loaded here.
        if(!sharedPrefs.isLoggedIn()){
            finish();
            return;
        }
    }

    public void initViews(){
        // The second argument is the code that clickCallback branches on. Codes can be shared:
        // llClickFeedback and tvFeedback both use 4, and tvMyPayments and llClickQutstanding both
        // use 11.
        tvTodayClassSchedules = initViewClick(R.id.tvTodayClassSchedules, 1, 0.8f);
        tvMyChildren = initViewClick(R.id.tvMyChildren, 2, 0.8f);

        llClickMsg = initViewClick(R.id.llClickMsg, 3, 0.8f);
        llClickFeedback = initViewClick(R.id.llClickFeedback, 4, 0.8f);
        tvFeedback = initViewClick(R.id.tvFeedback, 4, 0.8f);
        llClickQuestionnaires = initViewClick(R.id.llClickQuestionnaires, 5, 0.8f);


        tvSchedules = initViewClick(R.id.tvSchedules, 6, 0.8f);
        tvClassLookup = initViewClick(R.id.tvClassLookup, 7, 0.8f);
        tvAttendance = initViewClick(R.id.tvAttendance, 8, 0.8f);

        llClickAnnouncements = initViewClick(R.id.llClickAnnouncements, 9, 0.8f);

        tvMyAccount = initViewClick(R.id.tvMyAccount, 10, 0.8f);

        tvMyPayments = initViewClick(R.id.tvMyPayments, 11, 0.8f);
        llClickQutstanding = initViewClick(R.id.llClickQutstanding, 11, 0.8f);

        // These views are only looked up and get no click code.
        tvMsgs = findViewById(R.id.tvMsgs);
        tvMissedAnnouncements = findViewById(R.id.tvMissedAnnouncements);
        tvMissedQuestionnaires = findViewById(R.id.tvMissedQuestionnaires);
        tvFeedbackReplies = findViewById(R.id.tvFeedbackReplies);

        tvNumTodaysClasses  = findViewById(R.id.tvNumTodaysClasses);
        tvNumClasses  = findViewById(R.id.tvNumClasses);

        tvOutstandingPayments  = findViewById(R.id.tvOutstandingPayments);
        tvNoOutstandingPayments  = findViewById(R.id.tvNoOutstandingPayments);

    }

    @Override
    public void callback_onBackClicked() {
        finish();
    }

    @Override
    public void clickCallback(int position) {

        // Only code 6 builds an intent: UserMonth for the stored user id with type 4. Every other
        // code leaves intent null, so nothing starts.
        Intent intent = null;
        if(position == 1){

        } else if(position == 2){

        } else if(position == 3){

        } else if(position == 4){

        } else if(position == 5){

        } else if(position == 6){

            intent = new Intent(this, UserMonth.class);
            intent.putExtra("user_id", sharedPrefs.getUserId());
            intent.putExtra("type", 4);

        }
        if(intent!=null)
            startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 1 sets isReturn; every other code or result is
        // ignored.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            isReturn = true;
        }

    }

}
