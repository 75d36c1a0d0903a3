/*
 * Lesson entry for a material, built from a positional JSON array: slots 0–3 and 7–9 go to the
 * shared LessonItem fields, and the remaining slots read go to material-specific fields.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.google.gson.JsonArray;

public class MaterialsItem extends LessonItem {
    public String materialType;
    public int isDownloadable;
    public int userViews;
    public int is_prerequisite;
    public int platform_type;
    /**
     * Reads slots up to 15, so an array shorter than 16 elements throws IndexOutOfBoundsException.
     * Slots 10, 11 and 13 are skipped.
     */
    public MaterialsItem(JsonArray jsonArray) {
        super(jsonArray.get(0).getAsInt(),
                jsonArray.get(1).getAsInt(),
                jsonArray.get(2).getAsInt(),
                jsonArray.get(3).getAsString(),
                jsonArray.get(7).getAsInt(),
                jsonArray.get(8).getAsInt(),
                jsonArray.get(9).getAsInt());
        materialType = jsonArray.get(4).getAsString();
        isDownloadable = jsonArray.get(5).getAsInt();
        userViews = jsonArray.get(6).getAsInt();
        free_preview_allowed = jsonArray.get(12).getAsInt();
        is_prerequisite = jsonArray.get(14).getAsInt();
        platform_type = jsonArray.get(15).getAsInt();
    }
}
