/*
 * Shows the users of one class, whose id and name arrive as intent extras, and lets a user be
 * picked for a photo. Each resume re-fetches the class's users through apiService. populatePage
 * renders only after two separate signals, data received and animation finished, have both been
 * set, in either order. Tapping a row copies that user's id and name into the inherited user_id
 * and user_name fields before calling animateActivityOut with OPEN_CAMERA.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Adapter.UserListAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.ClassUsersPkt;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.UserPicture;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.anim.ClassCaptureImgAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassCaptureImg extends ClassCaptureImgAnim {

  private int class_id;
  private String class_name;
  ArrayList<UserPicture> userList;

  TextView tvEmptyMsg;
  RecyclerView rvStudents;
  public RelativeLayout rlData;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_class_capture_img);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // getInt returns 0 when the key is absent, so a bundle without class_id requests class 0.
      class_id = extras.getInt("class_id");
      class_name = extras.getString("class_name");
    } else {
      // With no extras at all, class_id keeps its default 0 and class_name stays null, which then
      // becomes the toolbar title.
      bundleError();
    }

    tvEmptyMsg = (TextView) findViewById(R.id.tvEmptyMsg);
    rvStudents = (RecyclerView) findViewById(R.id.rvTeachers);
    rlData = (RelativeLayout) findViewById(R.id.rlData);

    rvStudents.setLayoutManager(new LinearLayoutManager(ClassCaptureImg.this));
    rvStudents.addOnItemTouchListener(new RecyclerItemClickListener(ClassCaptureImg.this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The position indexes userList, the same list handed to the adapter, so rows and entries
        // line up; with no adapter set there are no rows to tap.
        UserPicture data = userList.get(position);
        user_id = data.user_id;
        user_name = data.name;
        animateActivityOut(OPEN_CAMERA);
      }
    }));
    initTopToolbar(ClassCaptureImg.this, Toolbars.SIMPLE_TOOLBAR, class_name, Toolbars.BTM_NONE,  R.array.mainNavBar);
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadPage();
  }

  private void loadPage() {
    apiService.getClassUsers(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), class_id).enqueue(new Callback<ClassUsersPkt>() {
      @Override
      public void onResponse(Call<ClassUsersPkt> call, Response<ClassUsersPkt> response) {
        if (response.isSuccessful()) {
          try {
            // A null body or a null list makes populatePage throw here once both flags are set,
            // and the exception is reported through parseJsonError.
            userList = response.body().getUserList();
            populatePage(true,false);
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

  /**
   * Neither flag is cleared in this class, so once both are set, every later fetch with isDataRecv
   * true re-renders at once.
   */
  public void populatePage(boolean isDataRecv, boolean isAnimFinished) {
    if (isDataRecv) {
      this.isDataRecv = true;
    }
    if (isAnimFinished) {
      this.isAnimFinished = true;
    }
    if (this.isDataRecv && this.isAnimFinished) {
      // An empty list shows the empty message and clears any earlier adapter.
      if (userList.size() != 0) {
        rvStudents.setAdapter(new UserListAdptr(ClassCaptureImg.this, userList,rvStudents));
        tvEmptyMsg.setVisibility(View.GONE);
      } else {
        rvStudents.setAdapter(null);
        tvEmptyMsg.setVisibility(View.VISIBLE);
      }
      animateDataIn();
    }
  }

}
