/*
 * Builds the list of offline videos from the OfflineFiles store and keeps only files whose size on
 * disk has reached the recorded size. The list is rebuilt in onResume, so files finished or
 * removed while away are shown correctly on return. A tap stores the chosen filename in the public
 * fileName field and leaves through animateActivityOut with DISPLAY_OFFLINE_VIDEO. The page is
 * revealed once both the list and the toolbar animation have reported to populatePage.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.OfflineVideoListAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.OfflineVideoListAnim;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.OfflineVideoItem;
import com.rallavex.engageapp.shawn.Sqlite.OfflineFiles;
import com.rallavex.engageapp.shawn.Utils.FileHandler;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

/**
 * The videos saved on this device, by class in display order. Only fully downloaded files are
 * listed (the downloads screen handles the rest); tapping one plays it.
 */
public class OfflineVideoListAct extends OfflineVideoListAnim {

    public RelativeLayout rlData;
    public String fileName;
    RecyclerView rvOfflineVideos;
    TextView tvNoVideos;
    /**
     * Shared by loadVideos and the click handler, so a tapped position indexes the same list the
     * adapter shows.
     */
    ArrayList<OfflineVideoItem> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video_list);

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        tvNoVideos = (TextView) findViewById(R.id.tvNoVideos);
        rvOfflineVideos = (RecyclerView) findViewById(R.id.rvOfflineVideos);
        rvOfflineVideos.setLayoutManager(new LinearLayoutManager(this));
        rvOfflineVideos.addOnItemTouchListener(new RecyclerItemClickListener(OfflineVideoListAct.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap that isDoubleClick reports as a repeat is ignored, so one video is not
                // opened twice.
                if (StaticHelperFunctions.isDoubleClick(rvOfflineVideos.getId()))
                    return;
                // The filename is stored before the exit animation starts, so it is already set
                // when DISPLAY_OFFLINE_VIDEO is handled.
                fileName = videos.get(position).filename;
                animateActivityOut(DISPLAY_OFFLINE_VIDEO);
            }
        }));

        initTopToolbar(OfflineVideoListAct.this, Toolbars.SIMPLE_TOOLBAR, "Offline Videos", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVideos();
    }

    public void loadVideos() {
        FileHandler fileHandler = new FileHandler(this);
        // The list is cleared first so that a repeated resume does not add the same videos twice.
        videos.clear();
        for (OfflineVideoItem item : new OfflineFiles(this).getVideoList()) {
            // Partial downloads are left out. For example, a file with 800 bytes on disk against a
            // recorded size of 1000 is skipped, while one at 1000 or more is kept.
            if (fileHandler.getFileSize(item.filename) >= item.fileSize) {
                // The adapter hides an empty class name.
                if (item.className == null)
                    item.className = "";
                videos.add(item);
            }
        }
        // The empty message shows whenever no file passed the size check, even if the store lists
        // videos.
        tvNoVideos.setVisibility(videos.size() == 0 ? View.VISIBLE : View.GONE);
        // A new adapter is built on each load, so the list matches the filtered videos.
        rvOfflineVideos.setAdapter(new OfflineVideoListAdapter(videos, this));
        // The list is read in place with no network call, so the data half is reported at once.
        populatePage(true, false);
    }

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
