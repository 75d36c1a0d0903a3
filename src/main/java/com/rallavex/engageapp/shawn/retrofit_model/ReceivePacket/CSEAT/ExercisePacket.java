package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT;

import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.SectionItem;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Lists the exercises of one section; the sample above shows the server shape with numeric 0/1
 * flags.
 */
public class ExercisePacket extends BasePacket {
    /*
{
    success: 1
    info: nice!
    code:
    section: { }
    exercises: [
        {
            id: 3
            exercise_name: Growth
            marks: 10
            description: description
            time: 7200
            expire_on: 2018-01-20 18:30:00
            has_new_attempts: 1
            user_submitted: 0
            limit: 0
            min_chars: null
            max_chars: null
            formatIsCustom: 0
            custom_durations: null
            is_quiz: 0
            userStats: {
            bestCorrectPer: 0
            remainingAttempts: 100
            bestScore: 0
            avgCorrectPer: 0
            }
        },
        {
            id: 41
            exercise_name: OBFUSCATION
            marks: 10
            description: null
            time: 7200
            expire_on: 2018-01-05 20:30:00
            has_new_attempts: 1
            user_submitted: 0
            limit: 0
            min_chars: null
            max_chars: null
            formatIsCustom: 0
            custom_durations: null
            is_quiz: 0
            userStats: {...}
        },
        {
            id: 49
            exercise_name: Obfuscation and Encryption
            marks: 10
            description: null
            time: 7200
            expire_on: 2018-01-04 12:59:00
            has_new_attempts: 1
            user_submitted: 0
            limit: 0
            min_chars: null
            max_chars: null
            formatIsCustom: 0
            custom_durations: null
            is_quiz: 0
            userStats: {...}
        }]
}
     */

    @SerializedName("section")
    @Expose
    public SectionItem sectionItem;

    /**
     * Null when the key is missing and empty when the section has no exercises, so handle both.
     */
    @SerializedName("exercises")
    @Expose
    public ArrayList<ExerciseItem> exercises;

}
