/*
 * Shows one class session's attendance details to a student or parent and lets them rate the
 * instructor through a dialog. onCreate reads the ids from the intent and builds every view,
 * including the rating dialog. onResume refetches the session each time, and populatePage fills
 * the screen only after it has been told both that the data arrived and that the entrance
 * animation finished; those flags are shared with the animated base class. Submitting posts a
 * student or a parent payload, chosen by the stored user role, and then updates the rating shown
 * on screen in place.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendance;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendancePkt;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.UserAttendanceRating;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Anim.UserRatingAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ClickCallback so the touch animator attached to tvRateNowBtn in getUserRating can
 * report position 1, which opens the rating dialog.
 */
public class UserRatingAct extends UserRatingAnim implements ClickCallback {

    LinearLayout llTeacherNote;
    TextView tvClassName, tvInstructor, tvDate, tvTime, tvStatus, tvTeacherNote, tvClassRating, tvRatingComments, tvRateNowBtn;
    TextView tvTopics, tvSubTopics,tvHomework;
    public Dialog dialog;
    RadioGroup radioDlgGroup;
    RadioButton rbDlgOnTime, rbDlgLate, rbDlgAbsent, rbDlgExcusedAbsence;
    RadioGroup rbDlgGrp1, rbDlgGrp2;
    TextView tvDlg1, tvDlg2, tvDlg3, tvDlg4, tvDlg5, tvDlgRateCancel, tvDlgRateSubmit;
    EditText etDlgUserComment;
    UserAttendanceRating userAttendanceRating;
    public RelativeLayout rlData;

    /**
     * Score label (1 to 5) currently highlighted in the dialog; null means no score is chosen yet,
     * which blocks submission.
     */
    TextView pastRating;

