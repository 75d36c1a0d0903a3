/*
 * Filters a catalogue response against two filters read from SharedPrefs on every call: an online
 * flag and an org id. The response's "streams" array holds per-stream exam data with "courses",
 * "test_series" and "live_courses" objects keyed by org id. An item counts for the online filter
 * when is_online_package and online_registration_allowed are both 1, under any org key. It counts
 * for the org filter when registration is allowed, is_online_package is 0 and it sits under the
 * chosen org key. getStreams returns bare stream summaries keyed by resource_id; the other methods
 * attach one category's matching items, tagged with org_id, for all streams or one stream id. No
 * state is kept between calls, and each method catches every exception and returns what it
 * gathered before the failure.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. The three list methods and the three by-stream methods
 * repeat the same two-pass walk for one category each, so a change to the match rules has to be
 * made in every copy, including the three category blocks of getStreams.
 */
public class FilterCoursesData {

    /**
     * Returns resource_id to summary for each stream, from index 1 onward, where at least one item
     * in courses, test_series or live_courses passes an enabled filter. The summary carries
     * is_public, resource_id, resource_name and is_active, never the items. With the flag not 1
     * and the org id empty, no put happens and the map is empty. Example: flag 0 and org id "5",
     * with test_series {"5":[{is_online_package:0, online_registration_allowed:1}]}: the stream is
     * included. With org id "9" it is not, because the has() check yields an empty array.
     */
    public static HashMap<Integer, JSONObject> getStreams(JSONObject res) {
        // Only the value 1 turns on the online pass; any other value skips it.
        int onlinecourse = SharedPrefs.getInstance().getOnlineCourseFilter();
        // Compared with the empty string below: empty turns the org pass off, and any other string
        // is used as a key into each category object.
        String onlinecourse_orgid = SharedPrefs.getInstance().getOnlineCourseOrgIdFilter();
        // Insertion order follows the stream order of the response. A later put for a resource_id
        // already present replaces the value but keeps the key's original position, so several
        // matches for one stream leave a single entry.
        HashMap<Integer, JSONObject> filteredStreamMap = new LinkedHashMap<>();

        // One try covers the whole loop. The first exception, such as a missing field or a
        // category that is a non-empty array, ends the walk over all later streams, and the map
        // collected so far is returned.
        try {

            JSONArray streamsData = res.getJSONArray("streams");
            // Starts at 1, so the stream at index 0 is never examined.
            for (int i = 1; i < streamsData.length(); i++) {
                // Only the first exam of a stream is read. A stream with no "exams" key or an
                // empty exams array throws and stops the walk.
                JSONObject examObj = streamsData.getJSONObject(i).getJSONArray("exams").getJSONObject(0);
                // Built before any check, so every put for this stream stores the same object; if
                // nothing matches it is simply dropped.
                JSONObject filteredStream = new JSONObject();
                filteredStream.put("is_public", streamsData.getJSONObject(i).getInt("is_public"));
                filteredStream.put("resource_id", streamsData.getJSONObject(i).getInt("resource_id"));
                filteredStream.put("resource_name", streamsData.getJSONObject(i).getString("resource_name"));
                filteredStream.put("is_active", streamsData.getJSONObject(i).getInt("is_active"));

                // Online pass: looks at every org key of each category and accepts items that are
                // online packages open for registration.
                if (onlinecourse == 1) {
                    // Using the Map validation, we can tell if any filtered courses has available. and also
                    // we can ignore the not having courses from the list.
                    if (examObj.has("courses") && !examObj.get("courses").toString().equals("[]")) {
                        // A category that is an empty JSON array prints as "[]" and is skipped by
                        // the check above, since getJSONObject would fail on an array. A non-empty
                        // category must be an object whose values are item arrays.
                        JSONObject coursesObj = examObj.getJSONObject("courses");
                        // Keys are copied into a list so the loop below can index them; their
                        // order is whatever the JSONObject iterator yields.
                        ArrayList<String> coursesList = new ArrayList<>();
                        Iterator<String> coursesKeys = coursesObj.keys();
                        while (coursesKeys.hasNext()) {
                            coursesList.add(coursesKeys.next());
                        }
                        for (int j = 0; j < coursesList.size(); j++) {
                            JSONArray orgCoursesArr = coursesObj.getJSONArray(coursesList.get(j));
                            for (int k = 0; k < orgCoursesArr.length(); k++) {
                                JSONObject obj = orgCoursesArr.getJSONObject(k);
                                // Both flags must equal 1. getInt throws if either is missing or
                                // not numeric, which ends the whole call through the catch.
                                if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                    // There is no break after a match, so the same key may be put
                                    // many times; with the LinkedHashMap that only rewrites the
                                    // same entry.
                                    filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                                }
                            }
                        }
                    }

                    // test_series has the same org-keyed shape and the same rule. A stream already
                    // added from courses is just put again.
                    if (examObj.has("test_series") && !examObj.get("test_series").toString().equals("[]")) {
                        JSONObject testSeriesObj = examObj.getJSONObject("test_series");
                        ArrayList<String> testSeriesList = new ArrayList<>();
                        Iterator<String> testSeriesKeys = testSeriesObj.keys();
                        while (testSeriesKeys.hasNext()) {
                            testSeriesList.add(testSeriesKeys.next());
                        }
                        for (int j = 0; j < testSeriesList.size(); j++) {
                            JSONArray testSeriesArr = testSeriesObj.getJSONArray(testSeriesList.get(j));
                            for (int k = 0; k < testSeriesArr.length(); k++) {
                                JSONObject obj = testSeriesArr.getJSONObject(k);
                                if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                    filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                                }
                            }
                        }
                    }

                    // live_courses is the third category; a match in any one category is enough
                    // for the stream to appear.
                    if (examObj.has("live_courses") && !examObj.get("live_courses").toString().equals("[]")) {
                        JSONObject liveCourseObj = examObj.getJSONObject("live_courses");
                        ArrayList<String> liveCourseList = new ArrayList<>();
                        Iterator<String> liveCourseKeys = liveCourseObj.keys();
                        while (liveCourseKeys.hasNext()) {
                            liveCourseList.add(liveCourseKeys.next());
                        }
                        for (int j = 0; j < liveCourseList.size(); j++) {
                            JSONArray liveCoursesArr = liveCourseObj.getJSONArray(liveCourseList.get(j));
                            for (int k = 0; k < liveCoursesArr.length(); k++) {
                                JSONObject obj = liveCoursesArr.getJSONObject(k);
                                if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                    filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                                }
                            }
                        }
                    }
                }

