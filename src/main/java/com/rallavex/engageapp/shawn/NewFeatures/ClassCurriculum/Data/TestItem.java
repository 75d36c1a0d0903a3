/*
 * Lesson entry for a test, built from a positional JSON array. Compared with MaterialsItem, the
 * shared availability and activation values sit one slot later (8–10), because slots 4–7 hold
 * attempt counts and the best grade.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.google.gson.JsonArray;

public class TestItem extends LessonItem {
    public int timesTaken;
    public int perfect;
    public int passed;
    public float bestGrade;
    public int resultsDeclared;
    public int examType;
    public int is_prerequisite;

    /**
     * Needs at least 15 elements. Slot 7 is read as a float, so a best grade of 72.5 keeps its
     * fraction.
     */
    public TestItem(JsonArray jsonArray) {
        super(jsonArray.get(0).getAsInt(),
                jsonArray.get(1).getAsInt(),
                jsonArray.get(2).getAsInt(),
                jsonArray.get(3).getAsString(),
                jsonArray.get(8).getAsInt(),
                jsonArray.get(9).getAsInt(),
                jsonArray.get(10).getAsInt());
        timesTaken = jsonArray.get(4).getAsInt();
        perfect = jsonArray.get(5).getAsInt();
        passed = jsonArray.get(6).getAsInt();
        bestGrade = jsonArray.get(7).getAsFloat();
        resultsDeclared = jsonArray.get(11).getAsInt();
        examType = jsonArray.get(12).getAsInt();
        free_preview_allowed = jsonArray.get(13).getAsInt();
        is_prerequisite = jsonArray.get(14).getAsInt();

    }
}