    /**
     * Both default to -1 when the intent extras lack them; only attendance_id is used for the
     * fetch.
     */
    int attendance_id,class_id;
    /**
     * Only the value 1 makes isFinishedAnim prompt for a rating automatically; any other value,
     * including the -1 default, shows nothing.
     */
    int from_fcm;
    /**
     * rating holds the score parsed from the selected label at submit time and is reused in the
     * success callback to show "n/5".
     */
    int rating,saved_rating;
    Gson gson;
    ClassAttendance attendance;
    /**
     * studentStatus comes from the rating record and is 0 when there is none; userRole 1 selects
     * the student (u*) fields and endpoints, and any other role selects the parent (p*) ones.
     */
    int studentStatus, userRole,userId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_attendance);
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Class Rating",
                Toolbars.BTM_NONE,R.array.mainNavBar);

        gson = new Gson();

        // Views and the dialog must exist before any callback reaches populatePage or
        // clickCallback.
        initViews();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            attendance_id = bundle.getInt("attendance_id",-1);
            class_id = bundle.getInt("class_id",-1);
            from_fcm = bundle.getInt("from_fcm", -1);


        } else {
            bundleError();
        }

        // The role must be known before populatePage runs, because it decides which rating columns
        // are read.
        userRole = sharedPrefs.getUserRole();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the data is reloaded every time the screen
        // comes back to the foreground.
        loadPage();

    }

    /**
     * Requests the session by attendance_id, together with the stored api key and org id. On
     * success it stores the session in attendance and marks the data as received. A null body, or
     * any other exception while reading it, goes to parseJsonError; HTTP errors and network
     * failures go to the base class handlers.
     */
    public void loadPage(){
        Call<ClassAttendancePkt> call = apiService.getTopicTaught(sharedPrefs.getApiKey(),
                sharedPrefs.getOrgId(),attendance_id);

        call.enqueue(new Callback<ClassAttendancePkt>() {
            @Override
            public void onResponse(Call<ClassAttendancePkt> call, Response<ClassAttendancePkt> response) {
                if(response.isSuccessful()){
                    try {
                        ClassAttendancePkt pkt = response.body();
                        attendance = pkt.getClassAttendance();
                        populatePage(true,false);
                    }catch (Exception e){
                        parseJsonError(e.getMessage());
                    }

                } else{
                    handleApiError(response.code(),response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ClassAttendancePkt> call, Throwable t) {
                connFailure(t.getMessage());

            }
        });
    }

    /**
     * Each call can set one of the two readiness flags, and the screen is only filled once both
     * are true. For example, if the data arrives first (true,false), nothing is drawn until the
     * animation side calls with isAnim true.
     */
    public void populatePage(boolean isData, boolean isAnim){
        if (isData)
            isDataRecv = true;
        if (isAnim)
            isAnimFinished = true;


        if(isDataRecv && isAnimFinished) {

            // Keeps only the last record in the list; an empty list leaves userAttendanceRating
            // unchanged, which is null on the first load.
            if (!attendance.userAttendanceRatings.isEmpty()){
                for (UserAttendanceRating r : attendance.userAttendanceRatings){
                    userAttendanceRating = r;
                }
            }

            // With no record, the status is 0 and the teacher rating is 0, so the screen shows a
            // non-rated, non-clickable state.
            studentStatus = (userAttendanceRating != null)?userAttendanceRating.userStatus:0;
            int teacherRating = (userAttendanceRating != null)?(userRole == 1 ? userAttendanceRating.uRatingTeacher : userAttendanceRating.pRatingTeacher):0;

            getUserRating(studentStatus,teacherRating,tvClassRating);
            int usr = studentStatus;

            // Restores the previous arrival choice and score into the dialog, so reopening it
            // shows what was already submitted.
            if (userRole == 1){
                setUserRecord((userAttendanceRating != null)?userAttendanceRating.uRatingTeacherArrival:0);
                setUserRating((userAttendanceRating != null)?userAttendanceRating.uRatingTeacher:0);
            }else {
                setUserRecord((userAttendanceRating != null)?userAttendanceRating.pRatingTeacherArrival:0);
                setUserRating((userAttendanceRating != null)?userAttendanceRating.pRatingTeacher:0);
            }


            tvClassName.setText(attendance.className);
            tvInstructor.setText(attendance.teacherName);
            // A missing record is treated like empty remarks; non-empty remarks are stripped of
            // HTML markup and highlighted in blue.
            String remarks = (userAttendanceRating != null)?userAttendanceRating.userRemarks:"";
            if (remarks.equals("")){
                tvTeacherNote.setText("No notes added.");
            }else {
                tvTeacherNote.setText(Html.fromHtml(remarks).toString().trim());
                tvTeacherNote.setTextColor(getResources().getColor(R.color.chart_blue));
            }
            //show date time in day
            String date = StaticHelperFunctions.ddmm_day_str((int)attendance.classDate,true);
            String time = StaticHelperFunctions.minTohhmm(attendance.teacher_start_time)+" - "+
                    StaticHelperFunctions.minTohhmm(attendance.teacher_end_time);

            tvDate.setText(date);
            tvTime.setText(time);
            // Shows the numeric sign-in status code as plain text.
            tvStatus.setText(""+attendance.signinStatus);


            radioDlgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                }
            });

            // Builds one bullet line per taught topic; for example, topics "Algebra" and
            // "Geometry" give "• Algebra\n• Geometry\n".
            String s = "";
            for (int i=0; i<attendance.topic_taught_id.size(); i++){
                s = s.concat("• "+attendance.topic_taught_id.get(i).topicName+"\n");
            }

            tvTopics.setText(s);
            tvSubTopics.setText(attendance.topics_taught);
            tvHomework.setText(attendance.homework);


            // Runs only once both flags are set, so the content animates in after it is populated.
            animateDataIn();
        }
    }

    /**
     * When the screen was opened with from_fcm 1, it checks in order: the class sign-in status
     * must be 1, 4 or 5; the user must not have rated yet (a non-zero rating for their role); and
     * the student status must be 1 or 2. Only if all three hold does it open the dialog, and any
     * exception from showing it is swallowed.
     */
    public void isFinishedAnim(){


        if (from_fcm == 1) {
            if (attendance.signinStatus != 1 && attendance.signinStatus != 4 && attendance.signinStatus != 5) {
                Toast.makeText(UserRatingAct.this, "You can't rate this class as you were not marked",
                        Toast.LENGTH_LONG).show();
            } else if (userAttendanceRating != null && (userRole == 1 ? userAttendanceRating.uRatingTeacher : userAttendanceRating.pRatingTeacher) != 0) {
                Toast.makeText(UserRatingAct.this, "Thank you, you have already rated this class.",
                        Toast.LENGTH_LONG).show();
            } else if (studentStatus != 1 && studentStatus != 2){
                Toast.makeText(UserRatingAct.this, "You can't rate this class as you were not marked",
                        Toast.LENGTH_LONG).show();
            } else{
                try {
                    dialog.show();
                }catch (Exception ignored){}

            }


        }
    }

    /**
     * Position 1 is the id passed to ViewClickerAnim for the rate button; other positions are
     * ignored.
     */
    @Override
    public void clickCallback(int pos) {
        if (pos == 1) {
            dialog.show();
        }
    }

    /**
     * Maps the checked arrival button to codes 1 (on time) to 4 (excused absence). It returns 0
     * when none is checked, and submit treats 0 as "not filled".
     */
    public int getTeacherArrival(){
        if (rbDlgOnTime.isChecked()){
            return 1;
        }else if (rbDlgLate.isChecked()){
            return 2;
        }else if (rbDlgAbsent.isChecked()){
            return 3;
        }else if (rbDlgExcusedAbsence.isChecked()){
            return 4;
        }else {
            return 0;
        }

    }

    /**
     * Picks the rate button's label and whether it is tappable. The class sign-in status sets a
     * first label: for status 0, the start moment is classDate plus startTime minutes in seconds
     * (e.g. classDate 1000 and startTime 600 give 37000), and if that is still ahead of now the
     * label is "Future Class". Codes 3, 2 and 6 map to cancelled, postponed and excused; otherwise
     * the student status decides.
     */
    public void getUserRating(int status, int rating, TextView textView){
        String outText = "Not Marked";
        boolean clickable = false;
        if (attendance.signinStatus == 0) {
            Long dt = this.attendance.classDate + (this.attendance.startTime * 60L);
            Long today = System.currentTimeMillis() / 1000L;
            if ( dt > today) {
                tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
                outText = "Future Class";
            } else {
                // A past class that is still unmarked keeps the "Not Marked" label but still shows
                // the stored score.
                textView.setText(rating + "/5");
                tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
            }

        } else if (attendance.signinStatus == 3) {
            tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
            outText = "Cancelled Class";
        } else if (attendance.signinStatus == 2) {
            tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
            outText = "Postponed Class";
        } else if (attendance.signinStatus == 6) {
            tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
            outText = "Excused Class";
        } else {
            // This branch reads the studentStatus field rather than the status parameter;
            // populatePage passes the same value, so both agree. A status of -1 greys the button
            // and leaves "Not Marked".
            if (studentStatus == 0) {
                tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
                outText = "Absent";
            } else if (studentStatus == 3) {
                tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
                outText = "Excused";
            } else if (studentStatus == -1) {
                tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
            } else {
                outText = "";
            }
        }

        // A present (1) or late (2) student can always open the dialog, overriding the label
        // chosen above. userAttendanceRating is non-null here, because studentStatus is 0 whenever
        // no record exists.
        if (status == 1 || status == 2){
            clickable = true;
            if (rating == 0) {
                outText = "Rate Class Now";
            }else {
                tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
                textView.setText(rating+"/5");
                String comments = userRole == 1 ? userAttendanceRating.uRatingComments : userAttendanceRating.pRatingComments;
                tvRatingComments.setText(comments);
                // Pre-fills the dialog's comment box, so resubmitting keeps the earlier comment
                // unless it is edited.
                etDlgUserComment.setText(comments);
                outText = "Already Rated";
            }
        }

        tvRateNowBtn.setText(outText);
        // Non-tappable buttons are dimmed to 30% and get no touch listener; tappable ones get an
        // animator that ends in clickCallback(1).
        if (!clickable) {
            tvRateNowBtn.setAlpha(.3f);
        }else {
            tvRateNowBtn.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, tvRateNowBtn, .9f));
        }
    }

    /**
     * Codes outside 1 to 4, including 0, leave every arrival button unchecked.
     */
    public void setUserRecord(int rating) {
        if (rating == 1) {
            rbDlgOnTime.setChecked(true);
        } else if (rating == 2) {
            rbDlgLate.setChecked(true);
        } else if (rating == 3) {
            rbDlgAbsent.setChecked(true);
        }else if (rating == 4) {
            rbDlgExcusedAbsence.setChecked(true);
        }
    }

    /**
     * A 0 score leaves pastRating null, so the user must pick one. For 1 to 5 it highlights the
     * matching label and remembers it, so submit sees a chosen score and the next click can dim
     * it.
     */
    public void setUserRating(int value){
        if (value == 0) return;
        if (value == 1) pastRating = tvDlg1;
        else if (value == 2) pastRating = tvDlg2;
        else if (value == 3) pastRating = tvDlg3;
        else if (value == 4) pastRating = tvDlg4;
        else if (value == 5) pastRating = tvDlg5;

        pastRating.setAlpha(1);
        pastRating.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        pastRating.setBackground(null);
        setRatingColor(pastRating);
    }

    public void initViews(){


        llTeacherNote = findViewById(R.id.llTeacherNote);
        tvClassName = findViewById(R.id.tvClassName);
        tvInstructor = findViewById(R.id.tvInstructor);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        tvStatus = findViewById(R.id.tvStatus);
        tvTeacherNote = findViewById(R.id.tvTeacherNote);
        tvClassRating = findViewById(R.id.tvClassRating);
        tvRatingComments = findViewById(R.id.tvRatingComments);
        tvRateNowBtn = findViewById(R.id.tvRateNowBtn);
        tvTopics = findViewById(R.id.tvTopics);
        tvSubTopics = findViewById(R.id.tvSubTopics);
        tvHomework = findViewById(R.id.tvHomework);

        //Dialog

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog is 95% of the screen width; for example, 1080 px gives 1026 px.
        final int width = (int)(displayMetrics.widthPixels * 0.95);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_rate_class);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);


        radioDlgGroup = dialog.findViewById(R.id.radioDlgGroup);
        rbDlgOnTime = dialog.findViewById(R.id.rbDlgOnTime);
        rbDlgLate = dialog.findViewById(R.id.rbDlgLate);
        rbDlgAbsent = dialog.findViewById(R.id.rbDlgAbsent);
        rbDlgExcusedAbsence = dialog.findViewById(R.id.rbDlgExcusedAbsence);

        rlData = findViewById(R.id.rlData);

        rbDlgGrp1 = dialog.findViewById(R.id.rbDlgGrp1);
        rbDlgGrp2 = dialog.findViewById(R.id.rbDlgGrp2);

        // The groups are cleared before their listeners are attached, so this reset fires no
        // callbacks. listener1 and listener2 then make the two groups behave as one single-choice
        // set.
        rbDlgGrp1.clearCheck();
        rbDlgGrp2.clearCheck();
        rbDlgGrp1.setOnCheckedChangeListener(listener1);
        rbDlgGrp2.setOnCheckedChangeListener(listener2);

        tvDlgRateCancel = dialog.findViewById(R.id.tvDlgRateCancel);
        tvDlgRateSubmit = dialog.findViewById(R.id.tvDlgRateSubmit);

        etDlgUserComment = dialog.findViewById(R.id.etDlgUserComment);

        // Shared by the five score labels. It enlarges and colours the tapped label, returns the
        // previous one to the grey 18sp unselected look, and then records the tapped label as
        // pastRating.
        View.OnClickListener onClk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps on the same view are dropped before any styling changes.
                if (StaticHelperFunctions.isDoubleClick(v.getId())) return;


                TextView selectedTV = (TextView) v;

                selectedTV.setAlpha(1);
                selectedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                selectedTV.setBackground(null);

                setRatingColor(selectedTV);

                if (pastRating != null) {
                    pastRating.setTextColor(ContextCompat.getColor(UserRatingAct.this, R.color.chart_darkGrey));
                    pastRating.setAlpha(0.5f);
                    pastRating.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    pastRating.setBackgroundResource(R.drawable.unselected);
                }

                pastRating = selectedTV;
            }
        };


        tvDlg1 = dialog.findViewById(R.id.tvDlg1);
        tvDlg1.setOnClickListener(onClk);
        tvDlg2 = dialog.findViewById(R.id.tvDlg2);
        tvDlg2.setOnClickListener(onClk);
        tvDlg3 = dialog.findViewById(R.id.tvDlg3);
        tvDlg3.setOnClickListener(onClk);
        tvDlg4 = dialog.findViewById(R.id.tvDlg4);
        tvDlg4.setOnClickListener(onClk);
        tvDlg5 = dialog.findViewById(R.id.tvDlg5);
        tvDlg5.setOnClickListener(onClk);

        // hide rather than dismiss keeps the same dialog and its selections for the next time it
        // is opened.
        tvDlgRateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                }
            });


        // Validates in order: the student must be present or late, then both an arrival choice and
        // a score must be set. If both are missing, two toasts are shown.
        tvDlgRateSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //studentStatus 1= present on time or studentStatus = 2=late
                    if (studentStatus != 1 && studentStatus != 2) {
                        Toast.makeText(UserRatingAct.this, "You cannot rate this " +
                                "class since you not marked present", Toast.LENGTH_LONG).show();
                    } else {

                        if (getTeacherArrival() ==0 || pastRating == null){
                            if (getTeacherArrival() ==0){
                                Toast.makeText(UserRatingAct.this,
                                        "You must fill instructor arrival time!",Toast.LENGTH_LONG).show();
                            }
                            if (pastRating == null){
                                Toast.makeText(UserRatingAct.this,
                                        "You must fill satisfaction with class!",Toast.LENGTH_LONG).show();
                            }
                        }else {

                            loaderShowBlock(true, false, "Updating your rating");
                            saved_rating =0;
                            // The score is read from the label's own text, so the five labels must
                            // display plain integers.
                            if (pastRating != null) rating = Integer.parseInt(pastRating.getText().toString());

                            // The payload is serialised to a JSON string by Gson and sent with the
                            // session's attendanceId. The student and parent bodies differ only in
                            // field prefixes and the extra child_id.
                            Call<BasePacket> call;
                            if (userRole ==1) {
                                UserRatingAct.SaveStudentData saveStudentData = new UserRatingAct
                                        .SaveStudentData(getTeacherArrival(), rating,etDlgUserComment.getText().toString());

                                call = apiService.saveStudentRating(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), attendance.attendanceId, gson.toJson(saveStudentData));
                            }else {
                                UserRatingAct.SaveParentData saveParentData = new UserRatingAct
                                        .SaveParentData(getTeacherArrival(), rating,etDlgUserComment.getText().toString(), userId);

                                call = apiService.saveParentRating(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), attendance.attendanceId, gson.toJson(saveParentData));
                            }

                            call.enqueue(new Callback<BasePacket>() {
                                @Override
                                public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {

                                    // On success the button is disabled in place (touch listener
                                    // removed, dimmed, "Rated") and the shown score and comment
                                    // are updated without refetching.
                                    if (response.isSuccessful()) {
                                        tvRateNowBtn.setBackgroundColor(getResources().getColor(R.color.CSEgrey));
                                        tvRateNowBtn.setOnTouchListener(null);
                                        tvRateNowBtn.setText("Rated");
                                        tvRateNowBtn.setAlpha(0.5f);
                                        tvClassRating.setText(rating + "/5");
                                        tvRatingComments.setText(etDlgUserComment.getText());
                                        dialog.hide();
                                        loaderHideNonAnim();

                                    } else {
                                        showApiError(response.code(), response.errorBody());
                                        loaderHideNonAnim();
                                    }

                                }

                                @Override
                                public void onFailure(Call<BasePacket> call, Throwable t) {
                                    connFailure(t.getMessage());
                                }
                            });
                        }
                    }
                }
            });

        // Opens the full remarks in a separate dialog only when a record exists and its remarks
        // are non-empty. The window width is set after show, once the window is laid out.
        llTeacherNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userAttendanceRating != null && !userAttendanceRating.userRemarks.equals("")) {
                    StudentNotesViewDialog dlg = new StudentNotesViewDialog(UserRatingAct.this, userAttendanceRating.userRemarks);
                    dlg.show();
                    Objects.requireNonNull(dlg.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    /**
     * Matches by view id: score 1 is dark red, 2 orange, 3 grey, 4 green and 5 blue. Any other
     * view keeps its colour.
     */
    public void setRatingColor(TextView selectedTV){
        if (selectedTV.getId() == tvDlg1.getId()) {
            selectedTV.setTextColor(ContextCompat.getColor(UserRatingAct.this, R.color.chart_darkRed));
        } else if (selectedTV.getId() == tvDlg2.getId()) {
            selectedTV.setTextColor(ContextCompat.getColor(UserRatingAct.this, R.color.chart_orange));
        } else if (selectedTV.getId() == tvDlg3.getId()) {
            selectedTV.setTextColor(Color.parseColor("#666666"));
        } else if (selectedTV.getId() == tvDlg4.getId()) {
            selectedTV.setTextColor(ContextCompat.getColor(UserRatingAct.this, R.color.chart_green));
        } else if (selectedTV.getId() == tvDlg5.getId()) {
            selectedTV.setTextColor(ContextCompat.getColor(UserRatingAct.this, R.color.chart_blue));
        }
    }

    /**
     * When a button in group 1 becomes checked (id not -1), group 2 is cleared. Its listener is
     * detached during the clear so that listener2 does not run for it, and is reattached
     * afterwards.
     */
    private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i != -1) {
                rbDlgGrp2.setOnCheckedChangeListener(null);
                rbDlgGrp2.clearCheck();
                rbDlgGrp2.setOnCheckedChangeListener(listener2);
            }
        }
    };

    /**
     * Mirror of listener1: a check in group 2 clears group 1 with listener1 detached during the
     * clear.
     */
    private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i != -1) {
                rbDlgGrp1.setOnCheckedChangeListener(null);
                rbDlgGrp1.clearCheck();
                rbDlgGrp1.setOnCheckedChangeListener(listener1);
            }
        }
    };
    /**
     * Student rating body. Gson writes the public fields under these names: u_status is the
     * arrival code 1 to 4, u_rating the 1 to 5 score, and u_comments the free text.
     */
    public class SaveStudentData {
        public int u_status;
        public int u_rating;
        public String u_comments;


        public SaveStudentData(int u_status, int u_rating,String u_comments) {
            this.u_status = u_status;
            this.u_rating = u_rating;
            this.u_comments = u_comments;
        }
    }

    /**
     * Parent rating body with the same meaning as the student one, plus child_id, which is filled
     * from userId.
     */
    public class SaveParentData {
        public int p_status;
        public int p_rating;
        public String p_comments;
        public int child_id;


        public SaveParentData(int p_status, int p_rating,String p_comments,int child_id) {
            this.p_status = p_status;
            this.p_rating = p_rating;
            this.p_comments = p_comments;
            this.child_id = child_id;
        }
    }

}
