/*
 * Shows a menu of four picture-capture categories and a class lookup. Each category is marked with
 * how many pictures it still needs, and those counts are fetched from the server on every resume.
 * onCreate binds the views and attaches press animations, which report back through clickCallback
 * with ids 1 to 5. onResume requests the counts and hands them to populatePage. populatePage
 * renders only after both the data call and the animation call have set their inherited flags, so
 * whichever call comes second fills in the statuses and runs animateDataIn.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.anim.UsersSubMenuAnim;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.UsrImgStats;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.UsrImgStatsPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersSubMenu extends UsersSubMenuAnim implements ClickCallback {

    public LinearLayout rlData;
    View tvStudentPictures, tvParentPictures, tvTeacherPictures, tvWorkerPictures,tvClassLookup;
    UsrImgStats stats;
    ImageView ivStudentStatus, ivParentStatus, ivTeacherStatus, ivWorkerStatus;
    TextView tvStudentStatus, tvParentStatus, tvTeacherStatus, tvWorkerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_sub_menu);
        tvStudentStatus = (TextView)findViewById(R.id.tvStudentStatus);
        ivStudentStatus = (ImageView)findViewById(R.id.ivStudentStatus);
        tvParentStatus = (TextView)findViewById(R.id.tvParentStatus);
        ivParentStatus = (ImageView)findViewById(R.id.ivParentStatus);
        tvTeacherStatus = (TextView)findViewById(R.id.tvTeacherStatus);
        ivTeacherStatus = (ImageView)findViewById(R.id.ivTeacherStatus);
        tvWorkerStatus = (TextView)findViewById(R.id.tvWorkerStatus);
        ivWorkerStatus = (ImageView)findViewById(R.id.ivWorkerStatus);
        tvStudentPictures = findViewById(R.id.tvStudentPictures);
        tvParentPictures = findViewById(R.id.tvParentPictures);
        tvTeacherPictures = findViewById(R.id.tvTeacherPictures);
        tvWorkerPictures = findViewById(R.id.tvWorkerPictures);
        tvClassLookup=findViewById(R.id.tvClassLookup);
        rlData = (LinearLayout)findViewById(R.id.rlData);


        // Each tile passes a distinct id from 1 to 5, with this activity as the callback target;
        // clickCallback maps that id to a destination.
        tvStudentPictures.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,1,tvStudentPictures ,0.85F));
        tvParentPictures.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,2,tvParentPictures ,0.85F));
        tvTeacherPictures.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,3,tvTeacherPictures ,0.85F));
        tvWorkerPictures.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,4,tvWorkerPictures ,0.85F));
        tvClassLookup.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,5,tvClassLookup ,0.85F));

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Capture Pictures", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are requested on every resume, not once in onCreate, so returning from a capture
        // screen shows fresh numbers.
        apiService.getReqdPicCnt(sharedPrefs.getApiKey(), sharedPrefs.getOrgId())
                .enqueue(new Callback<UsrImgStatsPkt>() {
                    @Override
                    public void onResponse(Call<UsrImgStatsPkt> call, Response<UsrImgStatsPkt> response) {
                        if (response.isSuccessful()) {
                            // A null body or failing getCnt throws here and is routed to
                            // parseJsonError instead of escaping the callback.
                            try {
                                stats = response.body().getCnt();
                                populatePage(true,false);
                            } catch (Exception e) {
                                parseJsonError(e.getMessage());
                            }
                        } else {
                            handleApiError(response.code(), response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<UsrImgStatsPkt> call, Throwable t) {
                        connFailure(t.getMessage());
                    }
                });
    }

    /**
     * Each caller sets only its own flag. For example, data arriving first calls (true,false) and
     * renders nothing; the later (false,true) call then finds both flags true and renders. The
     * flags are never cleared here, so on a later resume the data call alone re-renders.
     */
    public void populatePage(boolean apiCall , boolean animCall){
        if(apiCall){
            isDataRecv = true;
        }
        if(animCall){
            isAnimFinished = true;
        }

        if(isDataRecv && isAnimFinished){
            // stats must already be set at this point, which holds because isDataRecv is only set
            // by the call made after stats is assigned.
            setStatus(tvStudentStatus,ivStudentStatus,stats.studentsReqPic);
            setStatus(tvParentStatus,ivParentStatus,stats.parentsReqPic);
            setStatus(tvTeacherStatus,ivTeacherStatus,stats.teachersReqPic);
            setStatus(tvWorkerStatus,ivWorkerStatus,stats.workersReqPic);
            animateDataIn();
        }
    }

    /**
     * A count of 0 shows an empty label and a green checkmark. Any other count, such as 3, shows
     * "3 Req'd" in red and clears the image.
     */
    private void setStatus(TextView text,ImageView image,int cnt){
        if (cnt==0){
            text.setText(StaticHelperFunctions.getHTML(""));
            image.setImageResource(R.drawable.checkmark);
            image.setColorFilter(Color.parseColor("#008800"));
        }else{
            text.setText(StaticHelperFunctions.getHTML(cnt + " Req'd"));
            text.setTextColor(Color.parseColor("#AA0000"));
            image.setImageDrawable(null);
        }
    }

    @Override
    public void goBack(View view) {
        // The guard is keyed by the back view's id, so a repeated tap on it is ignored.
        if (StaticHelperFunctions.isDoubleClick(view.getId()))
            return;
        finish();
    }

    @Override
    public void clickCallback(int viewId) {
        // The guard uses the fixed key 0 rather than a view id, so all five tiles share one
        // double-tap check.
        if (StaticHelperFunctions.isDoubleClick(0))
            return;
        // Ids outside 1 to 5 fall through and do nothing.
        if(viewId==1){
            animateActivityOut(STUDENT_IMAGE_UPLOAD);
        }else if(viewId==2){
            animateActivityOut(PARENT_IMAGE_UPLOAD);
        }else if(viewId==3){
            animateActivityOut(TEACHER_IMAGE_UPLOAD);
        }else if(viewId==4){
            animateActivityOut(WORKER_IMAGE_UPLOAD);
        }else if(viewId==5){
            animateActivityOut(CLASS_LIST);
        }

    }
}
