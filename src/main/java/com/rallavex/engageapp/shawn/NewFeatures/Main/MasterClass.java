/*
 * Builds, once per instance, the fixed table of features the main screens can show. Each entry
 * holds a title, an icon decoded from resources, a caption and, for all but one, the activity to
 * open. The public integer constants name positions in that table, and callers such as
 * MainFeatures look entries up by them through getMasterClassData, which returns the field's list.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.BrowseCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.SelectStreamAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.LiveClassesAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MasterClassData;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentClassAttendListAct;

import java.util.ArrayList;

public class MasterClass {

    ArrayList<MasterClassData> masterClassData;

    /**
     * Each constant is the index of its entry in masterClassData, so the add calls below must keep
     * this order, from TIMETABLE at 0 to NEW_BROWSE at 9.
     */
    public static int TIMETABLE = 0;
    public static int QUESTIONNAIRE = 1;
    public static int ATTENDANCE = 2;
    public static int FEEDBACK = 3;
    public static int BROWSE = 4;
    public static int STREAMS = 5;
    public static int TESTS = 6;
    public static int RATE_US = 7;
    public static int TODAY_CLASSES = 8;
    public static int NEW_BROWSE = 9;

    public MasterClass(Context context){

        masterClassData =  new ArrayList<>();


        // Every entry decodes its bitmap at construction, so each new MasterClass decodes ten
        // images.
        masterClassData.add(new MasterClassData("Timetable", BitmapFactory.decodeResource(context.getResources(),  R.drawable.schedule), "Your Monthly Schedule", UserMonth.class));

        masterClassData.add(new MasterClassData("Questionnaire", BitmapFactory.decodeResource(context.getResources(),  R.drawable.questionnaire), "Class Questionnaires", GenericWebviewAct.class));

        masterClassData.add(new MasterClassData("Attendance", BitmapFactory.decodeResource(context.getResources(), R.drawable.nav_attendance), "Check your Attendance", StudentClassAttendListAct.class));

        masterClassData.add(new MasterClassData("Feedback",BitmapFactory.decodeResource(context.getResources(),  R.drawable.message), "Send Your Opinion", GenericWebviewAct.class));

        masterClassData.add(new MasterClassData("Browse",BitmapFactory.decodeResource(context.getResources(), R.drawable.my_courses), "Browse Courses", BrowseCoursesAct.class));

        masterClassData.add(new MasterClassData("All Courses",BitmapFactory.decodeResource(context.getResources(), R.drawable.my_courses), "All Courses", SelectStreamAct.class));

        // The TESTS entry takes both its title and its caption from the same string resource.
        masterClassData.add(new MasterClassData(context.getString(R.string.exam_test),BitmapFactory.decodeResource(context.getResources(), R.drawable.exercise), context.getString(R.string.exam_test), GenericWebviewAct.class));

        // Rate Us is the one entry built without an activity class.
        masterClassData.add(new MasterClassData("Rate Us",BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_star), "Rate Us"));

        masterClassData.add(new MasterClassData("Today's Classes",BitmapFactory.decodeResource(context.getResources(), R.drawable.exercise), "Today's Classes", LiveClassesAct.class));

        // NEW_BROWSE repeats the name, icon and caption of BROWSE but opens PackagesDisplayAct.
        masterClassData.add(new MasterClassData("Browse",BitmapFactory.decodeResource(context.getResources(), R.drawable.my_courses), "Browse Courses", PackagesDisplayAct.class));

    }

    public ArrayList<MasterClassData> getMasterClassData(){return masterClassData;}

}
