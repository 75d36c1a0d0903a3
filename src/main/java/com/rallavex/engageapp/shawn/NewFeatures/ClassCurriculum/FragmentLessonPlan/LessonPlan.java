/*
 * Shows a class section's lesson plan as a tappable list and routes each tap to a test, a material
 * viewer or a video download, all through the LessonPlanAct host. loadLessonPlan fetches the
 * section on every resume, rebuilds lessonItems and a new adapter, and updates the toolbar title
 * and the viewed and passed counters. The click listener reads lessonItems by position, so the
 * list and the adapter must stay in step. An item opens by setting fields on the host and then
 * calling animateActivityOut with a LessonPlanAnim code for the chosen viewer. Saving a video runs
 * openVideo, then getVideoDownload, then startDownload, after which progressUpdate drives the
 * download banner.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.FragmentLessonPlan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.LessonPlanAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.LessonPlanAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.LessonItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.LessonPlanPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.MaterialsItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.StudentMaterialPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.TestItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.VideoItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.VideoItemPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.LessonPlanAct;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.OfflineVideoItem;
import com.rallavex.engageapp.shawn.Sqlite.OfflineFiles;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.util.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The section's materials and tests in their display order. A tap checks the payment rules
 * (the same as the lock icons of LessonPlanAdapter) and, for a material, the availability window
 * (TestDetailsAct checks a test's when it is taken), then opens the item through the host
 * LessonPlanAct. Downloadable videos can be saved for offline use; the
 * download's progress arrives through progressUpdate. It must be hosted by a LessonPlanAct.
 */
public class LessonPlan extends Fragment {

    /**
     * Labels for the quality dialog, indexed by a download variant's resolution number: resolution
     * 2 gives "360P" and 0 gives "General Quality".
     */
    private static final String[] RES_NAMES = {"General Quality", "240P", "360P", "480P", "720P", "1080P"};

    RecyclerView rvLessonPlan;
    TextView tvMaterials, tvTests, tvNoItems, tvDownload;
    LinearLayout llDownload;
    ProgressBar pbDownload;

