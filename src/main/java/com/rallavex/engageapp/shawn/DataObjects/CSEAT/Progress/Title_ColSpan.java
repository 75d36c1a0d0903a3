/*
 * Gson maps the JSON keys type, title and span onto these public fields, where span is how many
 * columns the title covers; a key absent from the JSON leaves its field null or 0.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A title over a group of columns of the class progress report, e.g. "Assessment" over 4 columns.
 */
public class Title_ColSpan {
    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("span")
    @Expose
    public int span;
}
