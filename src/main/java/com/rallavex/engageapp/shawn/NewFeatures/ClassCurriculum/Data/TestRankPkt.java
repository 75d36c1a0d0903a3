/*
 * Response packet listing test submissions for a ranking, with one TestRankItem per element of the
 * JSON submissions array.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TestRankPkt extends BasePacket {

    @SerializedName("submissions")
    @Expose
    public ArrayList<TestRankItem> submissions;

    /**
     * Non-static inner class, so Java serialization also writes its reference to the enclosing
     * TestRankPkt.
     */
    public class TestRankItem implements Serializable {

        @SerializedName("user_id")
        @Expose
        public int user_id;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("last_attempt")
        @Expose
        public String last_attempt;

        /**
         * score, total_mark and best_mark are kept as strings, so Gson stores numeric JSON as text
         * and any comparison or sort must parse them first; rank is the only numeric ranking
         * field.
         */
        @SerializedName("score")
        @Expose
        public String score;

        @SerializedName("total_mark")
        @Expose
        public String total_mark;

        @SerializedName("best_mark")
        @Expose
        public String best_mark;

        @SerializedName("rank")
        @Expose
        public int rank;
        @SerializedName("username")
        @Expose
        public String username;

        @SerializedName("registration_number")
        @Expose
        public String registration_number;

        @SerializedName("contact_number")
        @Expose
        public String contact_number;
    }
}
