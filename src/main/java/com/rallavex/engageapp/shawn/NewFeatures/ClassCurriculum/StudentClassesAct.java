/*
 * Shows the classes of one master batch in a vertical list, fetched from the server again on every
 * resume. onCreate reads the batch id, name, payment state and bundle id from the extras, then
 * builds the list and the toolbar. loadPage replaces both the list and the adapter on each
 * successful response. populatePage joins two independent events, the response arriving and the
 * entry animation finishing, and calls animateDataIn only when both have happened. A tap stores
 * the chosen class in public fields and then starts the exit animation with OPEN_CLASS.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.StudentClassesAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.MasterClassPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.StudentClassesAdapter;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The classes of a master batch that holds more than one. Tapping a class opens its curriculum
 * (UserClassAct) with the batch's payment state passed on unchanged.
 */
public class StudentClassesAct extends StudentClassesAnim {

    public RelativeLayout rlData;
    RecyclerView rvClasses;
    /**
     * Null until the first successful response, then replaced wholesale by each reload.
     */
    ArrayList<MasterClassPkt.Courses> courses;

    int master_batch_id;
    String master_class_name;
    public int class_id, payment_id, institution_bundle_id;
    public String className;
    public boolean enrolledAsFreePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_classes);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to -1 for the ids, 0 for payment_id, an empty name and false.
            // With no extras at all, the fields keep their Java defaults of 0, null and false.
            master_batch_id = bundle.getInt("master_batch_id", -1);
            master_class_name = bundle.getString("master_class_name", "");
            payment_id = bundle.getInt("payment_id", 0);
            enrolledAsFreePreview = bundle.getBoolean("enrolledAsFreePreview", false);
            institution_bundle_id = bundle.getInt("institution_bundle_id", -1);
        } else {
            bundleError();
        }

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        rvClasses = (RecyclerView) findViewById(R.id.rvClasses);
        rvClasses.setLayoutManager(new LinearLayoutManager(this));
        rvClasses.addOnItemTouchListener(new RecyclerItemClickListener(StudentClassesAct.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One tap starts one transition.
                if (StaticHelperFunctions.isDoubleClick(rvClasses.getId()))
                    return;
                // position indexes courses, which is the same list handed to the adapter on the
                // last load.
                MasterClassPkt.Courses course = courses.get(position);
                // Kept in public fields rather than passed as arguments, because
                // animateActivityOut takes only the signal.
                class_id = course.class_id;
                className = course.class_name;
                animateActivityOut(OPEN_CLASS);
            }
        }));

        initTopToolbar(StudentClassesAct.this, Toolbars.SIMPLE_TOOLBAR, master_class_name, Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so coming back from a class shows the current list; each
        // response also rebuilds the adapter.
        loadPage();
    }

    public void loadPage() {
        // Retrofit's enqueue returns at once. The callbacks run later on the main thread, so they
        // may touch the views directly.
        apiService.getMasterClasses(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), master_batch_id).enqueue(new Callback<MasterClassPkt>() {
            @Override
            public void onResponse(Call<MasterClassPkt> call, Response<MasterClassPkt> response) {
                if (response.isSuccessful()) {
                    courses = response.body().courses;
                    rvClasses.setAdapter(new StudentClassesAdapter(StudentClassesAct.this, courses));
                    // Reports only the data half; the animation half arrives through a separate
                    // populatePage(false, true) call.
                    populatePage(true, false);
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<MasterClassPkt> call, Throwable t) {
                // Reached on network or conversion failures, where there is no HTTP response to
                // inspect.
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Order does not matter. If the response lands first, (true, false) sets only isDataRecv and
     * nothing shows; the later (false, true) sets isAnimFinished, and then animateDataIn runs. The
     * flags are only ever set to true here, so clearing them for the next visit happens elsewhere.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