    /**
     * Cleared and refilled by each lesson plan response. The same list object is handed to
     * LessonPlanAdapter and read by position in the click listener, so a tapped row's position
     * maps straight to its entry.
     */
    public ArrayList<LessonItem> lessonItems = new ArrayList<>();
    /**
     * The host, through which every API call, preference read, dialog and screen change in this
     * fragment goes.
     */
    LessonPlanAct parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson_plan, container, false);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        parent = (LessonPlanAct) getActivity();
        rvLessonPlan = (RecyclerView) view.findViewById(R.id.rvLessonPlan);
        tvMaterials = (TextView) view.findViewById(R.id.tvMaterials);
        tvTests = (TextView) view.findViewById(R.id.tvTests);
        tvNoItems = (TextView) view.findViewById(R.id.tvNoItems);
        llDownload = (LinearLayout) view.findViewById(R.id.llDownload);
        tvDownload = (TextView) view.findViewById(R.id.tvDownload);
        pbDownload = (ProgressBar) view.findViewById(R.id.pbDownload);

        rvLessonPlan.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLessonPlan.addOnItemTouchListener(new RecyclerItemClickListener(parent, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Returns early when isDoubleClick reports a repeat tap on this list, so a quick
                // double tap does not open the item twice.
                if (StaticHelperFunctions.isDoubleClick(rvLessonPlan.getId()))
                    return;
                LessonItem item = lessonItems.get(position);
                // A locked item opens no content. The host shows payNowEnabledDialog when the
                // support item's enable_buy_now is 1, and payNowDisableDialog otherwise.
                if (isLocked(item)) {
                    if (parent.sharedPrefs.getSupportItem().enable_buy_now == 1)
                        parent.payNowEnabledDialog();
                    else
                        parent.payNowDisableDialog();
                } else if (item instanceof TestItem) {
                    openTest((TestItem) item);
                } else if (item instanceof MaterialsItem) {
                    // A material opens only if isOnlineTestAvailable accepts its availability and
                    // its activation window. When it does not, nothing is opened from here.
                    if (parent.isOnlineTestAvailable(item.availability, item.activateAt, item.deactivateAt, parent, Constants.RESOURCE_MATERIAL))
                        openMaterial((MaterialsItem) item);
                }
            }
        }));
        return view;
    }

    /**
     * Reloaded on every resume, so views and results done in a child screen show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLessonPlan();
    }

    public void loadLessonPlan() {
        // Requests the section by mSection_id and mClass_id, with the user's API key and
        // organisation. The answer comes later on Retrofit's callback, so by then the fragment may
        // already be gone.
        parent.apiService.getLessonPlan(parent.sharedPrefs.getApiKey(), parent.sharedPrefs.getOrgId(), parent.mSection_id, parent.mClass_id).enqueue(new Callback<LessonPlanPkt>() {
            @Override
            public void onResponse(Call<LessonPlanPkt> call, Response<LessonPlanPkt> response) {
                // A response that arrives after the fragment is detached is dropped, because its
                // views and host would belong to a screen no longer shown.
                if (!isAdded())
                    return;
                if (response.isSuccessful()) {
                    LessonPlanPkt pkt = response.body();
                    // Clearing before refilling stops entries from an earlier load from being
                    // listed twice after a resume.
                    lessonItems.clear();
                    if (pkt.resources != null) {
                        // Each resource is cast to a JsonArray and turned into a LessonItem. The
                        // click handler later tells these apart as TestItem or MaterialsItem.
                        for (JsonElement resource : pkt.resources) {
                            // Entries of other types are not part of the lesson plan list.
                            LessonItem lessonItem = LessonItem.getLessonItem((JsonArray) resource);
                            if (lessonItem != null)
                                lessonItems.add(lessonItem);
                        }
                    }
                    if (pkt.sectionNew != null) {
                        // A title already set on the host is kept, and only an empty one takes the
                        // section's name. Either way, the toolbar then shows it.
                        if (parent.title.equals(""))
                            parent.title = pkt.sectionNew.name;
                        parent.tvToolbarName.setText(parent.title);
                        // Counters read as done over total. For example, one material viewed of
                        // three shows "1/3", and the tests counter is passed exercises over all
                        // exercises.
                        tvMaterials.setText(pkt.sectionNew.cs_mat_views + "/" + pkt.sectionNew.num_materials);
                        tvTests.setText(pkt.sectionNew.cs_passed + "/" + pkt.sectionNew.num_exercises);
                    }
                    // The empty-state text shows only when no entry survived parsing, which
                    // includes a null resources list.
                    tvNoItems.setVisibility(lessonItems.size() == 0 ? View.VISIBLE : View.GONE);
                    // A fresh adapter is built on each load rather than refreshing the old one,
                    // and it is given the payment state it needs for its icons.
                    rvLessonPlan.setAdapter(new LessonPlanAdapter(lessonItems, parent.payment_id, parent.enrolledAsFreePreview, parent));
                    parent.populatePage(true, false);
                } else {
                    // 8004: the section's prerequisites are not done yet.
                    ErrorMsg errorMsg = parent.getApiError(response.code(), response.errorBody());
                    // getApiError may return null, so the code check is guarded. Any other error
                    // goes to the host's general handler.
                    if (errorMsg != null && errorMsg.code == 8004) {
                        parent.prerequisiteDialog("Prerequisite(s) incomplete!", errorMsg.message, true);
                    } else {
                        parent.handleApiError(response.code(), response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<LessonPlanPkt> call, Throwable t) {
                // Connection failures are reported only while the fragment is still attached.
                if (isAdded())
                    parent.connFailure(t.getMessage());
            }
        });
    }

    /**
     * The rule of LessonPlanAdapter's lock icon: with no pending payment (payment_id 0) all is
     * open, otherwise only free-preview items.
     */
    boolean isLocked(LessonItem item) {
        // For example, payment_id 12 with free_preview_allowed 0 gives true, so the item is
        // locked. payment_id 0 gives false whatever the preview flag is.
        return parent.payment_id != 0 && item.free_preview_allowed != 1;
    }

    void openTest(TestItem item) {
        // Copies the test entry into an ExerciseItem, which is serialised with Gson into
        // parent.testData for the test screen.
        ExerciseItem exerciseItem = new ExerciseItem();
        exerciseItem.id = item.id;
        exerciseItem.name = item.name;
        exerciseItem.resource_type = item.lessonType;
        exerciseItem.exam_type = item.examType;
        exerciseItem.perfect = item.perfect;
        exerciseItem.passed = item.passed;
        exerciseItem.availability = item.availability;
        exerciseItem.freepreview = item.free_preview_allowed;
        exerciseItem.user_attempts = item.timesTaken;
        exerciseItem.best_grade = item.bestGrade;
        exerciseItem.results_declared = item.resultsDeclared;
        exerciseItem.activate_at = item.activateAt;
        exerciseItem.deactivate_at = item.deactivateAt;

        // The host keeps the chosen test's fields as its own state. All of them are set before
        // animateActivityOut with OPEN_TEST.
        parent.id = item.id;
        parent.results_declared = item.resultsDeclared;
        parent.testData = new Gson().toJson(exerciseItem);
        parent.exam_type = item.examType;
        parent.resource_type = item.lessonType;
        parent.availability = item.availability;
        parent.activate_at = item.activateAt;
        parent.deactivate_at = item.deactivateAt;
        parent.user_attempts = item.timesTaken;
        parent.max_attempts = -1;   // a lesson plan entry carries no attempt limit
        parent.animateActivityOut(LessonPlanAnim.OPEN_TEST);
    }

    /**
     * Picks the viewer by the material's type. YouTube videos and HTML text need the material's
     * details first; videos may be played from or saved to the device.
     */
    void openMaterial(MaterialsItem item) {
        // materialId and material_name are set on the host before any branch, because every viewer
        // below is reached through the host with these values.
        parent.materialId = item.id;
        parent.material_name = item.name;
        String type = item.materialType;
        // Matching is exact and case sensitive on the type string. Any type not listed below falls
        // through to MATERIAL_DISP.
        if (type.equals("youtube") || type.equals("text/html")) {
            fetchMaterial(item);
        } else if (type.equals("video/mp4")) {
            openVideo(item);
        } else if (type.equals("application/pdf")) {
            parent.animateActivityOut(LessonPlanAnim.PDF_DISP);
        } else if (type.equals("application/msword")
                || type.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                || type.equals("application/vnd.ms-excel")
                || type.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            parent.animateActivityOut(LessonPlanAnim.DOC_DISP);
        } else if (type.equals("application/vnd.ms-powerpoint")
                || type.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            parent.animateActivityOut(LessonPlanAnim.PPT_DISPLAY);
        } else {
            parent.animateActivityOut(LessonPlanAnim.MATERIAL_DISP);
        }
    }

    void fetchMaterial(MaterialsItem item) {
        // A blocking loader covers the screen until the details arrive. Each callback hides it,
        // but only while the fragment is still attached.
        parent.loaderShowBlock();
        parent.apiService.getStudentMaterials(parent.sharedPrefs.getApiKey(), parent.sharedPrefs.getOrgId(), item.id, parent.mClass_id).enqueue(new Callback<StudentMaterialPkt>() {
            @Override
            public void onResponse(Call<StudentMaterialPkt> call, Response<StudentMaterialPkt> response) {
                if (!isAdded())
                    return;
                parent.loaderHide();
                if (response.isSuccessful()) {
                    // The item captured from openMaterial decides which field of the response is
                    // used: url for YouTube, otherwise html_text, since only text/html reaches
                    // here besides youtube.
                    if (item.materialType.equals("youtube")) {
                        parent.video_url = response.body().material.url;
                        parent.animateActivityOut(LessonPlanAnim.OPEN_YOUTUBE_VIDEO);
                    } else {
                        parent.html_text = response.body().material.html_text;
                        parent.animateActivityOut(LessonPlanAnim.HTML_TEXT_DISP);
                    }
                } else {
                    parent.handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<StudentMaterialPkt> call, Throwable t) {
                if (isAdded()) {
                    parent.loaderHide();
                    parent.connFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * A fully saved copy plays from the device. Otherwise the video plays online, and when the
     * institute allows downloads on this app the student may save it instead.
     */
    void openVideo(MaterialsItem item) {
        // Looks up saved copies of this material. A copy counts as complete when its known size is
        // above zero and downloaded has reached it, for example 6144 of 6144 bytes.
        HashMap<Integer, OfflineVideoItem> saved = new OfflineFiles(parent).searchVideosByMaterialId(item.id);
        for (OfflineVideoItem offlineVideoItem : saved.values()) {
            if (offlineVideoItem.fileSize > 0 && offlineVideoItem.downloaded >= offlineVideoItem.fileSize) {
                // Tells the host to play the local file by its filename instead of streaming.
                parent.offline_video = "1";
                parent.file_name = offlineVideoItem.filename;
                parent.animateActivityOut(LessonPlanAnim.DISP_OFFLINE_VIDEO);
                return;
            }
        }
        // Download is offered only when all three hold: the material is marked downloadable, it
        // targets the app or both platforms, and the institute's support settings enable Android
        // video download.
        boolean canDownload = item.isDownloadable == 1
                && (item.platform_type == Constants.PLATFORM_TYPE_BOTH || item.platform_type == Constants.PLATFORM_TYPE_APP)
                && parent.sharedPrefs.getSupportItem().enable_video_download_android == 1;
        // An existing record of any state, including an incomplete or failed one, also skips the
        // choice. So the Watch or Download dialog appears only for materials with no saved record.
        if (!canDownload || saved.size() > 0) {
            // A copy still downloading is watched online meanwhile.
            parent.animateActivityOut(LessonPlanAnim.MATERIAL_DISP);
            return;
        }
        new AlertDialog.Builder(parent)
                .setTitle(item.name)
                .setItems(new String[]{"Watch Online", "Download"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row: 0 for "Watch Online" and 1 for "Download".
                        if (which == 0)
                            parent.animateActivityOut(LessonPlanAnim.MATERIAL_DISP);
                        else
                            getVideoDownload(item);
                    }
                })
                .show();
    }

    void getVideoDownload(MaterialsItem item) {
        parent.apiService.getVideoDownload(parent.sharedPrefs.getApiKey(), parent.sharedPrefs.getOrgId(), item.id, parent.mClass_id).enqueue(new Callback<VideoItemPkt>() {
            @Override
            public void onResponse(Call<VideoItemPkt> call, Response<VideoItemPkt> response) {
                if (!isAdded())
                    return;
                if (response.isSuccessful()) {
                    VideoItem videoItem = response.body().videoItem;
                    // A null item or an empty variant list leaves nothing to offer, so a toast
                    // appears instead of the quality dialog.
                    if (videoItem == null || videoItem.video_array == null || videoItem.video_array.length == 0) {
                        Toast.makeText(parent, "This video can not be downloaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Builds one label per variant, in server order, pairing its resolution name
                    // with its size, as in "360P (6.0KB)".
                    String[] labels = new String[videoItem.video_array.length];
                    for (int i = 0; i < labels.length; i++) {
                        labels[i] = RES_NAMES[videoItem.video_array[i].resolution] + " (" + StaticHelperFunctions.getFileSizeStr(videoItem.video_array[i].file_size) + ")";
                    }
                    new AlertDialog.Builder(parent)
                            .setTitle("Choose Quality")
                            .setItems(labels, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog's row index is the variant's index, because the
                                    // labels were built in the same order.
                                    startDownload(item, videoItem, videoItem.video_array[which]);
                                }
                            })
                            .show();
                } else {
                    parent.handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<VideoItemPkt> call, Throwable t) {
                if (isAdded())
                    parent.connFailure(t.getMessage());
            }
        });
    }

    /**
     * Records the video and its download (OfflineFiles queues both), then starts the download.
     */
    void startDownload(MaterialsItem item, VideoItem videoItem, VideoItem.VideoType videoType) {
        // The network is checked before anything is written, so being offline leaves no download
        // record behind.
        if (!parent.isNetworkAvailable()) {
            Toast.makeText(parent, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        OfflineFiles offlineFiles = new OfflineFiles(parent);
        // Stores the material, the chosen resolution, its file name, URL and size, and the class
        // and section title. A null description is stored as an empty string.
        long videoId = offlineFiles.addNewOfflineVideo(item.id, videoType.resolution, item.name, videoType.file_name,
                videoItem.description == null ? "" : videoItem.description, parent.mClass_id, parent.title,
                item.displayIndex, videoType.url, videoType.file_size);
        // An id of -1 marks a failed insert and is not read back. A null read-back also ends here
        // with a toast.
        OfflineVideoItem offlineVideoItem = videoId == -1 ? null : offlineFiles.getVideoItem(videoId);
        if (offlineVideoItem == null) {
            Toast.makeText(parent, "There was a problem creating your video record, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // The banner shows at 0% straight away; later values come through progressUpdate.
        llDownload.setVisibility(View.VISIBLE);
        tvDownload.setText("Downloading " + item.name);
        pbDownload.setProgress(0);
        ((App) parent.getApplication()).downloadHandler.downloadFile(offlineVideoItem.downloadId);
    }

    /**
     * Download progress, relayed by App while this screen is in front. Status 0 stopped,
     * 1 downloading, 3 failed, 4 done.
     */
    public void progressUpdate(long downloadStatus, long downloadId, long progress, long progressMax) {
        // Updates that arrive after the fragment is detached, or before onCreateView has set the
        // views, are ignored.
        if (!isAdded() || llDownload == null)
            return;
        llDownload.setVisibility(View.VISIBLE);
        if (downloadStatus == 1) {
            // The percentage is computed in long before the int cast. For example, 3072 of 6144
            // gives 50. A zero progressMax leaves the bar where it is instead of dividing by zero.
            if (progressMax > 0)
                pbDownload.setProgress((int) (progress * 100 / progressMax));
            tvDownload.setText("Downloading " + StaticHelperFunctions.getFileSizeStr(progress) + " / " + StaticHelperFunctions.getFileSizeStr(progressMax));
        } else if (downloadStatus == 4) {
            pbDownload.setProgress(100);
            tvDownload.setText("Download complete");
        } else if (downloadStatus == 3) {
            tvDownload.setText("Download failed");
        } else {
            // Status 0, and any code other than 1, 3 or 4, is shown as paused.
            tvDownload.setText("Download paused");
        }
    }
}
