/*
 * Builds a student's attendance summary for one class from three positional JSON arrays: class
 * info, overall counters, and one array per month. ClassInfo and StudentAttendStats are inner
 * (non-static) classes created by the outer constructor, and StudentMonthAttendance reuses the
 * stats fields, adding a month and a year. The stats and the monthly list are filled only when
 * both the overall and the monthly arrays are non-empty. Otherwise overallStats and
 * monthlyAttendance stay null, while classInfo is always set.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data;

import com.google.gson.JsonArray;

import java.util.ArrayList;

public class StudentClassAttend {

    public ClassInfo classInfo;
    public StudentAttendStats overallStats;
    public ArrayList<StudentMonthAttendance> monthlyAttendance;


    public StudentClassAttend(JsonArray info, JsonArray overall, JsonArray monthlyAttend){

        classInfo = new ClassInfo(info);

        if(overall.size() != 0 && monthlyAttend.size() !=0){
            // The overall array is read at indexes 0 to 8 in constructor order, so index 7 becomes
            // parent_rated and index 8 becomes classes_taken.
            overallStats = new StudentAttendStats(overall.get(0).getAsInt(),overall.get(1).getAsInt(),overall.get(2).getAsInt(),
                    overall.get(3).getAsInt(),overall.get(4).getAsInt(),overall.get(5).getAsInt(),overall.get(6).getAsInt(),
                    overall.get(7).getAsInt(),overall.get(8).getAsInt());
            monthlyAttendance = new ArrayList<>();
            int size = monthlyAttend.size();
            for(int i = 0;i<size;i++){
                // Every element of the monthly array must itself be an array laid out as
                // StudentMonthAttendance expects.
                JsonArray month = monthlyAttend.get(i).getAsJsonArray();
                monthlyAttendance.add(new StudentMonthAttendance(month));
            }
        }
    }

    public class ClassInfo{

        public String className;
        public String teacherName;

        /**
         * Expects the class name at index 0 and the teacher name at index 1.
         */
        public ClassInfo(JsonArray info){

            this.className = info.get(0).getAsString();
            this.teacherName = info.get(1).getAsString();
        }
    }

    public class StudentAttendStats{

        public int total_classes;
        public int user_rated;
        public int parent_rated;
        public int present;
        public int absent;
        public int late;
        public int excused;
        public int notMarked;
        public int classes_taken;

        /**
         * Parameter order differs from field order: parent_rated is the eighth argument, after
         * notMarked, so positional data must follow this signature and not the field list.
         */
        public StudentAttendStats(int total_classes,int user_rated,int present,int absent,int late,int excused,
                                  int notMarked,int parent_rated,int classes_taken){
            this.total_classes = total_classes;
            this.user_rated = user_rated;
            this.parent_rated = parent_rated;
            this.present = present;
            this.absent = absent;
            this.late = late;
            this.excused = excused;
            this.notMarked = notMarked;
            this.classes_taken = classes_taken;
        }
    }

    public class StudentMonthAttendance extends StudentAttendStats{

        public int rawMonth;
        public String monthName;
        public int year;
        private final String[] MONTH_NAME = {
                "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December"
        };

        /**
         * Month entries are laid out as month number and year, followed by the nine stats in
         * constructor order at indexes 2 to 10.
         */
        public StudentMonthAttendance(JsonArray month) {
           super(month.get(2).getAsInt(),month.get(3).getAsInt(),month.get(4).getAsInt(),
                   month.get(5).getAsInt(),month.get(6).getAsInt(),month.get(7).getAsInt(),
                   month.get(8).getAsInt(),month.get(9).getAsInt(),month.get(10).getAsInt());
           rawMonth = month.get(0).getAsInt();
           // rawMonth is 1-based. For example, 3 maps to MONTH_NAME[2], "March". Values outside 1
           // to 12 throw ArrayIndexOutOfBoundsException.
           monthName = MONTH_NAME[rawMonth-1];
           year = month.get(1).getAsInt();
        }
    }
}
