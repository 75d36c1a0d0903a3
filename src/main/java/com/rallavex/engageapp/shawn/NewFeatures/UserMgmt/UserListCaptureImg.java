/*
 * Lists users of one role, taken from intent extras, so one can be picked for image cropping. The
 * first load sends an empty search with no_img 1 and renders through populatePage, which waits for
 * both the data and animation flags before calling dataChange and animateDataIn. The search button
 * sets the search text, switches no_img to 0 and raises arrowClick, so that response only
 * refreshes the list through dataChange with no entry animation. Tapping a user stores its id and
 * name and calls animateActivityOut with IMAGE_CROP.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Adapter.UserListAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.ClassUsersPkt;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.UserPicture;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.anim.UserListCaptureImgAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListCaptureImg extends UserListCaptureImgAnim implements ClickCallback {

  RecyclerView rvUsers;
  TextView tvEmptyMsg;
  ArrayList<UserPicture> userList;
  EditText etSearch;
  View ivSearchBtn;
  public RelativeLayout rlData;

  private int role;
  private String title;
  /**
   * Starts at 1 and is set to 0 by the first search; it is never set back, so later reloads on
   * resume also send 0 along with the last search text.
   */
  private int no_img = 1;
  private String search_param = "";
  /**
   * Set only by a search so that the next response takes the dataChange path, then cleared by that
   * response.
   */
  boolean arrowClick = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_user_list_capture_img);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // A missing role extra yields -1 and a missing title an empty string.
      role = extras.getInt("role",-1);
      title = extras.getString("title","");

    } else {
      bundleError();
    }

    tvEmptyMsg = (TextView) findViewById(R.id.tvEmptyMsg);
    etSearch = (EditText) findViewById(R.id.etSearch);
    rlData = (RelativeLayout) findViewById(R.id.rlData);

    ivSearchBtn = findViewById(R.id.ivSearchBtn);
    ivSearchBtn.setOnTouchListener(ViewClickerAnim.getViewClickAnim(UserListCaptureImg.this,1,ivSearchBtn,0.8f));

    rvUsers = (RecyclerView) findViewById(R.id.rvTeachers);
    rvUsers.setLayoutManager(new LinearLayoutManager(UserListCaptureImg.this));
    rvUsers.addOnItemTouchListener(new RecyclerItemClickListener(UserListCaptureImg.this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        UserPicture data = userList.get(position);
        user_id = data.user_id;
        user_name = data.name;
        animateActivityOut(IMAGE_CROP);
      }
    }));
    initTopToolbar(UserListCaptureImg.this, Toolbars.SIMPLE_TOOLBAR, title, Toolbars.BTM_NONE,  R.array.mainNavBar);
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadPage();
  }

  private void loadPage() {
    // The adapter is cleared before every request, so no rows can be tapped until the new list is
    // bound.
    rvUsers.setAdapter(null);
    apiService.getUsersForImgCapture(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(),
          search_param, role, no_img).enqueue(new Callback<ClassUsersPkt>() {
      @Override
      public void onResponse(Call<ClassUsersPkt> call, Response<ClassUsersPkt> response) {
        if (response.isSuccessful()) {
          try {
            userList = response.body().getUserList();
            if(!arrowClick) {
              populatePage(true,false);
            }
            else {
              // If dataChange throws, arrowClick is not cleared, so the following response also
              // skips populatePage.
              dataChange();
              arrowClick = false;
            }
          } catch (Exception e) {
            parseJsonError(e.getMessage());
          }
        } else {
          handleApiError(response.code(), response.errorBody());
        }
      }

      @Override
      public void onFailure(Call<ClassUsersPkt> call, Throwable t) {
        connFailure(t.getMessage());
      }
    });
  }

  public void populatePage(boolean isDataRecv, boolean isAnimFinished) {
    if (isDataRecv) {
      this.isDataRecv = true;
    }
    if (isAnimFinished) {
      this.isAnimFinished = true;
    }
    // After a search, a resume still takes this path with both flags already set, so dataChange
    // and animateDataIn run right away.
    if (this.isDataRecv && this.isAnimFinished) {
        dataChange();
      animateDataIn();
    }
  }

  public void dataChange(){
    if (userList.size() != 0) {
      rvUsers.setAdapter(new UserListAdptr(UserListCaptureImg.this, userList,rvUsers));
      tvEmptyMsg.setVisibility(View.GONE);
    } else {
      // The message text is set only on this branch; otherwise the layout's own text stays.
      tvEmptyMsg.setText("All Users Have Photos");
      tvEmptyMsg.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void clickCallback(int id) {
    if (id == 1) {
      search_param=etSearch.getText().toString();
      no_img=0;
      arrowClick=true;
          loadPage();
    }
  }

}
