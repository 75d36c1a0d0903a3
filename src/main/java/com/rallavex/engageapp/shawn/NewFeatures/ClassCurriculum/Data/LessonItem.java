/*
 * Base type for curriculum entries that arrive as positional JSON arrays rather than keyed
 * objects. The factory reads the type code in slot 0 and hands the whole array to the matching
 * subclass constructor, which reads its own slots.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.util.Constants;
import com.google.gson.JsonArray;

public class LessonItem {
    public int lessonType;
    public int id;
    public int displayIndex;
    public String name;
    public int availability;
    public int activateAt;
    public int deactivateAt;
    /**
     * The constructor does not set this field; each subclass assigns it from its own slot (12 for
     * materials, 13 for tests).
     */
    public int free_preview_allowed;

    /**
     * Returns null for any type code other than the two constants, so callers must check the
     * result.
     */
    public static LessonItem getLessonItem(JsonArray jsonArray) {
        int type = jsonArray.get(0).getAsInt();
        if (type== Constants.TYPE_TEST)
            return new TestItem(jsonArray);
        else if (type== Constants.TYPE_MATERIALS)
            return new MaterialsItem(jsonArray);
        else
            return null;
    }

    public LessonItem(int lessonType, int id, int displayIndex, String name, int availability, int activateAt, int deactivateAt) {
        this.lessonType = lessonType;
        this.id = id;
        this.displayIndex = displayIndex;
        this.name = name;
        this.availability = availability;
        this.activateAt = activateAt;
        this.deactivateAt = deactivateAt;
    }
}
