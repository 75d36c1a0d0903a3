/*
 * Gson data model for the result of one finished test. The same Result type is filled either from
 * the "exercise" object or from the "quiz" object, whichever the reply holds. The other stays
 * null, so callers pick the non-null one. Gson ignores keys that have no matching field here.
 * Fields whose keys are missing keep their defaults: 0, 0.0, false or null.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PastTestPacket extends BasePacket{

    /*
    "exercise": {
    "exercise_name": "cvhhh",
            "marks": 55,
            "description": "dtfyhhh",
            "time": 60,
            "min_time": 0,
            "expire_on": "2019-08-25 14:01:00",
            "instructions": "dryy",
            "user_attempted": 0,
            "off_platform": 0,
            "limit": "unlimited",
            "adaptive_lms": true,
            "is_quiz": false,
            "exercise_id": 466,
            "quiz_id": 0,
            "attempt_info": {
        "attempt_id": "15291",
                "user_id": "100000",
                "exercise_id": "466",
                "reattempt": "9",
                "timetaken": "3",
                "timestamp": "1566631879",
                "points": "0",
                "totalMark": "55",
                "last_active_time": "1566631895",
                "attem_seconds": "16",
                "isFinalized": "0",
                "quiz_versionId": "121"
    },
        "quiz_paper": [

    ]
}
,
    "oc_ids": [],
            "unAnswered": [],
            "de_time": "",
            "parts": "",
            "test_ids_sec": [],
            "result_time": 60,
            "freeze_time": "0",
            "exerciseIDs": ,
    NaN,
            "test_answer": {
        "accuracy": 0,
                "attempt_id": 0,
                "total_inputs": 0,
                "total_attempted": 0,
                "class_id": "0",
                "course_id": "0",
                "exercise_id": "0",
                "test_id": "0",
                "quiz_id": "0",
                "isPoutReport": null,
                "total_correct_inputs": 0,
                "total_wrong_inputs": 0,
                "total_skipped": 0,
                "grade": 0,
                "total_attempted_and_skipped": 0,
                "total_attempted_and_submitted": 0,
                "passed": 0,
                "perfect": 0,
                "points": 0,
                "stats": [],
                "test_totalMark": 0,
                "test_userMark": 0,
                "test_time": 0,
                "isFinalized": 0,
                "is_quiz": false,
                "de_time": ""
                "user_test_time": 60,
                "test_userExp": 0
    },
    "sectional_test": [],
            "attempt_id": 0
*/
    @SerializedName("exercise")
    @Expose
    public Result result;

    /**
     * Shares the Result type with the exercise field, so a field added to Result is read from both
     * objects.
     */
    @SerializedName("quiz")
    @Expose
    public Result quiz_result;

    /**
     * Flags and counts are ints, while scores and times that may be fractional are doubles. A
     * value such as 7.5 therefore parses into grade but would throw in an int field such as
     * totalInputs. Gson also reads quoted numbers into int fields, so the sample's "0" ids give 0.
     */
    public class Result {
        @SerializedName("attempt_id")
        @Expose
        public int attemptId;
        @SerializedName("total_inputs")
        @Expose
        public int totalInputs;
        @SerializedName("test_totalMark")
        @Expose
        public int testTotalMark;
        @SerializedName("total_attempted")
        @Expose
        public int totalAttempted;
        /**
         * An int flag, unlike isQuiz below, so a JSON boolean here would fail to parse.
         */
        @SerializedName("isFinalized")
        @Expose
        public int isFinalized;
        @SerializedName("total_correct_inputs")
        @Expose
        public int totalCorrectInputs;
        @SerializedName("test_time")
        @Expose
        public int testTime;
        @SerializedName("total_skipped")
        @Expose
        public int totalSkipped;
        @SerializedName("total_wrong_inputs")
        @Expose
        public int totalWrongInputs;
        @SerializedName("perfect")
        @Expose
        public int perfect;
        @SerializedName("accuracy")
        @Expose
        public double accuracy;
        @SerializedName("grade")
        @Expose
        public double grade;
        @SerializedName("passed")
        @Expose
        public int passed;
        @SerializedName("test_userMark")
        @Expose
        public double testUserMark;
        @SerializedName("points")
        @Expose
        public double points;
        @SerializedName("user_test_time")
        @Expose
        public double userTestTime;
      @SerializedName("test_id")
      @Expose
      public int testId;
        @SerializedName("course_id")
        @Expose
        public int courseId;
        @SerializedName("class_id")
        @Expose
        public int classId;
        @SerializedName("quiz_id")
        @Expose
        public int quizId;
        @SerializedName("test_userExp")
        @Expose
        public double testUserExp;
        /**
         * Must arrive as a JSON boolean or its string form; a number such as 0 or 1 will not parse
         * into this field.
         */
        @SerializedName("is_quiz")
        @Expose
        public boolean isQuiz;

        /**
         * Elements are untyped, so each part arrives as a Gson-built map, list, number, string or
         * boolean.
         */
        @SerializedName("test_parts")
        @Expose
        public ArrayList<Object> testParts;

        @SerializedName("quiz_name")
        @Expose
        public String quizName;


    }

}
