/*
 * Runs the app's first screen. onCreate builds the layout, attaches a press animation to the
 * sign-up link, sets up the toolbars and passes the landing view ids to a LandingInit. Each
 * onResume re-decides whether the sign-up link shows, refreshes the start button and asks the
 * server for the store version, which either offers an update or falls through to
 * continueAfterVersionCheck. Taps arrive as numeric types through clickCallback, and results with
 * codes 131 or 130 reopen sign-up or login.
 */
package com.rallavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.Anim.LandingActivityAnim;
import com.rallavex.engageapp.shawn.FCMService.FCMPageHelper;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.LandingInit;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.FilterCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.VersionInterface;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.VersionPkt;
import com.rallavex.engageapp.util.AnimationUtil;
import com.klassroom.konnect.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * apiService, sharedPrefs, animationUtil and parent are used in this class without being declared
 * here, so they come from LandingActivityAnim or one of its ancestors.
 */
public class LandingAct extends LandingActivityAnim implements ClickCallback, VersionInterface {
  LandingInit landingInit;

  TextView tvSignUp;
  public View logo, llModal;
  FCMPageHelper fcmPageHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_landing);

    logo = findViewById(R.id.logo);
    llModal = findViewById(R.id.llModal);

    tvSignUp = (TextView) findViewById(R.id.tvSignUp);
    // The animation is given this activity as the callback, type 3 and a 0.85 scale; 3 matches the
    // branch in clickCallback that opens SignUpAct.
    tvSignUp.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 3, tvSignUp, .85f));

    //FIRST PAGE OF THE APP DOESN'T REQUIRE NAV BAR
    initTopToolbar(
        this, Toolbars.NONE_GONE, "", Toolbars.BTM_NONE, R.array.mainNavBar);

    // landingInit has to be built here because onResume calls refreshBtn on it, and onResume
    // always runs after onCreate.
    landingInit = new LandingInit(this, apiService, sharedPrefs, animationUtil);
    landingInit.loadDefaultLayout(
        R.id.top_right,
        R.id.top_left,
        R.id.middle_right,
        R.id.middle_left,
        R.id.bottom_right,
        R.id.bottom_left,
        R.id.rlMainImage,
        R.id.triangle4,
        R.id.triangle3,
        R.id.triangle2,
        R.id.triangle1,
        R.id.logo,
        R.id.ivRing2,
        R.id.ivRing3,
        R.id.ivRing4,
        R.id.llModal,
        R.id.flStartLearning,
        R.id.tvBtnTitle);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The link shows only when sign-up is enabled (1) and nobody is logged in. The check runs on
    // every resume, so coming back after a login hides it.
    if(sharedPrefs.getSupportItem().enable_signup==1) {
      if (sharedPrefs.isLoggedIn()) {
        tvSignUp.setVisibility(View.GONE);
      } else {
        tvSignUp.setVisibility(View.VISIBLE);
      }
    }else{
      tvSignUp.setVisibility(View.GONE);
    }

    landingInit.refreshBtn();

    // The request runs on every resume and completes asynchronously, so the callback fires after
    // onResume has already returned.
    apiService
        .getPlaystoreAppVersion(sharedPrefs.getInstitutionId())
        .enqueue(
            new Callback<VersionPkt>() {
              @Override
              public void onResponse(Call<VersionPkt> call, Response<VersionPkt> response) {
                try {
                  // A non-2xx response, a network failure or any exception while reading the body,
                  // such as a null body, all lead to continueAfterVersionCheck. For example, a
                  // server version of 174 opens the update dialog with its force flag, while 173
                  // continues.
                  if (response.isSuccessful()) {
                    VersionPkt.VersionInfo versionInfo = response.body().versionInfo;
                    // 173 is the version code of this build
                    if (173 < versionInfo.version) {
                      showUpdateDialog(parent, versionInfo.is_force_update);
                    } else {
                      continueAfterVersionCheck();
                    }
                  } else {
                    continueAfterVersionCheck();
                  }
                } catch (Exception e) {
                  continueAfterVersionCheck();
                }
              }

              @Override
              public void onFailure(Call<VersionPkt> call, Throwable t) {
                continueAfterVersionCheck();
              }
            });
  }

  @Override
  public void continueAfterVersionCheck() {}

  private boolean isGotoNextActivity;

  /**
   * Course screens are used only when enable_signup and show_courses are both 1; otherwise
   * LoginAct opens. A non-empty org-id filter or an online-course filter of 1 leads to
   * PackagesDisplayAct, the filter-page or branch-filter flag leads to FilterCoursesAct, and
   * anything else leads to PackagesDisplayAct. A repeat tap detected by isDoubleClick(-1) returns
   * before anything starts.
   */
  public void gotoNextActivity(boolean forceReturn) {
    if (StaticHelperFunctions.isDoubleClick(-1)) return;
    Intent intent = null;

    if (sharedPrefs.getSupportItem().enable_signup == 1
        && sharedPrefs.getSupportItem().show_courses == 1) {
      if (!sharedPrefs.getOnlineCourseOrgIdFilter().equals("")) {
        intent = new Intent(this, PackagesDisplayAct.class);
      } else {
        if (sharedPrefs.getOnlineCourseFilter() == 1) {
          intent = new Intent(this, PackagesDisplayAct.class);
        } else {
          if (sharedPrefs.getShowFilterPage()) {
            intent = new Intent(this, FilterCoursesAct.class);
          } else {
            if (sharedPrefs.getShowCourseBranchFilter()) {
              intent = new Intent(this, FilterCoursesAct.class);
            } else {
              if (!sharedPrefs.getOnlineCourseOrgIdFilter().equals("")) {
                intent = new Intent(this, PackagesDisplayAct.class);
              } else {
                intent = new Intent(this, PackagesDisplayAct.class);
                // Saving 1 makes the next call pick PackagesDisplayAct at the
                // getOnlineCourseFilter() check.
                sharedPrefs.setIsOnlineCourseFilter(1);
              }
            }
          }
        }
      }

    } else {
      intent = new Intent(this, LoginAct.class);
    }
    startActivityForResult(intent, 2);
  }

  @Override
  public void clickCallback(int type) {
    // Type 0 rotates the landing images, 2 animates the modal out and 3 opens sign-up with request
    // code 1. Any other value does nothing.
    if (type == 0) {
      landingInit.landingAnimation.rotateImgs();
    } else if (type == 1) {
      Toast.makeText(LandingAct.this, "Deadlock 1", Toast.LENGTH_SHORT).show();
    } else if (type == 2) {
      animateModalOut(AnimationUtil.ani);
    }  else if (type == 3) {
      Intent intentObj=new Intent(LandingAct.this, SignUpAct.class);
      startActivityForResult(intentObj,1);
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the result code is checked. Both reopened screens use request code 1, so their own
    // results come back here as well.
    if (resultCode == 131) {
      startActivityForResult(new Intent(this, SignUpAct.class), 1);
    } else if (resultCode == 130) {
      startActivityForResult(new Intent(this, LoginAct.class), 1);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
