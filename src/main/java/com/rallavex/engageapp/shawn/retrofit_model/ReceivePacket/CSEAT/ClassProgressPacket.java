/*
 * Gson data model for a class progress report laid out as a table: header rows, per-column title
 * spans, one row per user, a points list and a map of user marks. Rows are lists of Object, so
 * each cell comes back as whatever Gson builds from that JSON value. A JSON number, for example,
 * becomes a Double.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT;

import com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress.Title_ColSpan;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassProgressPacket extends BasePacket{

    @SerializedName("class_report")
    @Expose
    public ClassProgress_ classProgress;

    /*
    },
                "colspans": [
		{
			"type": "header",
			"title": "Student Details",
			"span": 2
		},
		{
			"type": "points",
			"title": "Assessment",
			"span": 4
		},
		{
			"type": "points",
			"title": "eLearning",
			"span": 14
		},
	  	{
	  		"type": "points",
			"title": "Vault",
			"span": 9
		}
	]

     */
    public class ClassProgress_{

        /**
         * Each inner list is one header row of mixed cells, so callers cast each cell by position.
         */
        @SerializedName("column_headers")
        @Expose
        public ArrayList<ArrayList<Object>> column_headers;

        @SerializedName("title_colspan")
        @Expose
        public ArrayList<Title_ColSpan> title_colspan;

        @SerializedName("users")
        @Expose
        public ArrayList<ArrayList<Object>>  users;

        @SerializedName("points")
        @Expose
        public ArrayList<Double> points;

        /**
         * Gson parses each JSON object name into an Integer key, so a non-numeric name makes the
         * whole parse fail.
         */
        @SerializedName("user_marks")
        @Expose
        public HashMap<Integer, Object> user_marks;
    }
}
