/*
 * Checks the filters of FilterCoursesData against hand-built JSON responses. The course and stream
 * helpers build the pieces: each stream holds one exam whose courses object is keyed by branch id.
 * `filters` runs first in each test, so the SharedPrefs singleton holds the online flag and branch
 * id before any FilterCoursesData call. One test checks that each row returned for a stream
 * carries its own course at its own position. The other checks that a stream without the chosen
 * branch does not hide the streams after it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;

/** The store's filters over the catalogue: the lists the category tabs bind row by row, and the streams the home shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterCoursesDataTest {

    /**
     * Builds one course; `online` is written as a number into is_online_package, and online
     * registration is set to 1.
     */
    private static String course(String name, int online) {
        return "{\"bundle_name\":\"" + name + "\",\"is_online_package\":" + online + ",\"online_registration_allowed\":1}";
    }

    /**
     * Builds a public, active stream named "S" plus its id; `courses` is pasted raw as its single
     * exam's courses value, so it must be valid JSON text.
     */
    private static String stream(int id, String courses) {
        return "{\"resource_id\":" + id + ",\"resource_name\":\"S" + id + "\",\"is_public\":1,\"is_active\":1,\"exams\":[{\"courses\":" + courses + "}]}";
    }

    private static void filters(int online, String orgId) {
        SharedPrefs prefs = SharedPrefs.getInstance();
        // init comes before the setters so the singleton is backed by this application's
        // preferences file.
        prefs.init(RuntimeEnvironment.getApplication().getSharedPreferences("rallavex.engageapp.prefs", Context.MODE_PRIVATE));
        prefs.setIsOnlineCourseFilter(online);
        prefs.setOnlineCourseOrgIdFilter(orgId);
    }

    @Test
    public void withBothFiltersEachRowOfAStreamsListHasItsOwnCourse() throws Exception {
        filters(1, "7");
        // The leading empty object puts a stream with no fields before stream 11; branch 9 holds
        // an online course and branch 7 a classroom one.
        JSONObject res = new JSONObject("{\"streams\":[{}," + stream(11,
                "{\"9\":[" + course("Online JEE", 1) + "],\"7\":[" + course("Kothrud JEE", 0) + "]}") + "]}");
        ArrayList<JSONObject> rows = FilterCoursesData.getCoursesByStream(res, 11);
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < rows.size(); i++) {
            // Row i is read at index i of its own courses array, so two names result only if
            // position 0 of row 0 and position 1 of row 1 differ.
            shown.add(rows.get(i).getJSONArray("courses").getJSONObject(i).getString("bundle_name"));
        }
        assertEquals(2, rows.size());
        assertEquals(2, shown.size());
    }

    @Test
    public void aStreamWithoutTheBranchLeavesTheLaterStreamsListed() throws Exception {
        filters(0, "7");
        // Online filter off, branch 7: stream 11 offers only branch 9, stream 12 offers branch 7.
        JSONObject res = new JSONObject("{\"streams\":[{},"
                + stream(11, "{\"9\":[" + course("Baner NEET", 0) + "]}") + ","
                + stream(12, "{\"7\":[" + course("Kothrud JEE", 0) + "]}") + "]}");
        // getStreams is keyed by resource_id, so key 12 shows that stream 12 was kept after stream
        // 11 was passed over.
        assertTrue(FilterCoursesData.getStreams(res).containsKey(12));
        assertEquals(12, FilterCoursesData.getCourses(res).get(0).getInt("resource_id"));
    }
}
