/*
 * Shows a finished paper-based test in two tabs held in a ViewPager, answers first and the test
 * second. Launch extras supply the attempt, exercise and class ids. The pager is filled only after
 * populatePage has seen both a data signal and an animation-finished signal, using flags kept in
 * the animation base class. onResume sends both signals at once.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.FragmentAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.Test.Anim.PaperBasedPastTestAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTestFragments.ViewAnswers;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTestFragments.ViewTestFragment;
import com.google.android.material.tabs.TabLayout;

public class PaperBasedPastTest extends PaperBasedPastTestAnim {


    public int attempt_id;
    String type;
    String exerciseName;
    public int exercise_id;
    public int class_id;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    FragmentAdapter adapter;
    public Fragment frag;

    public WebView wvPastTest;
    public RelativeLayout rlData;
    public Button btnViewTest;
    public Button btnViewUserAnswers;

    public WebView wvUserAnswers;
    public Button btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_based_past_test);
        // As on the test screen, FLAG_SECURE keeps screenshots and recordings of the answers from
        // being taken.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            attempt_id = extras.getInt("attempt_id");
            type = extras.getString("type");
            exerciseName  = extras.getString("exercise_name");
            exercise_id = extras.getInt("exercise_id");
            class_id = extras.getInt("class_id");
        }else{
            bundleError();
        }

        // initView must run before populatePage, because setupViewPager uses the viewPager found
        // there.
        initView();
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR,exerciseName, Toolbars.BTM_NONE,R.array.mainNavBar);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // animateDataIn runs here and again inside populatePage once both flags are set.
        animateDataIn();
        // Passing true for both flags means the pager is rebuilt on every resume, replacing the
        // adapter with new fragment instances each time.
        populatePage(true,true);
    }

    /**
     * The flags only ever switch from false to true here, and a false argument leaves the earlier
     * state untouched. Example: populatePage(true,false) followed by populatePage(false,true)
     * builds the pager on the second call.
     */
    public void populatePage(boolean dataReceived, boolean animationFinished){
        if(dataReceived){
            isDataRecv = true;
        }
        if(animationFinished){
            isAnimFinished = true;
        }
        if(isDataRecv && isAnimFinished){
            setupViewPager(viewPager);
            animateDataIn();
        }
    }

    //appends fragments to ViewPager
    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls sets the page order: index 0 shows the answers and
        // index 1 the test.
        adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new ViewAnswers(), "View Answers");
        adapter.addFragment(new ViewTestFragment(), "View Test");
        viewPager.setAdapter(adapter);
    }

    public void initView()
    {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager treats limits below 1 as 1, so the neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are linked before any adapter exists; TabLayout refreshes them when
        // setupViewPager sets one later.
        tabLayout.setupWithViewPager(viewPager);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
