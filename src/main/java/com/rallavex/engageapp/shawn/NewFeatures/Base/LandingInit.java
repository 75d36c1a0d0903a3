/*
 * Holds the landing page's views and collaborators for LandingAct. The constructor only stores
 * references, and loadDefaultLayout must run before refreshBtn because it is what finds
 * tvBtnTitle. Touches on the logo and the start button are wired back to LandingAct as type codes,
 * and the button's label follows the login state and the support settings in SharedPrefs.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.LandingAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.LandingAnimation;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.retrofit_interfaces.RallavexAPI;
import com.rallavex.engageapp.util.AnimationUtil;

/**
 * Sets up the landing page: the rotating images around the logo and the start button, whose
 * click (type 2) reaches LandingAct.clickCallback and from there the next screen.
 */
public class LandingInit {

    LandingAct landingAct;
    RallavexAPI apiService;
    SharedPrefs sharedPrefs;
    public AnimationUtil animationUtil;
    public LandingAnimation landingAnimation;
    public View flStartLearning, logo;
    TextView tvBtnTitle;

    public LandingInit(LandingAct landingAct, RallavexAPI apiService, SharedPrefs sharedPrefs, AnimationUtil animationUtil) {
        this.landingAct = landingAct;
        this.apiService = apiService;
        this.sharedPrefs = sharedPrefs;
        this.animationUtil = animationUtil;
    }

    /**
     * Takes the view ids in the order LandingAct passes them. The six images and rlMainImage feed
     * LandingAnimation, which plays the opening spiral at once.
     */
    public void loadDefaultLayout(int topRight, int topLeft, int middleRight, int middleLeft, int bottomRight, int bottomLeft,
                                  int rlMainImage, int triangle4, int triangle3, int triangle2, int triangle1, int logoId,
                                  int ivRing2, int ivRing3, int ivRing4, int llModal, int flStartLearningId, int tvBtnTitleId) {
        logo = landingAct.findViewById(logoId);
        flStartLearning = landingAct.findViewById(flStartLearningId);
        tvBtnTitle = (TextView) landingAct.findViewById(tvBtnTitleId);

        landingAnimation = new LandingAnimation(landingAct,
                (ImageView) landingAct.findViewById(topRight),
                (ImageView) landingAct.findViewById(topLeft),
                (ImageView) landingAct.findViewById(middleRight),
                (ImageView) landingAct.findViewById(middleLeft),
                (ImageView) landingAct.findViewById(bottomRight),
                (ImageView) landingAct.findViewById(bottomLeft),
                (RelativeLayout) landingAct.findViewById(rlMainImage),
                logo);
        landingAnimation.calcMainImage();

        // Type 0 on the logo spins the images again; type 2 on the button leaves the page.
        logo.setOnTouchListener(ViewClickerAnim.getViewClickAnim(landingAct, 0, logo, 0.85f));
        flStartLearning.setOnTouchListener(ViewClickerAnim.getViewClickAnim(landingAct, 2, flStartLearning, 0.85f));
        // Gives the button its first label as soon as tvBtnTitle has been found.
        refreshBtn();
    }

    /**
     * Runs on every resume of LandingAct, since login state can change while another screen is
     * on top. Logged out, the button leads to the course list when sign up and courses are both
     * on (as LandingAct.gotoNextActivity decides), otherwise to the login screen.
     */
    public void refreshBtn() {
        // Login state decides first; when logged out, enable_signup 1 with show_courses 0 still
        // shows "Login", because both must be 1 for "Start Learning".
        if (sharedPrefs.isLoggedIn())
            tvBtnTitle.setText("Continue");
        else if (sharedPrefs.getSupportItem().enable_signup == 1 && sharedPrefs.getSupportItem().show_courses == 1)
            tvBtnTitle.setText("Start Learning");
        else
            tvBtnTitle.setText("Login");
    }
}
