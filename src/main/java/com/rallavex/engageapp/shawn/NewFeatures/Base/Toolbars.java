/*
 * Activity layer that inflates a shared top bar and bottom navigation into a subclass's container
 * and binds their views. It also offers helpers to animate the bars, toggle the main page bar,
 * show unread counts and drive a loading overlay. setTopBarType has to run first: it stores the
 * ToolbarCallback, inflates both layouts, and binds the views and the MainBarAnimation that the
 * other methods use. Back presses are debounced and routed to the callback instead of finishing
 * the activity. The overlay has two independent holders, flagged by animBlock and nonAnimBlock,
 * and stays up until both release it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.FirebaseHelper;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Adapter.BottomNavAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Anim.MainBarAnimation;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MainData;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

public class Toolbars extends NotificationSystem {
    /**
     * Top bar and animation codes share values: SIMPLE_TOOLBAR and DROP_DOWN are both 1, and
     * HELP_TOOLBAR and KEEP_TOOLBAR_FLY_LEFT_IN are both 5. Each is compared only inside its own
     * method, setTopBarType or animateToolbars, so a value's meaning depends on which method
     * receives it.
     */
    public static int SIMPLE_TOOLBAR = 1;
    public static int DROP_DOWN = 1;
    public static int HIDDEN_TOOLBAR = 3;
    public static int KEEP_TOOLBAR_DROP_DOWN = 4;
    public static int HELP_TOOLBAR = 5;
    public static int KEEP_TOOLBAR_FLY_LEFT_IN = 5;
    public static int KEEP_TOOLBAR_FLY_RIGHT_IN = 6;
    public static int KEEP_TOOLBAR_FLY_LEFT_OUT = 7;
    public static int KEEP_TOOLBAR_FLY_RIGHT_OUT = 8;
    public static int NONE_GONE = 4;
    public static int NONE_HIDDEN = 9;
    public static int FLY_UP = 2;
    public static int KEEP_TOOLBAR_FLY_UP = 3;

    /**
     * Codes for setBtmNavType; 0 is also accepted and handled like BTM_NONE.
     */
    public static int BTM_FADE_IN_FLY_UP = 1;
    public static int BTM_FLY_DOWN_FADE_OUT = 2;
    public static int BTM_KEEP_FLY_UP = 3;
    public static int BTM_KEEP_FLY_DOWN = 4;
    public static int BTM_KEEP_NO_ANIM = 5;
    public static int BTM_NONE = 6;

    public TextView tvToolbarName, tvMsgCnt, tvNoteCnt, tvLoaderTitle, tvProgressText, tvSignInToolbar;

    public View rlMainBar, ivBack, rlMsg, rlNote, llSettings, ivHelp, llLoaderMsg, llLoaderProgress, loadingPanel,
            llSelling, rlOptions;

    public ImageView ivFilterCourses;
    public RelativeLayout rlBtmNav;
    public RecyclerView rvBtmNav;

    ToolbarCallback callback;
    public SharedPrefs sharedPrefs;
    MainBarAnimation toolBarAnimator;
    public ProgressBar pbLoaderProgressBar;
    public ViewTreeObserver.OnGlobalLayoutListener rlLoadListener;

    /**
     * Display size in pixels, read in onCreate and passed to the bar animator and the bottom nav
     * adapter.
     */
    public int screenHeight, screenWidth;
    /**
     * Icon array obtained in setBtmNavType and recycled in finish.
     */
    TypedArray icons;
    /**
     * Set by the two loaderShowBlock overloads and cleared by the matching hide methods; the panel
     * is hidden only once both are false.
     */
    private boolean animBlock, nonAnimBlock;
    FirebaseHelper pusher;
    /**
     * Tracks the main page bar state so that setMainPageToolBarHidden changes views only on a real
     * switch.
     */
    boolean mainPageIsBarHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Captured before any layout is inflated, so that initToolbarViews can hand the size to
        // MainBarAnimation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        sharedPrefs = SharedPrefs.getInstance();
        pusher = FirebaseHelper.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Must run before the other toolbar helpers, because it stores the callback and binds every
     * view and the animator they use.
     */
    protected void setTopBarType(ToolbarCallback callback, ViewGroup container, int type, String toolbarName) {
        this.callback = callback;

        // The bottom nav is inflated first and the top bar second, both attached to the given
        // container.
        getLayoutInflater().inflate(R.layout.main_bottom_nav, container, true);
        getLayoutInflater().inflate(R.layout.main_top_bar, container, true);

        // Views are looked up by id in the activity, so these calls must follow the inflation.
        initToolbarViews();
        initLoaderViews();

        // SIMPLE_TOOLBAR removes the options and help; HIDDEN_TOOLBAR keeps them laid out but
        // fully transparent; NONE_GONE removes the whole bar; HELP_TOOLBAR removes only the
        // options. Any other value leaves everything visible.
        if (type == SIMPLE_TOOLBAR) {
            this.rlOptions.setVisibility(View.GONE);
            this.ivHelp.setVisibility(View.GONE);
        } else if (type == HIDDEN_TOOLBAR) {
            this.rlOptions.setAlpha(0);
            this.ivHelp.setAlpha(0);
        } else if (type == NONE_GONE) {
            this.rlMainBar.setVisibility(View.GONE);
        } else if (type == HELP_TOOLBAR) {
            this.rlOptions.setVisibility(View.GONE);
        }
        this.tvToolbarName.setText(toolbarName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The overlay shows on every resume through the animated holder and stays until loaderHide
        // clears it. loadingPanel must already be bound, so setTopBarType has to have run by then.
        loaderShowBlock();
    }

    /**
     * Relies on rlBtmNav and toolBarAnimator from initToolbarViews; array is the resource id of a
     * typed array of icons.
     */
    protected void setBtmNavType(RecyclerView rvBtmNav, int type, int array) {
        // BTM_NONE or 0 hides the bar, but the list setup below still runs.
        if (type == BTM_NONE || type == 0) {
            rlBtmNav.setVisibility(View.GONE);
            toolBarAnimator.startRvBtmNavAnimation(true, false);
        }

        this.rvBtmNav = rvBtmNav;

        final LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.rvBtmNav.setLayoutManager(manager);

        icons = getResources().obtainTypedArray(array);


        // The loaded flag is reset, and the listener removes itself on its first call, so the
        // bottom nav animation starts once, after rvBtmNav has been laid out.
        toolBarAnimator.isRlBtmNavLoaded = false;
        rlLoadListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Toolbars.this.rvBtmNav.getViewTreeObserver().removeOnGlobalLayoutListener(rlLoadListener);

                toolBarAnimator.startRvBtmNavAnimation(true, false);
            }
        };
        this.rvBtmNav.getViewTreeObserver().addOnGlobalLayoutListener(rlLoadListener);

        // The callback is passed to the adapter as its Context, so it must be one.
        BottomNavAdapter bottomNavAdapter = new BottomNavAdapter((Context) callback, icons, screenWidth, this.rvBtmNav);
        this.rvBtmNav.setAdapter(bottomNavAdapter);

        // BTM_FADE_IN_FLY_UP starts the bar 200 pixels below its place and BTM_FLY_DOWN_FADE_OUT
        // starts it transparent; the three keep types change nothing here.
        if (type == BTM_FADE_IN_FLY_UP) {
            this.rlBtmNav.setTranslationY(200);
        } else if (type == BTM_FLY_DOWN_FADE_OUT) {

            this.rlBtmNav.setAlpha(0);
        } else if (type == BTM_KEEP_FLY_UP) {

        } else if (type == BTM_KEEP_FLY_DOWN) {

        } else if (type == BTM_KEEP_NO_ANIM) {

        }
    }

    /**
     * Dispatches the code to the matching MainBarAnimation method, passing animId and both
     * periods. NONE_HIDDEN passes only the periods to btm_handler, and unknown codes do nothing.
     */
    protected void animateToolbars(int drop_down, int period1, int period2, int animId) {
        if (drop_down == DROP_DOWN) {
            toolBarAnimator.drop_down(animId, period1, period2);
        } else if (drop_down == FLY_UP) {
            toolBarAnimator.fly_up(animId, period1, period2);
        } else if (drop_down == KEEP_TOOLBAR_FLY_UP) {
            toolBarAnimator.keep_toolbar_fly_up(animId, period1, period2);
        } else if (drop_down == KEEP_TOOLBAR_DROP_DOWN) {
            toolBarAnimator.keep_toolbar_drop_down(animId, period1, period2);
        } else if (drop_down == KEEP_TOOLBAR_FLY_LEFT_IN) {
            toolBarAnimator.keep_toolbar_fly_left_in(animId, period1, period2);
        } else if (drop_down == KEEP_TOOLBAR_FLY_LEFT_OUT) {
            toolBarAnimator.keep_toolbar_fly_left_out(animId, period1, period2);
        } else if (drop_down == KEEP_TOOLBAR_FLY_RIGHT_IN) {
            toolBarAnimator.keep_toolbar_fly_right_in(animId, period1, period2);
        } else if (drop_down == KEEP_TOOLBAR_FLY_RIGHT_OUT) {
            toolBarAnimator.keep_toolbar_fly_right_out(animId, period1, period2);
        } else if (drop_down == NONE_HIDDEN) {
            toolBarAnimator.btm_handler(period1, period2);
        }
    }

    /**
     * The main page starts with no bar background; title, back and options are invisible and
     * settings sit at 0.1 alpha. The hidden state is recorded, so a later
     * setMainPageToolBarHidden(false) restores them.
     */
    protected void initMainPageToolbar() {
        llSettings.setAlpha(0.1F);
        rlMainBar.setBackground(null);
        tvToolbarName.setAlpha(0);
        ivBack.setAlpha(0);
        rlOptions.setAlpha(0);
        mainPageIsBarHidden = true;
    }

    /**
     * Fades only the title and back arrow; options and background are handled by
     * setMainPageToolBarHidden.
     */
    public void setMainBarBackAlpha(float transp) {
        tvToolbarName.setAlpha(transp);
        ivBack.setAlpha(transp);
    }

    protected void setMainPageToolBarHidden(boolean isHidden) {
        // Each branch acts only on a state change, so repeated calls with the same value touch no
        // views. Hiding leaves the title and back alpha as they are; showing sets both to 1 and
        // settings to 0.1.
        if (isHidden && !mainPageIsBarHidden) {
            mainPageIsBarHidden = true;
            rlMainBar.setBackground(null);
            rlOptions.setAlpha(0);
        }

        if (!isHidden && mainPageIsBarHidden) {
            mainPageIsBarHidden = false;
            rlMainBar.setBackgroundResource(R.drawable.view_shadow_bottom);
            rlOptions.setAlpha(1.0F);
            llSettings.setAlpha(0.1F);

            ivBack.setAlpha(1.0F);
            tvToolbarName.setAlpha(1.0F);
        }
    }

    /**
     * Writes the counts to both the activity's main page badges and the toolbar badges. A msgCnt
     * of 3 shows getMsgCnt() on red circles in both places, while 0 clears the text and the
     * circle.
     */
    protected void setMainCounts(MainStudentAct a, MainData d) {
        if (d.msgCnt != 0) {
            a.tvMsgCntMain.setText(d.getMsgCnt());
            a.tvMsgCntMain.setBackgroundResource(R.drawable.circle_red);
            tvMsgCnt.setText(d.getMsgCnt());
            tvMsgCnt.setBackgroundResource(R.drawable.circle_red);
        } else {
            a.tvMsgCntMain.setBackground(null);
            a.tvMsgCntMain.setText("");
            tvMsgCnt.setBackground(null);
            tvMsgCnt.setText("");
        }

        if (d.notifCnt != 0) {
            a.tvNoteCntMain.setText(d.getNotifCnt());
            a.tvNoteCntMain.setBackgroundResource(R.drawable.circle_red);
            tvNoteCnt.setText(d.getNotifCnt());
            tvNoteCnt.setBackgroundResource(R.drawable.circle_red);
        } else {
            a.tvNoteCntMain.setBackground(null);
            a.tvNoteCntMain.setText("");
            tvNoteCnt.setBackground(null);
            tvNoteCnt.setText("");
        }
    }

    public void showSettingsMenu(View v) {
        // A repeated tap on the same view id is ignored, as judged by
        // StaticHelperFunctions.isDoubleClick.
        if (StaticHelperFunctions.isDoubleClick(v.getId())) {
            return;
        }

        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(getApplicationContext(), v);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.main_top_bar_pop_settings, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by title text, so only an item titled exactly "Logout" acts,
                // and the activity must be a BaseActivity at runtime for the cast. Returning true
                // marks every click as handled.
                if (item.getTitle().equals("Logout")) {
                    ((BaseActivity) Toolbars.this).logoutUser();
                }

                return true;
            }
        });
        popup.show();//showing popup menu
    }

    public void initToolbarViews() {
        rlBtmNav = (RelativeLayout) findViewById(R.id.rlBtmNav);
        rlOptions = findViewById(R.id.rlOptions);
        rlNote = findViewById(R.id.rlNote);
        llSettings = findViewById(R.id.llSettings);
        ivBack = findViewById(R.id.ivBack);

        tvMsgCnt = (TextView) findViewById(R.id.tvMsgCnt);
        tvNoteCnt = (TextView) findViewById(R.id.tvNoteCnt);
        tvToolbarName = (TextView) findViewById(R.id.tvToolbarName);
        rlMainBar = findViewById(R.id.rlMainBar);

        rlMsg = findViewById(R.id.rlMsg);
        rvBtmNav = (RecyclerView) findViewById(R.id.rvBtmNav);
        ivHelp = findViewById(R.id.ivHelp);
        tvSignInToolbar = (TextView) findViewById(R.id.tvSignInToolbar);
        llSelling = findViewById(R.id.llSelling);

        ivFilterCourses = (ImageView) findViewById(R.id.ivFilterCourses);

        // The course filter icon starts hidden on every screen that calls this.
        ivFilterCourses.setVisibility(View.GONE);

        // Pins the bottom nav to its parent's bottom; the cast requires that parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlBtmNav.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // A new animator is built on each call, using the screen size from onCreate.
        toolBarAnimator = new MainBarAnimation(this, screenWidth, screenHeight);
    }

    public void initLoaderViews() {
        loadingPanel = findViewById(R.id.loadingPanel);
        llLoaderMsg = findViewById(R.id.llLoaderMsg);
        llLoaderProgress = findViewById(R.id.llLoaderProgress);
        tvLoaderTitle = (TextView) findViewById(R.id.tvLoaderTitle);
        tvProgressText = (TextView) findViewById(R.id.tvProgressText);
        pbLoaderProgressBar = (ProgressBar) findViewById(R.id.pbLoaderProgressBar);
    }

    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // ivBack's id serves as the debounce key, so a back key press and a back arrow tap count
        // as the same click. Nothing finishes here: the ToolbarCallback set by setTopBarType
        // decides.
        if (StaticHelperFunctions.isDoubleClick(ivBack.getId())) {
            return;
        }

        callback.callback_onBackClicked();
    }

    @Override
    public void finish() {
        super.finish();

        // Recycles the icon array after super.finish; any exception is only logged.
        try {
            if (icons != null) {
                icons.recycle();
            }
        } catch (Exception e) {
            Log.d("ERROR: ", e.getLocalizedMessage());
        }
    }

    /**
     * Animated holder: shows the bare panel with the message and progress rows hidden, unless the
     * message holder is active, in which case its rows are left as they are.
     */
    public void loaderShowBlock() {
        this.animBlock = true;
        loadingPanel.setVisibility(View.VISIBLE);
        if (!nonAnimBlock) {
            llLoaderProgress.setVisibility(View.GONE);
            llLoaderMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Message holder: shows the panel and sets both rows from the flags; the title text is set
     * even when the message row is hidden.
     */
    public void loaderShowBlock(boolean showMsg, boolean showProgress, String message) {
        this.nonAnimBlock = true;
        loadingPanel.setVisibility(View.VISIBLE);
        if (showMsg) {
            llLoaderMsg.setVisibility(View.VISIBLE);
        } else {
            llLoaderMsg.setVisibility(View.GONE);
        }
        tvLoaderTitle.setText(message);

        if (showProgress) {
            llLoaderProgress.setVisibility(View.VISIBLE);
        } else {
            llLoaderProgress.setVisibility(View.GONE);
        }
    }

    /**
     * loaderShowBlock(), then loaderShowBlock(true, false, "Saving"), then loaderHide() leaves the
     * panel up, since nonAnimBlock is still true; a later loaderHideNonAnim() hides it because
     * animBlock is false.
     */
    public void loaderHide() {
        this.animBlock = false;
        if (!nonAnimBlock) {
            loadingPanel.setVisibility(View.GONE);
            llLoaderMsg.setVisibility(View.GONE);
            llLoaderProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of loaderHide for the message holder: it hides everything only once the animated
     * holder has been released too.
     */
    public void loaderHideNonAnim() {
        this.nonAnimBlock = false;
        if (!animBlock) {
            loadingPanel.setVisibility(View.GONE);
            llLoaderMsg.setVisibility(View.GONE);
            llLoaderProgress.setVisibility(View.GONE);
        }
    }

}
