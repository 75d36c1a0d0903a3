/*
 * Flattens a received ClassPacket into ClassItem rows. getClassItemArray walks each organization
 * and each of its classes, parses the string-valued stats into numbers, works out the free-preview
 * flag from the organization's course bundles through getCoursesHavingFreePreview, and hands
 * everything positionally to create; getClassItem builds a single row without organization data.
 * The fields also carry Gson annotations, so an item can instead be read straight from JSON.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.ClassPacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;

public class ClassItem {
    @Expose
    @SerializedName("class_id")
    public int class_id;

    @Expose
    @SerializedName("class_name")
    public String class_name;

    @Expose
    @SerializedName("course_id")
    public int course_id;

    @Expose
    @SerializedName("course_name")
    public String course_name;

    @Expose
    @SerializedName("tutor_id")
    public int tutor_id;

    @Expose
    @SerializedName("tutor_name")
    public String tutor_name;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("sections")
    public int sections;

    @Expose
    @SerializedName("exercises")
    public int exercises;

    @Expose
    @SerializedName("quizzes")
    public int quizzes;

    @Expose
    @SerializedName("assignments")
    public int assignments;

    @Expose
    @SerializedName("materials")
    public int materials;

    @Expose
    @SerializedName("passed")
    public int passed;

    @Expose
    @SerializedName("perfect")
    public int perfect;

    @Expose
    @SerializedName("rank")
    public String rank;

    @Expose
    @SerializedName("avg_grade")
    public float avg_grade;

    @Expose
    @SerializedName("num_students")
    public int num_students;

    @Expose
    @SerializedName("num_badges")
    public int num_badges;

    @Expose
    @SerializedName("badges_earned")
    public int badges_earned;

    @Expose
    @SerializedName("attempts")
    public int attempts;

    @Expose
    @SerializedName("c_attempts")
    public int c_attempts;

    @Expose
    @SerializedName("uattempts")
    public int uattempts;

    @Expose
    @SerializedName("mat_uviews")
    public int mat_uviews;

    @Expose
    @SerializedName("usubmissions")
    public int usubmissions;

    @Expose
    @SerializedName("rank_ties")
    public int rank_ties;

    @Expose
    @SerializedName("org_id")
    public int org_id;

    @Expose
    @SerializedName("org_name")
    public String org_name;

    @Expose
    @SerializedName("archived")
    public int archived;

    public int isFreePreviewAllowed;

    /**
     * Copies each argument into a new item. The parameters are positional and mostly int, so
     * swapped arguments still compile; callers must follow this order (attempts, uattempts,
     * passed, perfect, usubmissions, rank, rank_ties, mat_uviews), which differs from the field
     * order. num_badges and badges_earned are not parameters and stay 0.
     */
    public static ClassItem create(int class_id, String class_name, int course_id, String course_name,
                                   int tutor_id, String tutor_name, String status,
                                   int sections, int exercises, int quizzes, int assignments,
                                   int materials, int attempts, int uattempts, int passed,
                                   int perfect, int usubmissions, String rank, int rank_ties,
                                   int mat_uviews, float avg_grade, int num_students,
                                   int c_attempts, int org_id, String org_name, int archived,
                                   int isFreePreviewAllowed) {
        ClassItem ci = new ClassItem();
        ci.class_id = class_id;
        ci.class_name = class_name;
        ci.course_id = course_id;
        ci.course_name = course_name;
        ci.tutor_id = tutor_id;
        ci.tutor_name = tutor_name;
        ci.status = status;
        ci.sections = sections;
        ci.exercises = exercises;
        ci.quizzes = quizzes;
        ci.assignments = assignments;
        ci.materials = materials;
        ci.attempts = attempts;
        ci.uattempts = uattempts;
        ci.passed = passed;
        ci.perfect = perfect;
        ci.usubmissions = usubmissions;
        ci.rank = rank;
        ci.rank_ties = rank_ties;
        ci.mat_uviews = mat_uviews;
        ci.avg_grade = avg_grade;
        ci.num_students = num_students;
        ci.num_students = num_students;
        ci.c_attempts = c_attempts;
        ci.org_id = org_id;
        ci.org_name = org_name;
        ci.archived = archived;
        ci.isFreePreviewAllowed = isFreePreviewAllowed;

        return ci;
    }

    /**
     * Builds an item with no organization, so org_id is 0 and org_name is empty. Each numeric stat
     * arrives as a string, and Integer.parseInt throws NumberFormatException on null, empty or
     * decimal text, so avg_grade is read as a float instead.
     */
    public static ClassItem getClassItem(ClassPacket.Organization.Class_old cls) {
        // cls.stats must be non-null; every count comes from it, while ids, course, tutor, status
        // and the archive flag come from cls.
        ClassPacket.Organization.Class_old.Stats cls_stats = cls.stats;
        return ClassItem.create(cls.class_id, cls_stats.class_name, cls.course_id, cls.course_name,
                cls.tutor_id, cls.tutor_name, cls.status, Integer.parseInt(cls_stats.num_sections),
                Integer.parseInt(cls_stats.num_exercises), Integer.parseInt(cls_stats.num_quizzes),
                Integer.parseInt(cls_stats.num_assignments), Integer.parseInt(cls_stats.num_materials),
                Integer.parseInt(cls_stats.user_attempts), Integer.parseInt(cls_stats.user_uattempts),
                Integer.parseInt(cls_stats.user_passed), Integer.parseInt(cls_stats.user_perfect),
                Integer.parseInt(cls_stats.user_usubmissions), cls_stats.rank, cls_stats.rank_ties,
                Integer.parseInt(cls_stats.user_mat_uviews), Float.parseFloat(cls_stats.avg_grade),
                Integer.parseInt(cls_stats.num_students), Integer.parseInt(cls_stats.c_attempts),
                0, "", cls.archived, cls.free_preview_allowed);
    }

    /**
     * Returns rows for every organization in list order, each organization's classes in their own
     * order, leaving out classes whose archived value is 3. Organizations and their class lists
     * must be non-null; an empty organization list gives an empty result.
     */
    public static ArrayList<ClassItem> getClassItemArray(ClassPacket cs) {
        ArrayList<ClassItem> classes = new ArrayList<>();

        for (int org_num = 0; org_num < cs.organizations.size(); ++org_num) {
            ClassPacket.Organization org = cs.organizations.get(org_num);

            for (int cls_num = 0; cls_num < org.classes.size(); ++cls_num) {
                ClassPacket.Organization.Class_old cls = org.classes.get(cls_num);
                ClassPacket.Organization.Class_old.Stats cls_stats = org.classes.get(cls_num).stats;

                // With a bundle list, a class gets 1 only if its course sits in a bundle allowing
                // free preview; with no bundle list at all, every class gets 1. Example: bundles
                // {allowed 1, courses [5, 7]} and {allowed 0, courses [9]} give 1 for course 7 and
                // 0 for course 9.
                int isFreePreviewAllowed;
                if (org.course_bundles != null) {
                    ArrayList<Integer> freePreviewCourses = getCoursesHavingFreePreview(org);
                    // contains boxes course_id to Integer and compares by value, so the list order
                    // does not matter.
                    isFreePreviewAllowed = freePreviewCourses.contains(cls.course_id) ? 1 : 0;
                } else {
                    isFreePreviewAllowed = 1;
                }

                // Here the class name comes from cls itself rather than its stats, and org_id and
                // org_name from the enclosing organization. A null or non-whole stat makes
                // Integer.parseInt throw and ends the whole call; since the item is built before
                // the archived check, this holds for archived classes too.
                ClassItem clsItem = ClassItem.create(cls.class_id, cls.class_name, cls.course_id, cls.course_name,
                        cls.tutor_id, cls.tutor_name, cls.status, Integer.parseInt(cls_stats.num_sections),
                        Integer.parseInt(cls_stats.num_exercises), Integer.parseInt(cls_stats.num_quizzes),
                        Integer.parseInt(cls_stats.num_assignments), Integer.parseInt(cls_stats.num_materials),
                        Integer.parseInt(cls_stats.user_attempts), Integer.parseInt(cls_stats.user_uattempts),
                        Integer.parseInt(cls_stats.user_passed), Integer.parseInt(cls_stats.user_perfect),
                        Integer.parseInt(cls_stats.user_usubmissions), cls_stats.rank, cls_stats.rank_ties,
                        Integer.parseInt(cls_stats.user_mat_uviews), Float.parseFloat(cls_stats.avg_grade),
                        Integer.parseInt(cls_stats.num_students), Integer.parseInt(cls_stats.c_attempts),
                        org.org_id, org.org_name, cls.archived, isFreePreviewAllowed);

                // Classes with archived status 3 are skipped
                if (cls.archived != 3)
                    classes.add(clsItem);
            }


        }

        return classes;
    }

    /**
     * Gathers the course ids of every bundle whose free_preview_allowed is 1; bundles with any
     * other value add nothing. course_bundles must be non-null, which getClassItemArray checks
     * before calling.
     */
    public static ArrayList<Integer> getCoursesHavingFreePreview(ClassPacket.Organization org) {
        // The set merges courses named in several allowed bundles, so [5, 7] and [7, 8] give 5, 7
        // and 8 once each.
        HashSet<Integer> uniqueItems = new HashSet<>();

        for (int coursebundlenum = 0; coursebundlenum < org.course_bundles.size(); ++coursebundlenum) {
            if (org.course_bundles.get(coursebundlenum).free_preview_allowed == 1) {
                uniqueItems.addAll(org.course_bundles.get(coursebundlenum).course_ids);
            }
        }
        // Copied from the HashSet, so the list has no defined order; getClassItemArray only tests
        // membership in it.
        ArrayList<Integer> clsIds = new ArrayList<>();
        clsIds.addAll(uniqueItems);
        return clsIds;
    }
}
