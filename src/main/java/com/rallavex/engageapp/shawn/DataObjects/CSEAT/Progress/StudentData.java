/*
 * Builds one row per student for the progress grid: id and name come from each raw user row, and
 * the student's marks are looked up in user_marks by id and turned into ProgressItem objects in
 * list order. rank carries Gson annotations but is not set here.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentData {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("rank")
    public String rank;

    public ArrayList<ProgressItem> progress;

    /**
     * The id arrives as a Double, as Gson gives for untyped JSON numbers, and is truncated to int.
     */
    public StudentData(Double id, String name) {
        this.id = id.intValue();
        this.name = name;
    }

    public static ArrayList<StudentData> createStudentRows(ArrayList<ArrayList<Object>> originalRows, HashMap<Integer, Object> user_marks) {
        ArrayList<StudentData> studentDataRows = new ArrayList<>();

        int studentCount = originalRows.size();

        for(int studentNo=0;studentNo<studentCount;studentNo++) {
            ArrayList<Object> initial_row = originalRows.get(studentNo);
            StudentData student = new StudentData(Double.parseDouble(initial_row.get(0).toString()), initial_row.get(1).toString());


            // The lookup boxes the int id to Integer, so user_marks must be keyed by Integer and
            // hold a mark list for every student in originalRows, or size() below is called on
            // null.
            ArrayList<Object> progress_marks = (ArrayList<Object>) user_marks.get(student.id);
            int progress_marks_size = progress_marks.size();

            student.progress = new ArrayList<>();

            for (int item_num=0;item_num<progress_marks_size;item_num++) {
                // Gson stores each JSON object in an Object list as a LinkedTreeMap; a missing key
                // yields null, which ProgressItem turns into -1.
                LinkedTreeMap mark_map = (LinkedTreeMap) progress_marks.get(item_num);

                ProgressItem progressItem = new
                        ProgressItem(mark_map.get("mk"),
                        mark_map.get("tm"),
                        mark_map.get("tpt"),
                        mark_map.get("atmpt"),
                        mark_map.get("pssd"),
                        mark_map.get("pt")
                        );

                student.progress.add(progressItem);
            }

            studentDataRows.add(student);

        }

        return studentDataRows;
    }
}
