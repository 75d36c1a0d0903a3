/*
 * Lets a user be chosen for a photo either by picking a class or by searching users by name. Each
 * resume fetches the class list, which populatePage binds only after both the data and animation
 * flags have been set. Tapping a class stores its id and name and calls animateActivityOut with
 * SEARCH_LIST. The search button, click id 1, fetches matching users into rvStudents and plays the
 * results animation; the back button, click id 2, shows the loader and switches back to the class
 * list. Tapping a found user stores its id and name and calls animateActivityOut with OPEN_CAMERA.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Adapter.UserListAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.ClassUsersPkt;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.UserPicture;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.adapter.ClassCaptureImgAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.anim.ClassListCaptureImgAnim;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.ClassListCaptureImgItem;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.ClassListCaptureImgPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListCaptureImg extends ClassListCaptureImgAnim implements ClickCallback {

  public RecyclerView rvClasses;
  public RecyclerView rvStudents;
  View btnBackToClasses;
  EditText etSearch;
  ImageView ivSearchBtn;
  public RelativeLayout rlSearch;
  ArrayList<ClassListCaptureImgItem> classes;
  public ArrayList<UserPicture> userList;
  View tvEmptyMsg;
  public RelativeLayout rlData;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_class_list_capture_img);

    rvStudents = (RecyclerView) findViewById(R.id.rvTeachers);
    rvStudents.setLayoutManager(new LinearLayoutManager(ClassListCaptureImg.this));

    etSearch = (EditText) findViewById(R.id.etSearch);
    rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
    // The search panel starts shifted one screen width to the right, placing it off-screen.
    rlSearch.setTranslationX(screenWidth);
    tvEmptyMsg = findViewById(R.id.tvEmptyMsg);

    btnBackToClasses = findViewById(R.id.btnBackToClasses);
    ivSearchBtn = (ImageView) findViewById(R.id.ivSearchBtn);


    rvClasses = (RecyclerView) findViewById(R.id.rvClasses);
    rvClasses.setLayoutManager(new LinearLayoutManager(ClassListCaptureImg.this));
    rlData = (RelativeLayout) findViewById(R.id.rlData);


    // The ids 1 and 2 given here are the values tested in clickCallback, so changing one means
    // changing both.
    ivSearchBtn.setOnTouchListener(ViewClickerAnim.getViewClickAnim(ClassListCaptureImg.this,1,ivSearchBtn,0.8f));
    btnBackToClasses.setOnTouchListener(ViewClickerAnim.getViewClickAnim(ClassListCaptureImg.this,2,btnBackToClasses,0.8f));


    rvClasses.addOnItemTouchListener(new RecyclerItemClickListener(ClassListCaptureImg.this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Positions index the classes list, which is the list given to ClassCaptureImgAdptr.
        ClassListCaptureImgItem data = classes.get(position);
        class_id = data.class_id;
        class_name = data.class_name;
        animateActivityOut(SEARCH_LIST);
      }
    }));

    rvStudents.addOnItemTouchListener(new RecyclerItemClickListener(ClassListCaptureImg.this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Repeated taps on the results list return early when isDoubleClick reports true for this
        // list's id, so animateActivityOut is not called twice.
        if (StaticHelperFunctions.isDoubleClick(rvStudents.getId())) {
          return;
        }
        UserPicture data = userList.get(position);
        user_id = data.user_id;
        user_name = data.name;
        animateActivityOut(OPEN_CAMERA);
      }
    }));
    initTopToolbar(ClassListCaptureImg.this, Toolbars.SIMPLE_TOOLBAR, "Classes List", Toolbars.BTM_NONE,  R.array.mainNavBar);
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadPage();
  }

  private void loadPage() {
    apiService.getClassListForImgCapture(sharedPrefs.getApiKey(), sharedPrefs.getOrgId()).enqueue(new Callback<ClassListCaptureImgPkt>() {
      @Override
      public void onResponse(Call<ClassListCaptureImgPkt> call, Response<ClassListCaptureImgPkt> response) {
        if (response.isSuccessful()) {
          try {
            // A null body throws here and is reported through parseJsonError instead of reaching
            // populatePage.
            classes = response.body().getClasses();
            populatePage(true,false);
          } catch (Exception e) {
            parseJsonError(e.getMessage());
          }
        } else {
          handleApiError(response.code(), response.errorBody());
        }
      }

      @Override
      public void onFailure(Call<ClassListCaptureImgPkt> call, Throwable t) {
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
    if (this.isDataRecv && this.isAnimFinished) {
      // The class list is bound as received, with no empty-list handling, unlike the user results.
      rvClasses.setAdapter(new ClassCaptureImgAdptr(ClassListCaptureImg.this, classes));
      animateDataIn();
    }
  }

  @Override
  public void clickCallback(int id) {
    if (id == 1) {
      if (StaticHelperFunctions.isDoubleClick(ivSearchBtn.getId())) {
        return;
      }
      loaderShowBlock();
      // Old results are removed before the request, so while it runs the list has no rows that
      // could point into a userList about to be replaced.
      rvStudents.setAdapter(null);
      String search_name = etSearch.getText().toString();
      // This is the same call UserListCaptureImg makes with its role and no_img, here fixed at 1
      // and 0, with the typed text as the search term.
      apiService.getUsersForImgCapture(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(),
          search_name,1,0).enqueue(new Callback<ClassUsersPkt>() {
        @Override
        public void onResponse(Call<ClassUsersPkt> call, Response<ClassUsersPkt> response) {
          if (response.isSuccessful()) {
            try {
              userList = response.body().getUserList();
              // A null list throws on size() and is caught below; an empty one leaves the adapter
              // cleared earlier, so only the empty message shows.
              if (userList.size() > 0) {
                rvStudents.setAdapter(new UserListAdptr(ClassListCaptureImg.this, userList,rvStudents));
                tvEmptyMsg.setVisibility(View.INVISIBLE);
              } else {
                tvEmptyMsg.setVisibility(View.VISIBLE);
              }
              // The results animation and loaderHide run on both the empty and the non-empty
              // branch.
              showSearchResultsAnim();
              loaderHide();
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

    if (id == 2) {
      if (StaticHelperFunctions.isDoubleClick(btnBackToClasses.getId())) {
        return;
      }
      loaderShowBlock();
      showClassesListAnim();
    }
  }
}