                // The org pass runs whether or not the online pass did, so with both filters on, a
                // stream appears if either pass finds a match.
                if (!"".equals(onlinecourse_orgid)) {
                    if (examObj.has("courses") && !examObj.get("courses").toString().equals("[]")) {
                        JSONObject coursesObj = examObj.getJSONObject("courses");
                        // A category without the org id as a key has nothing for this org.
                        JSONArray orgCoursesArr = coursesObj.has(onlinecourse_orgid) ? coursesObj.getJSONArray(onlinecourse_orgid) : new JSONArray();
                        // Only the chosen org's array is read, whereas the online pass walks every
                        // key.
                        for (int k = 0; k < orgCoursesArr.length(); k++) {
                            JSONObject obj = orgCoursesArr.getJSONObject(k);
                            // Requires is_online_package 0, the opposite of the online pass, so
                            // any item is accepted by at most one of the two passes.
                            if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                            }
                        }
                    }

                    if (examObj.has("test_series") && !examObj.get("test_series").toString().equals("[]")) {
                        JSONObject testSeriesObj = examObj.getJSONObject("test_series");
                        // A test_series object without the org key yields an empty array and
                        // therefore no match.
                        JSONArray testSeriesArr = testSeriesObj.has(onlinecourse_orgid) ? testSeriesObj.getJSONArray(onlinecourse_orgid) : new JSONArray();
                        for (int k = 0; k < testSeriesArr.length(); k++) {
                            JSONObject obj = testSeriesArr.getJSONObject(k);
                            if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                            }
                        }
                    }

                    if (examObj.has("live_courses") && !examObj.get("live_courses").toString().equals("[]")) {
                        JSONObject liveCourseObj = examObj.getJSONObject("live_courses");
                        // Same has() guard for live_courses, so a missing org key adds nothing
                        // instead of throwing.
                        JSONArray liveCoursesArr = liveCourseObj.has(onlinecourse_orgid) ? liveCourseObj.getJSONArray(onlinecourse_orgid) : new JSONArray();
                        for (int k = 0; k < liveCoursesArr.length(); k++) {
                            JSONObject obj = liveCoursesArr.getJSONObject(k);
                            if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed. Callers get a normal result, possibly partial or
            // empty, and cannot tell it from a real absence of matches.
            e.printStackTrace();
        }
        // Never null: at worst the empty map created above.
        return filteredStreamMap;
    }

    /**
     * Works like getStreams but only for the "courses" category, and attaches the matching items
     * to each summary under "courses" with an org_id field. Example with flag 1 and org id "7":
     * courses {"3":[A(online 1, reg 1)], "7":[B(online 0, reg 1), C(online 1, reg 1)]}. The online
     * pass gives [A(org_id 3), C(org_id 7)], then the org pass appends B(org_id 7), ending with
     * [A, C, B].
     */
    public static ArrayList<JSONObject> getCourses(JSONObject res) {
        int onlinecourse = SharedPrefs.getInstance().getOnlineCourseFilter();
        String onlinecourse_orgid = SharedPrefs.getInstance().getOnlineCourseOrgIdFilter();
        // A LinkedHashMap, so the list built at the end keeps the order in which streams first
        // matched.
        LinkedHashMap<Integer, JSONObject> filteredStreamMap = new LinkedHashMap<>();

        try {

            JSONArray streamsData = res.getJSONArray("streams");
            // Index 0 is skipped here as in getStreams.
            for (int i = 1; i < streamsData.length(); i++) {
                JSONObject examObj = streamsData.getJSONObject(i).getJSONArray("exams").getJSONObject(0);
                // Gets a "courses" key only once an item matches; a stream without matches never
                // reaches the map.
                JSONObject filteredStream = new JSONObject();
                filteredStream.put("is_public", streamsData.getJSONObject(i).getInt("is_public"));
                filteredStream.put("resource_id", streamsData.getJSONObject(i).getInt("resource_id"));
                filteredStream.put("resource_name", streamsData.getJSONObject(i).getString("resource_name"));
                filteredStream.put("is_active", streamsData.getJSONObject(i).getInt("is_active"));

                if (onlinecourse == 1) {
                    // Using the Map validation, we can tell if any filtered courses has available. and also
                    // we can ignore the not having courses from the list.
                    if (examObj.has("courses") && !examObj.get("courses").toString().equals("[]")) {
                        JSONObject coursesObj = examObj.getJSONObject("courses");
                        // Org keys in iterator order; they decide the order of items in
                        // courseArray.
                        ArrayList<String> coursesList = new ArrayList<>();
                        Iterator<String> coursesKeys = coursesObj.keys();
                        while (coursesKeys.hasNext()) {
                            coursesList.add(coursesKeys.next());
                        }
                        // One array per stream gathers matches from every org key, so the summary
                        // lists them together.
                        JSONArray courseArray = new JSONArray();
                        for (int j = 0; j < coursesList.size(); j++) {
                            JSONArray orgCoursesArr = coursesObj.getJSONArray(coursesList.get(j));
                            for (int k = 0; k < orgCoursesArr.length(); k++) {
                                JSONObject obj = orgCoursesArr.getJSONObject(k);
                                if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                    // The org id comes from the category key. Integer.parseInt
                                    // throws NumberFormatException for a non-numeric key, which
                                    // ends the call. obj is the item held inside res, so the
                                    // org_id tag is also written into the response itself.
                                    obj.put("org_id", Integer.parseInt(coursesList.get(j)));
                                    courseArray.put(obj);
                                    // Putting the same reference again on each match keeps a
                                    // single array on the summary; items appended later through
                                    // courseArray show up there.
                                    filteredStream.put("courses", courseArray);
                                    filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                                }
                            }
                        }
                    }
                }

                // Org pass for courses. Because it runs second, org items always come after online
                // items in the attached array.
                if (!"".equals(onlinecourse_orgid)) {
                    if (examObj.has("courses") && !examObj.get("courses").toString().equals("[]")) {
                        JSONObject coursesObj = examObj.getJSONObject("courses");
                        // A missing org key gives an empty array, so this pass adds nothing for
                        // that stream.
                        JSONArray orgCoursesArr = coursesObj.has(onlinecourse_orgid) ? coursesObj.getJSONArray(onlinecourse_orgid) : new JSONArray();
                        // When both filters match, this pass adds to the online pass's array.
                        JSONArray courseArray = filteredStream.has("courses") ? filteredStream.getJSONArray("courses") : new JSONArray();
                        for (int k = 0; k < orgCoursesArr.length(); k++) {
                            JSONObject obj = orgCoursesArr.getJSONObject(k);
                            // Only items with is_online_package 0, so none of the online pass's
                            // items is added a second time.
                            if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                // Here org_id comes from the filter string, not from a key.
                                // parseInt runs only on a match, so a non-numeric filter throws at
                                // the first matching item.
                                obj.put("org_id", Integer.parseInt(onlinecourse_orgid));
                                courseArray.put(obj);
                                filteredStream.put("courses", courseArray);
                                // First put for a stream with no online matches; otherwise it
                                // rewrites the entry the online pass made.
                                filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copying the keys and reading each value back yields the summaries in map order. Every
        // value put is a non-null summary, so the list holds no nulls.
        ArrayList<Integer> streamIds = new ArrayList<>();
        streamIds.addAll(filteredStreamMap.keySet());

        ArrayList<JSONObject> finalResList = new ArrayList<>();

        for (int i = 0; i < streamIds.size(); i++) {
            finalResList.add(filteredStreamMap.get(streamIds.get(i)));
        }

        // Empty when nothing matched, when both filters are off, or when the first stream threw.
        return finalResList;
    }

    /**
     * Same two-pass build as getCourses, applied to the "live_courses" category, with matches
     * attached under "live_courses". Other categories are ignored, so a stream that matches only
     * through courses is left out.
     */
    public static ArrayList<JSONObject> getLiveCourses(JSONObject res) {
        int onlinecourse = SharedPrefs.getInstance().getOnlineCourseFilter();
        String onlinecourse_orgid = SharedPrefs.getInstance().getOnlineCourseOrgIdFilter();
        LinkedHashMap<Integer, JSONObject> filteredStreamMap = new LinkedHashMap<>();

        try {

            JSONArray streamsData = res.getJSONArray("streams");
            for (int i = 1; i < streamsData.length(); i++) {
                JSONObject examObj = streamsData.getJSONObject(i).getJSONArray("exams").getJSONObject(0);
                JSONObject filteredStream = new JSONObject();
                filteredStream.put("is_public", streamsData.getJSONObject(i).getInt("is_public"));
                filteredStream.put("resource_id", streamsData.getJSONObject(i).getInt("resource_id"));
                filteredStream.put("resource_name", streamsData.getJSONObject(i).getString("resource_name"));
                filteredStream.put("is_active", streamsData.getJSONObject(i).getInt("is_active"));

                if (onlinecourse == 1) {
                    // Using the Map validation, we can tell if any filtered courses has available. and also
                    // we can ignore the not having courses from the list.
                    if (examObj.has("live_courses") && !examObj.get("live_courses").toString().equals("[]")) {
                        // Must be an object mapping org key to item array; a non-empty array here
                        // makes getJSONObject throw and ends the call.
                        JSONObject coursesObj = examObj.getJSONObject("live_courses");
                        ArrayList<String> coursesList = new ArrayList<>();
                        Iterator<String> coursesKeys = coursesObj.keys();
                        while (coursesKeys.hasNext()) {
                            coursesList.add(coursesKeys.next());
                        }
                        // Per-stream array shared by all org keys and later extended by the org
                        // pass.
                        JSONArray courseArray = new JSONArray();
                        for (int j = 0; j < coursesList.size(); j++) {
                            JSONArray orgCoursesArr = coursesObj.getJSONArray(coursesList.get(j));
                            for (int k = 0; k < orgCoursesArr.length(); k++) {
                                JSONObject obj = orgCoursesArr.getJSONObject(k);
                                if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                    // Tags each item with the numeric org key it was found under;
                                    // the tag stays on the item inside res.
                                    obj.put("org_id", Integer.parseInt(coursesList.get(j)));
                                    courseArray.put(obj);
                                    filteredStream.put("live_courses", courseArray);
                                    filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                                }
                            }
                        }
                    }
                }

                if (!"".equals(onlinecourse_orgid)) {
                    if (examObj.has("live_courses") && !examObj.get("live_courses").toString().equals("[]")) {
                        JSONObject coursesObj = examObj.getJSONObject("live_courses");
                        // Guarded with has(), so an org without live courses simply adds nothing.
                        JSONArray orgCoursesArr = coursesObj.has(onlinecourse_orgid) ? coursesObj.getJSONArray(onlinecourse_orgid) : new JSONArray();
                        // When both filters match, this pass adds to the online pass's array.
                        JSONArray courseArray = filteredStream.has("live_courses") ? filteredStream.getJSONArray("live_courses") : new JSONArray();
                        for (int k = 0; k < orgCoursesArr.length(); k++) {
                            JSONObject obj = orgCoursesArr.getJSONObject(k);
                            // The opposite of the online rule, so no item can be added by both
                            // passes.
                            if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                obj.put("org_id", Integer.parseInt(onlinecourse_orgid));
                                courseArray.put(obj);
                                filteredStream.put("live_courses", courseArray);
                                // The key already present keeps its position; the value is the
                                // same summary object.
                                filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turns the insertion-ordered map into the list callers receive.
        ArrayList<Integer> streamIds = new ArrayList<>();
        streamIds.addAll(filteredStreamMap.keySet());

        ArrayList<JSONObject> finalResList = new ArrayList<>();

        for (int i = 0; i < streamIds.size(); i++) {
            finalResList.add(filteredStreamMap.get(streamIds.get(i)));
        }

        // Empty, never null, when no stream matched or the first stream threw.
        return finalResList;
    }

    /**
     * Same flow as getCourses for the "test_series" category, with matches ending up under
     * "test_series". With flag 1 and org id "", only online items under any key count. With flag 0
     * and org id "4", only non-online items under key "4" count.
     */
    public static ArrayList<JSONObject> getTestSeries(JSONObject res) {
        int onlinecourse = SharedPrefs.getInstance().getOnlineCourseFilter();
        String onlinecourse_orgid = SharedPrefs.getInstance().getOnlineCourseOrgIdFilter();
        LinkedHashMap<Integer, JSONObject> filteredStreamMap = new LinkedHashMap<>();

        try {

            JSONArray streamsData = res.getJSONArray("streams");
            for (int i = 1; i < streamsData.length(); i++) {
                JSONObject examObj = streamsData.getJSONObject(i).getJSONArray("exams").getJSONObject(0);
                JSONObject filteredStream = new JSONObject();
                filteredStream.put("is_public", streamsData.getJSONObject(i).getInt("is_public"));
                filteredStream.put("resource_id", streamsData.getJSONObject(i).getInt("resource_id"));
                filteredStream.put("resource_name", streamsData.getJSONObject(i).getString("resource_name"));
                filteredStream.put("is_active", streamsData.getJSONObject(i).getInt("is_active"));

                if (onlinecourse == 1) {
                    // Using the Map validation, we can tell if any filtered courses has available. and also
                    // we can ignore the not having courses from the list.
                    if (examObj.has("test_series") && !examObj.get("test_series").toString().equals("[]")) {
                        // An object of org key to test series array; the empty "[]" form was
                        // skipped by the check above.
                        JSONObject coursesObj = examObj.getJSONObject("test_series");
                        ArrayList<String> coursesList = new ArrayList<>();
                        Iterator<String> coursesKeys = coursesObj.keys();
                        while (coursesKeys.hasNext()) {
                            coursesList.add(coursesKeys.next());
                        }
                        // Created once per stream, so all org keys share it.
                        JSONArray courseArray = new JSONArray();
                        for (int j = 0; j < coursesList.size(); j++) {
                            JSONArray orgCoursesArr = coursesObj.getJSONArray(coursesList.get(j));
                            for (int k = 0; k < orgCoursesArr.length(); k++) {
                                JSONObject obj = orgCoursesArr.getJSONObject(k);
                                if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                    // Integer.parseInt on the key; a non-numeric key stops the
                                    // whole call.
                                    obj.put("org_id", Integer.parseInt(coursesList.get(j)));
                                    courseArray.put(obj);
                                    filteredStream.put("test_series", courseArray);
                                    filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                                }
                            }
                        }
                    }
                }

                if (!"".equals(onlinecourse_orgid)) {
                    if (examObj.has("test_series") && !examObj.get("test_series").toString().equals("[]")) {
                        JSONObject coursesObj = examObj.getJSONObject("test_series");
                        // The has() guard keeps a missing org key from throwing.
                        JSONArray orgCoursesArr = coursesObj.has(onlinecourse_orgid) ? coursesObj.getJSONArray(onlinecourse_orgid) : new JSONArray();
                        // When both filters match, this pass adds to the online pass's array.
                        JSONArray courseArray = filteredStream.has("test_series") ? filteredStream.getJSONArray("test_series") : new JSONArray();
                        // Walks only the chosen org's test series.
                        for (int k = 0; k < orgCoursesArr.length(); k++) {
                            JSONObject obj = orgCoursesArr.getJSONObject(k);
                            // Registration allowed and not an online package: the org filter's
                            // rule.
                            if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                // Tag taken from the filter string, so it must parse as an int.
                                obj.put("org_id", Integer.parseInt(onlinecourse_orgid));
                                courseArray.put(obj);
                                filteredStream.put("test_series", courseArray);
                                // Leaves a single map entry per stream however many items match.
                                filteredStreamMap.put(streamsData.getJSONObject(i).getInt("resource_id"), filteredStream);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Printed only; the list below is built from whatever the map holds.
            e.printStackTrace();
        }

        ArrayList<Integer> streamIds = new ArrayList<>();
        streamIds.addAll(filteredStreamMap.keySet());

        ArrayList<JSONObject> finalResList = new ArrayList<>();

        for (int i = 0; i < streamIds.size(); i++) {
            finalResList.add(filteredStreamMap.get(streamIds.get(i)));
        }

        // Streams appear in the order they first matched.
        return finalResList;
    }

    /**
     * Returns matching "courses" items for the stream whose resource_id equals streamID, using the
     * same two passes as getCourses but collecting into a plain list instead of a map. The stream
     * at index 0 cannot be found, since the loop starts at 1. An id with no stream, or a stream
     * with no matching items, gives an empty list.
     */
    public static ArrayList<JSONObject> getCoursesByStream(JSONObject res, int streamID) {
        int onlinecourse = SharedPrefs.getInstance().getOnlineCourseFilter();
        String onlinecourse_orgid = SharedPrefs.getInstance().getOnlineCourseOrgIdFilter();
        ArrayList<JSONObject> filteredCoursesList = new ArrayList<>();

        try {

            JSONArray streamsData = res.getJSONArray("streams");
            for (int i = 1; i < streamsData.length(); i++) {
                // Other streams are skipped without reading their exams. The loop does not stop
                // after a match, so every stream with this id is processed.
                if (streamsData.getJSONObject(i).getInt("resource_id") == streamID) {
                    // Only the first exam of the matched stream is used.
                    JSONObject examObj = streamsData.getJSONObject(i).getJSONArray("exams").getJSONObject(0);
                    JSONObject filteredStream = new JSONObject();
                    filteredStream.put("is_public", streamsData.getJSONObject(i).getInt("is_public"));
                    filteredStream.put("resource_id", streamsData.getJSONObject(i).getInt("resource_id"));
                    filteredStream.put("resource_name", streamsData.getJSONObject(i).getString("resource_name"));
                    filteredStream.put("is_active", streamsData.getJSONObject(i).getInt("is_active"));

                    if (onlinecourse == 1) {
                        if (examObj.has("courses") && !examObj.get("courses").toString().equals("[]")) {
                            JSONObject coursesObj = examObj.getJSONObject("courses");
                            ArrayList<String> coursesList = new ArrayList<>();
                            Iterator<String> coursesKeys = coursesObj.keys();
                            while (coursesKeys.hasNext()) {
                                coursesList.add(coursesKeys.next());
                            }
                            // Collects matches from every org key under one array on the summary.
                            JSONArray courseArray = new JSONArray();
                            for (int j = 0; j < coursesList.size(); j++) {
                                JSONArray orgCoursesArr = coursesObj.getJSONArray(coursesList.get(j));
                                for (int k = 0; k < orgCoursesArr.length(); k++) {
                                    JSONObject obj = orgCoursesArr.getJSONObject(k);
                                    if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                        // parseInt on the key; a non-numeric key throws and the
                                        // catch returns the list as it stands.
                                        obj.put("org_id", Integer.parseInt(coursesList.get(j)));
                                        courseArray.put(obj);
                                        filteredStream.put("courses", courseArray);
                                        // The list receives the summary object itself, so items
                                        // added later through courseArray show up in that same
                                        // object.
                                        filteredCoursesList.add(filteredStream);
                                    }
                                }
                            }
                        }
                    }

                    // The org pass adds to the same list and to the summary's "courses" array.
                    if (!"".equals(onlinecourse_orgid)) {
                        if (examObj.has("courses") && !examObj.get("courses").toString().equals("[]")) {
                            JSONObject coursesObj = examObj.getJSONObject("courses");
                            // There is no has() check, so if the org id is not a key of the
                            // courses object, getJSONArray throws JSONException and the catch
                            // returns only what the online pass added.
                            JSONArray orgCoursesArr = coursesObj.getJSONArray(onlinecourse_orgid);
                            // Reuses the online pass's array when it exists, so org items follow
                            // online items within "courses".
                            JSONArray courseArray = filteredStream.has("courses") ? filteredStream.getJSONArray("courses") : new JSONArray();
                            for (int k = 0; k < orgCoursesArr.length(); k++) {
                                JSONObject obj = orgCoursesArr.getJSONObject(k);
                                if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                    // Tag from the filter string; it must parse as an int or the
                                    // call ends at the first match.
                                    obj.put("org_id", Integer.parseInt(onlinecourse_orgid));
                                    courseArray.put(obj);
                                    filteredStream.put("courses", courseArray);
                                    filteredCoursesList.add(filteredStream);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty list, never null, when nothing matched or the first lookup threw.
        return filteredCoursesList;
    }

    /**
     * The single-stream counterpart of getLiveCourses: items in the stream's "live_courses" that
     * match either filter are tagged with org_id and attached under "live_courses" on the summary
     * placed in the list.
     */
    public static ArrayList<JSONObject> getLiveCoursesByStream(JSONObject res, int streamID) {
        int onlinecourse = SharedPrefs.getInstance().getOnlineCourseFilter();
        String onlinecourse_orgid = SharedPrefs.getInstance().getOnlineCourseOrgIdFilter();
        ArrayList<JSONObject> filteredCoursesList = new ArrayList<>();

        try {

            JSONArray streamsData = res.getJSONArray("streams");
            for (int i = 1; i < streamsData.length(); i++) {
                // Compared as ints against each stream's resource_id.
                if (streamsData.getJSONObject(i).getInt("resource_id") == streamID) {
                    JSONObject examObj = streamsData.getJSONObject(i).getJSONArray("exams").getJSONObject(0);
                    JSONObject filteredStream = new JSONObject();
                    filteredStream.put("is_public", streamsData.getJSONObject(i).getInt("is_public"));
                    filteredStream.put("resource_id", streamsData.getJSONObject(i).getInt("resource_id"));
                    filteredStream.put("resource_name", streamsData.getJSONObject(i).getString("resource_name"));
                    filteredStream.put("is_active", streamsData.getJSONObject(i).getInt("is_active"));

                    if (onlinecourse == 1) {
                        if (examObj.has("live_courses") && !examObj.get("live_courses").toString().equals("[]")) {
                            JSONObject coursesObj = examObj.getJSONObject("live_courses");
                            ArrayList<String> coursesList = new ArrayList<>();
                            Iterator<String> coursesKeys = coursesObj.keys();
                            while (coursesKeys.hasNext()) {
                                coursesList.add(coursesKeys.next());
                            }
                            // Shared by all org keys of this stream's live courses.
                            JSONArray courseArray = new JSONArray();
                            for (int j = 0; j < coursesList.size(); j++) {
                                JSONArray orgCoursesArr = coursesObj.getJSONArray(coursesList.get(j));
                                for (int k = 0; k < orgCoursesArr.length(); k++) {
                                    JSONObject obj = orgCoursesArr.getJSONObject(k);
                                    if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                        // Numeric org key copied onto the item; a non-numeric key
                                        // throws.
                                        obj.put("org_id", Integer.parseInt(coursesList.get(j)));
                                        courseArray.put(obj);
                                        filteredStream.put("live_courses", courseArray);
                                        filteredCoursesList.add(filteredStream);
                                    }
                                }
                            }
                        }
                    }

                    // The org pass adds to the same list and to the summary's "live_courses" array.
                    if (!"".equals(onlinecourse_orgid)) {
                        if (examObj.has("live_courses") && !examObj.get("live_courses").toString().equals("[]")) {
                            JSONObject coursesObj = examObj.getJSONObject("live_courses");
                            // Throws JSONException when the live_courses object has no key for the
                            // org id; everything collected before that point is still returned.
                            JSONArray orgCoursesArr = coursesObj.getJSONArray(onlinecourse_orgid);
                            // Picks up the online pass's array, so both passes write into one
                            // "live_courses" value.
                            JSONArray courseArray = filteredStream.has("live_courses") ? filteredStream.getJSONArray("live_courses") : new JSONArray();
                            for (int k = 0; k < orgCoursesArr.length(); k++) {
                                JSONObject obj = orgCoursesArr.getJSONObject(k);
                                if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                    obj.put("org_id", Integer.parseInt(onlinecourse_orgid));
                                    courseArray.put(obj);
                                    filteredStream.put("live_courses", courseArray);
                                    // Adds the summary to the list as each org item matches.
                                    filteredCoursesList.add(filteredStream);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Holds what both passes added, or only the online pass's entries if the org lookup threw.
        return filteredCoursesList;
    }

    /**
     * Single-stream filtering for "test_series". Items under any org key count for the online
     * filter; only items under the chosen org key count for the org filter.
     */
    public static ArrayList<JSONObject> getTestSeriesByStream(JSONObject res, int streamID) {
        int onlinecourse = SharedPrefs.getInstance().getOnlineCourseFilter();
        String onlinecourse_orgid = SharedPrefs.getInstance().getOnlineCourseOrgIdFilter();
        ArrayList<JSONObject> filteredCoursesList = new ArrayList<>();

        try {

            JSONArray streamsData = res.getJSONArray("streams");
            for (int i = 1; i < streamsData.length(); i++) {
                // Only the stream with the requested id is built; others are passed over.
                if (streamsData.getJSONObject(i).getInt("resource_id") == streamID) {
                    JSONObject examObj = streamsData.getJSONObject(i).getJSONArray("exams").getJSONObject(0);
                    JSONObject filteredStream = new JSONObject();
                    filteredStream.put("is_public", streamsData.getJSONObject(i).getInt("is_public"));
                    filteredStream.put("resource_id", streamsData.getJSONObject(i).getInt("resource_id"));
                    filteredStream.put("resource_name", streamsData.getJSONObject(i).getString("resource_name"));
                    filteredStream.put("is_active", streamsData.getJSONObject(i).getInt("is_active"));

                    if (onlinecourse == 1) {
                        if (examObj.has("test_series") && !examObj.get("test_series").toString().equals("[]")) {
                            JSONObject coursesObj = examObj.getJSONObject("test_series");
                            ArrayList<String> coursesList = new ArrayList<>();
                            Iterator<String> coursesKeys = coursesObj.keys();
                            while (coursesKeys.hasNext()) {
                                coursesList.add(coursesKeys.next());
                            }
                            // One array per call for the matched stream's online test series.
                            JSONArray courseArray = new JSONArray();
                            for (int j = 0; j < coursesList.size(); j++) {
                                JSONArray orgCoursesArr = coursesObj.getJSONArray(coursesList.get(j));
                                for (int k = 0; k < orgCoursesArr.length(); k++) {
                                    JSONObject obj = orgCoursesArr.getJSONObject(k);
                                    if (obj.getInt("is_online_package") == 1 && obj.getInt("online_registration_allowed") == 1) {
                                        // The org key becomes org_id on the item; a key that is
                                        // not an int ends the call.
                                        obj.put("org_id", Integer.parseInt(coursesList.get(j)));
                                        courseArray.put(obj);
                                        filteredStream.put("test_series", courseArray);
                                        filteredCoursesList.add(filteredStream);
                                    }
                                }
                            }
                        }
                    }

                    // The org pass adds to the same list and to the summary's "test_series" array.
                    if (!"".equals(onlinecourse_orgid)) {
                        if (examObj.has("test_series") && !examObj.get("test_series").toString().equals("[]")) {
                            JSONObject coursesObj = examObj.getJSONObject("test_series");
                            // Direct lookup without has(): a missing org key throws and ends the
                            // method with the online pass's results.
                            JSONArray orgCoursesArr = coursesObj.getJSONArray(onlinecourse_orgid);
                            // Extends the online pass's array if present; otherwise the org items
                            // start a new one.
                            JSONArray courseArray = filteredStream.has("test_series") ? filteredStream.getJSONArray("test_series") : new JSONArray();
                            for (int k = 0; k < orgCoursesArr.length(); k++) {
                                JSONObject obj = orgCoursesArr.getJSONObject(k);
                                if (obj.getInt("online_registration_allowed") == 1 && obj.getInt("is_online_package") == 0) {
                                    // The filter string must be numeric, or parseInt throws on the
                                    // first match.
                                    obj.put("org_id", Integer.parseInt(onlinecourse_orgid));
                                    courseArray.put(obj);
                                    filteredStream.put("test_series", courseArray);
                                    // The list receives the summary, whose "test_series" now
                                    // includes this item.
                                    filteredCoursesList.add(filteredStream);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list, never null, when no match was found or an exception came first.
        return filteredCoursesList;
    }

}
