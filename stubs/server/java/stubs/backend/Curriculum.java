/*
 * Builds a student's curriculum answers from the loaded institute data, running each handler while
 * holding the institute's monitor. answer picks the handler from the call's shape: an assignment
 * attempt parses a multipart body, materials/{id}/viewed reads a form, and every other call must
 * be a GET. Each handler first checks through studentClass that the user belongs to a batch
 * holding the class, and fails with a 404 ApiError otherwise. Progress is materials viewed divided
 * by materials plus exercises, and rank counts classmates with more materials viewed, so exercises
 * can lower progress but never raise it. A user's viewed set starts from material_views on first
 * use and grows through markViewed, while test figures come from the tests field, which must be
 * assigned after construction, as must attendance.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the institute server (test side): a student's curriculum, computed from the data
 * file's master_batches, classes, sections, materials and exercises, and from the materials the
 * student has viewed and the assignment answers submitted (posted by the app, kept in memory), with
 * the test figures of the tests taken (Tests): the batches, the classes of a batch, a class's
 * sections, a section's lesson plan, a material's details, a video's download files, marking a
 * material viewed (or downloaded), submitting an assignment's answer file, a section's exercises
 * and a class's rank list. What students viewed before the stand-in started is the data file's
 * material_views.
 */
final class Curriculum {

    /** A lesson plan entry's type, as the app's Constants.TYPE_MATERIALS / TYPE_TEST read it. */
    private static final int TYPE_MATERIALS = 4, TYPE_TEST = 5;

    private final Institute institute;
    /** "user id:exercise id" to the answer file the user last submitted for that assignment. */
    private final Map<String, Part> submissions = new HashMap<>();
    private int lastAttemptId = 900;
    /** https://127.0.0.1:PORT, the file server's address (videos are fetched over HTTPS). */
    String videoRoot;
    /** User id to the ids of the materials the user has viewed. */
    private final Map<Integer, Set<Integer>> viewed = new HashMap<>();
    /** The tests taken (their figures). */
    Tests tests;
    /** The class register (the batches' attendance). */
    Attendance attendance;

    Curriculum(Institute institute) {
        this.institute = institute;
    }

    /** Whether the call is one of this class's. */
    boolean answers(String call) {
        return call.equals("student/masterbatches")
                || call.matches("student/masterbatches/classes/\\d+")
                || call.matches("student/classcurriculum/\\d+/sections")
                || call.equals("video/download")
                || call.matches("student/sections/\\d+/resources")
                || call.matches("student/materials/\\d+")
                || call.matches("materials/\\d+/viewed")
                || call.matches("exercises/\\d+/attempt")
                || call.matches("exercises/pasttest/\\d+")
                || call.matches("sections/\\d+/exercises")
                || call.matches("short/reports/classprogress/\\d+");
    }

    JsonObject answer(HttpExchange exchange, String call, Map<String, String> query, String apiKey, String orgId) throws IOException {
        String[] parts = call.split("/");
        if (call.matches("exercises/\\d+/attempt")) {
            Map<String, Part> form = multipart(exchange);
            synchronized (institute) {
                return submitAssignment(member(apiKey, orgId), Integer.parseInt(parts[1]), form);
            }
        }
        if (call.startsWith("materials/")) {
            String jsonString = BackendStandIn.form(exchange);
            synchronized (institute) {
                return markViewed(member(apiKey, orgId), Integer.parseInt(parts[1]), Institute.request(jsonString));
            }
        }
        BackendStandIn.method(exchange, "GET");
        synchronized (institute) {
            JsonObject user = member(apiKey, orgId);
            if (call.equals("student/masterbatches")) {
                return masterBatches(user, orgId);
            } else if (call.startsWith("student/masterbatches/")) {
                return masterClasses(user, Integer.parseInt(parts[3]));
            } else if (call.startsWith("student/classcurriculum/")) {
                return sections(user, Integer.parseInt(parts[2]));
            } else if (call.equals("video/download")) {
                return videoDownload(user, number(query, "material_id"), classId(query));
            } else if (call.startsWith("exercises/pasttest/")) {
                return paperAttempt(user, Integer.parseInt(parts[2]));
            } else if (call.startsWith("sections/")) {
                return exercises(user, Integer.parseInt(parts[1]), classId(query));
            } else if (call.startsWith("short/reports/")) {
                return classProgress(user, Integer.parseInt(parts[3]));
            } else if (call.startsWith("student/sections/")) {
                return lessonPlan(user, Integer.parseInt(parts[2]), classId(query));
            } else {
                return material(user, Integer.parseInt(parts[2]), classId(query));
            }
        }
    }

    /** The signed-in user, a member of the ORGID organization. */
    JsonObject member(String apiKey, String orgId) {
        JsonObject user = institute.sessionUser(apiKey);
        institute.memberOf(user, orgId);
        return user;
    }

    // ---- student/masterbatches ----

    /**
     * MasterBatchPkt: the user's batches in the organization (a parent's: the children's, as the
     * children's answer); a batch is pending payment while the student's booking of its bundle (the
     * store's bookings) has a part unpaid, with that booking's id.
     */
    private JsonObject masterBatches(JsonObject user, String orgId) {
        JsonArray batches = new JsonArray(), pending = new JsonArray();
        JsonObject paymentIds = new JsonObject();
        for (JsonElement element : list("master_batches")) {
            JsonObject batch = element.getAsJsonObject();
            JsonObject student = studentOf(user, batch);
            if (batch.get("organization_id").getAsString().equals(orgId) && student != null) {
                batches.add(batchItem(student, batch));
                for (JsonElement booking : institute.data().getAsJsonObject("store").getAsJsonArray("bookings")) {
                    JsonObject b = booking.getAsJsonObject();
                    if (b.get("user_id").getAsInt() == Institute.userId(student)
                            && b.get("institution_bundle_id").getAsInt() == batch.get("institution_bundle_id").getAsInt()
                            && Store.PENDING.equals(Store.status(b))) {
                        pending.add(batch.get("master_batch_id"));
                        JsonArray ids = new JsonArray();
                        ids.add(b.get("payment_id"));
                        paymentIds.add(batch.get("master_batch_id").getAsString(), ids);
                    }
                }
            }
        }
        JsonObject answer = Institute.answer("batches", batches);
        answer.add("masterbatch_payment_ids", paymentIds);
        answer.add("masterbatch_pending", pending);
        answer.add("free_preview_masterbatch_payment", new JsonObject());
        answer.add("free_preview_masterbatch", new JsonArray());
        return answer;
    }

    private JsonObject batchItem(JsonObject user, JsonObject batch) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"master_batch_id", "master_batch_name", "organization_id", "tutor_id",
                "institution_bundle_id", "bundle_image_url", "mb_start_date", "mb_end_date", "free_preview_allowed"}) {
            item.add(field, batch.get(field));
        }
        JsonObject tutor = userById(batch.get("tutor_id").getAsInt());
        item.addProperty("tutor_name", tutor.get("name").getAsString());
        item.addProperty("tutor_username", tutor.get("username").getAsString());
        StringBuilder classIds = new StringBuilder();
        int materials = 0, exercises = 0, views = 0;
        for (JsonElement classId : batch.getAsJsonArray("class_ids")) {
            classIds.append(classIds.length() == 0 ? "" : ",").append(classId.getAsInt());
            int[] counts = classCounts(user, classObject(classId.getAsInt()));
            materials += counts[0];
            exercises += counts[1];
            views += counts[2];
        }
        item.addProperty("class_ids", classIds.toString());
        item.addProperty("attendance", attendance.attended(Institute.userId(user), batch.getAsJsonArray("class_ids")));
        JsonObject stats = new JsonObject();
        stats.addProperty("batch_progress", materials + exercises == 0 ? 0f : 100f * views / (materials + exercises));
        stats.addProperty("course_num_materials", materials);
        stats.addProperty("user_mat_uviews", views);
        stats.addProperty("course_num_exercises", exercises);
        stats.addProperty("avg_grade", 0f);
        stats.addProperty("user_uattempts", 0);
        item.add("stats", stats);
        return item;
    }

    // ---- student/masterbatches/classes/{master_batch_id} ----

    /** MasterClassPkt: the classes of one of the user's batches, with the user's progress in each. */
    private JsonObject masterClasses(JsonObject user, int masterBatchId) {
        JsonObject batch = find("master_batches", "master_batch_id", masterBatchId, "No such batch");
        if (!isStudentOf(user, batch)) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No such batch");
        }
        JsonArray courses = new JsonArray();
        for (JsonElement classId : batch.getAsJsonArray("class_ids")) {
            JsonObject cls = classObject(classId.getAsInt());
            JsonObject tutor = userById(cls.get("tutor_id").getAsInt());
            JsonObject course = new JsonObject();
            for (String field : new String[]{"course_id", "course_name", "class_id", "class_name", "tutor_id",
                    "class_start_date", "class_end_date"}) {
                course.add(field, cls.get(field));
            }
            course.addProperty("category", 0);
            course.add("organization_id", batch.get("organization_id"));
            course.addProperty("tutor_name", tutor.get("name").getAsString());
            course.addProperty("tutor_username", tutor.get("username").getAsString());
            course.addProperty("name", tutor.get("name").getAsString());
            course.addProperty("status", "active");
            course.addProperty("archived", 0);
            course.addProperty("resource_only_course", 0);
            course.addProperty("assignment_completed", "0");
            course.addProperty("total_assignments", "0");
            int sections = cls.getAsJsonArray("section_ids").size();
            course.addProperty("num_of_sections", String.valueOf(sections));
            int[] counts = classCounts(user, cls);
            JsonObject stats = new JsonObject();
            stats.add("class_name", cls.get("class_name"));
            stats.addProperty("class_id", String.valueOf(cls.get("class_id").getAsInt()));
            stats.addProperty("course_num_sections", String.valueOf(sections));
            stats.addProperty("course_num_materials", String.valueOf(counts[0]));
            stats.addProperty("course_num_exercises", String.valueOf(counts[1]));
            stats.addProperty("course_num_quizzes", "0");
            stats.addProperty("total_items", String.valueOf(counts[0] + counts[1]));
            stats.addProperty("user_mat_uviews", String.valueOf(counts[2]));
            stats.addProperty("class_progress", counts[0] + counts[1] == 0 ? 0f : 100f * counts[2] / (counts[0] + counts[1]));
            course.add("stats", stats);
            courses.add(course);
        }
        JsonObject details = new JsonObject();
        details.add("master_batch_id", batch.get("master_batch_id"));
        details.add("master_batch_name", batch.get("master_batch_name"));
        JsonObject answer = Institute.answer("courses", courses);
        answer.add("masterbatch_pending", new JsonArray());
        answer.add("master_batch_details", details);
        return answer;
    }

    // ---- student/classcurriculum/{class_id}/sections ----

    /**
     * SectionPacket: one of the user's classes with the user's stats and rank in it (by materials
     * viewed among the class's students) and test figures, and its sections in order with the
     * user's counts and test figures; the user's batches have no payment pending.
     */
    private JsonObject sections(JsonObject user, int classId) {
        JsonObject cls = studentClass(user, classId);
        JsonObject tutor = userById(cls.get("tutor_id").getAsInt());
        Set<Integer> seen = viewed(user);
        JsonArray sections = new JsonArray();
        double[] classTotals = new double[5];
        for (JsonElement sectionId : cls.getAsJsonArray("section_ids")) {
            JsonObject section = find("sections", "section_id", sectionId.getAsInt(), "No such section");
            int materials = 0, exercises = 0, views = 0;
            double[] totals = new double[5];
            for (JsonElement resource : section.getAsJsonArray("resources")) {
                JsonObject r = resource.getAsJsonObject();
                if (r.has("material_id")) {
                    materials++;
                    views += seen.contains(r.get("material_id").getAsInt()) ? 1 : 0;
                } else {
                    exercises++;
                    figures(user, r.get("exercise_id").getAsInt(), classId, totals);
                }
            }
            for (int i = 0; i < totals.length; i++) {
                classTotals[i] += totals[i];
            }
            JsonObject item = new JsonObject();
            item.add("id", section.get("section_id"));
            item.add("name", section.get("name"));
            item.add("description", section.get("description"));
            item.addProperty("num_materials", materials);
            item.addProperty("num_exercises", exercises);
            item.addProperty("user_mat_uviews", views);
            item.addProperty("user_passed", (int) totals[2]);
            item.addProperty("user_perfect", (int) totals[1]);
            item.addProperty("user_attempts", (int) totals[0]);
            item.addProperty("user_uattempts", (int) totals[4]);
            item.addProperty("avg_grade", totals[4] == 0 ? 0f : (float) (totals[3] / totals[4]));
            item.addProperty("progress", materials + exercises == 0 ? 0f : 100f * views / (materials + exercises));
            item.addProperty("availability", 1);      // available, from 0 to 0: always
            item.addProperty("activate_at", 0);
            item.addProperty("deactivate_at", 0);
            item.addProperty("freepreview", 0);
            item.addProperty("is_prerequisite", 0);
            item.addProperty("in_curriculum", 1);
            sections.add(item);
        }
        int[] counts = classCounts(user, cls);
        int ahead = 0, tied = 0;
        for (int studentId : studentIdsOf(classId)) {
            if (studentId != Institute.userId(user)) {
                int theirs = classCounts(userById(studentId), cls)[2];
                ahead += theirs > counts[2] ? 1 : 0;
                tied += theirs == counts[2] ? 1 : 0;
            }
        }
        JsonObject stats = new JsonObject();
        stats.add("class_name", cls.get("class_name"));
        stats.addProperty("num_students", String.valueOf(studentsOf(classId)));
        stats.addProperty("course_num_sections", String.valueOf(cls.getAsJsonArray("section_ids").size()));
        stats.addProperty("course_num_materials", String.valueOf(counts[0]));
        stats.addProperty("course_num_exercises", String.valueOf(counts[1]));
        stats.addProperty("course_num_quizzes", "0");
        stats.addProperty("course_num_assignments", "0");
        stats.addProperty("user_mat_uviews", String.valueOf(counts[2]));
        stats.addProperty("user_attempts", String.valueOf((int) classTotals[0]));
        stats.addProperty("user_uattempts", String.valueOf((int) classTotals[4]));
        stats.addProperty("user_passed", String.valueOf((int) classTotals[2]));
        stats.addProperty("user_perfect", String.valueOf((int) classTotals[1]));
        stats.addProperty("user_usubmissions", "0");
        stats.addProperty("c_attempts", "0");
        stats.addProperty("avg_grade", String.valueOf(classTotals[4] == 0 ? 0 : Math.round(classTotals[3] / classTotals[4])));
        stats.addProperty("rank", String.valueOf(ahead + 1));
        stats.addProperty("rank_ties", tied);
        stats.addProperty("class_progress", counts[0] + counts[1] == 0 ? 0f : 100f * counts[2] / (counts[0] + counts[1]));
        JsonObject classItem = new JsonObject();
        for (String field : new String[]{"class_id", "class_name", "course_id", "course_name", "tutor_id"}) {
            classItem.add(field, cls.get(field));
        }
        classItem.addProperty("tutor_name", tutor.get("name").getAsString());
        classItem.addProperty("status", "active");
        classItem.addProperty("archived", 0);
        classItem.add("stats", stats);
        JsonObject answer = Institute.answer("class", classItem);
        answer.add("sections", sections);
        answer.add("courses_payment_ids", new JsonObject());
        answer.add("courses_payments_pending", new JsonArray());
        answer.add("free_preview_courses_payments", new JsonObject());
        answer.add("free_preview_courses", new JsonArray());
        return answer;
    }

    // ---- video/download?material_id&class_id ----

    /**
     * VideoItemPkt: a downloadable video of one of the user's classes with its files, one per
     * quality, each with its size on the site and its address on the file server.
     */
    private JsonObject videoDownload(JsonObject user, int materialId, int classId) {
        JsonObject material = classMaterial(user, materialId, classId);
        if (!material.get("type").getAsString().equals("video/mp4") || material.get("is_downloadable").getAsInt() != 1
                || !material.has("videos")) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "This material can not be downloaded");
        }
        JsonArray videos = new JsonArray();
        for (JsonElement element : material.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            String file = video.get("file").getAsString();
            JsonObject type = new JsonObject();
            type.addProperty("url", videoRoot + "/portal/" + file);
            type.add("resolution", video.get("resolution"));
            type.add("type", material.get("type"));
            type.addProperty("file_name", "v" + file.substring(file.lastIndexOf('/') + 1));
            // The size the server recorded for a quality whose file the site lacks (fetching it fails).
            type.addProperty("file_size", video.has("file_size") ? video.get("file_size").getAsLong() : BackendStandIn.siteFileSize(file));
            videos.add(type);
        }
        JsonObject item = new JsonObject();
        for (String field : new String[]{"material_id", "material_name", "type", "is_downloadable", "file_name"}) {
            item.add(field, material.get(field));
        }
        item.addProperty("description", "");
        item.addProperty("user_views", viewed(user).contains(materialId) ? 1 : 0);
        item.add("video_array", videos);
        return Institute.answer("material", item);
    }

    // ---- student/sections/{section_id}/resources?class_id ----

    /**
     * LessonPlanPkt: the section's counts and its resources in order, each a positional array as
     * the app's MaterialsItem / TestItem read it.
     */
    private JsonObject lessonPlan(JsonObject user, int sectionId, int classId) {
        JsonObject cls = studentClass(user, classId);
        if (!contains(cls.getAsJsonArray("section_ids"), sectionId)) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No such section in this class");
        }
        JsonObject section = find("sections", "section_id", sectionId, "No such section");
        Set<Integer> seen = viewed(user);
        JsonArray resources = new JsonArray();
        int materials = 0, exercises = 0, views = 0, index = 0;
        double[] totals = new double[5];
        for (JsonElement element : section.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            index++;
            JsonArray row = new JsonArray();
            if (resource.has("material_id")) {
                JsonObject material = find("materials", "material_id", resource.get("material_id").getAsInt(), "No such material");
                int id = material.get("material_id").getAsInt();
                materials++;
                views += seen.contains(id) ? 1 : 0;
                row.add(TYPE_MATERIALS);
                row.add(id);
                row.add(index);
                row.add(material.get("material_name"));
                row.add(material.get("type"));
                row.add(material.get("is_downloadable"));
                row.add(seen.contains(id) ? 1 : 0);   // the user's views
                row.add(1);                           // available, from 0 to 0: always
                row.add(0);
                row.add(0);
                row.add(0);
                row.add(0);
                row.add(material.get("free_preview_allowed"));
                row.add(0);
                row.add(0);                           // not a prerequisite
                row.add(material.get("platform_type"));
            } else {
                JsonObject exercise = find("exercises", "exercise_id", resource.get("exercise_id").getAsInt(), "No such exercise");
                double[] figures = figures(user, exercise.get("exercise_id").getAsInt(), classId, totals);
                exercises++;
                row.add(TYPE_TEST);
                row.add(exercise.get("exercise_id"));
                row.add(index);
                row.add(exercise.get("exercise_name"));
                row.add((int) figures[0]);            // times taken, perfect, passed, best grade
                row.add((int) figures[1]);
                row.add((int) figures[2]);
                row.add((float) figures[3]);
                row.add(Tests.number(exercise, "availability", 1));   // its window (0: open)
                row.add(Tests.number(exercise, "activate_at", 0));
                row.add(Tests.number(exercise, "deactivate_at", 0));
                row.add(exercise.get("results_declared"));
                row.add(exercise.get("exam_type"));
                row.add(exercise.get("free_preview_allowed"));
                row.add(0);                           // not a prerequisite
            }
            resources.add(row);
        }
        JsonObject sectionItem = new JsonObject();
        sectionItem.add("id", section.get("section_id"));
        sectionItem.add("name", section.get("name"));
        sectionItem.add("description", section.get("description"));
        sectionItem.addProperty("num_materials", materials);
        sectionItem.addProperty("num_exercises", exercises);
        sectionItem.addProperty("cs_perfect", (int) totals[1]);
        sectionItem.addProperty("cs_passed", (int) totals[2]);
        sectionItem.addProperty("cs_mat_views", views);
        sectionItem.addProperty("cs_attempts", (int) totals[0]);
        sectionItem.addProperty("c_num_users", studentsOf(classId));
        JsonObject answer = Institute.answer("section", sectionItem);
        answer.add("resources", resources);
        return answer;
    }

    // ---- sections/{section_id}/exercises?class_id ----

    /**
     * ExercisePacket: a section of one of the user's classes with its counts and the user's figures
     * (the average of the best grades of the tests taken), and its exercises in order with their
     * windows and the user's figures on each.
     */
    private JsonObject exercises(JsonObject user, int sectionId, int classId) {
        JsonObject cls = studentClass(user, classId);
        if (!contains(cls.getAsJsonArray("section_ids"), sectionId)) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No such section in this class");
        }
        JsonObject section = find("sections", "section_id", sectionId, "No such section");
        JsonArray exercises = new JsonArray();
        int materials = 0, views = 0;
        double[] totals = new double[5];
        for (JsonElement element : section.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            if (resource.has("material_id")) {
                materials++;
                views += viewed(user).contains(resource.get("material_id").getAsInt()) ? 1 : 0;
                continue;
            }
            JsonObject exercise = find("exercises", "exercise_id", resource.get("exercise_id").getAsInt(), "No such exercise");
            double[] figures = figures(user, exercise.get("exercise_id").getAsInt(), classId, totals);
            JsonObject item = new JsonObject();
            item.add("id", exercise.get("exercise_id"));
            item.add("name", exercise.get("exercise_name"));
            item.addProperty("resource_type", TYPE_TEST);
            item.addProperty("max_attempts", exercise.has("max_attempts") ? exercise.get("max_attempts").getAsInt() : -1);
            item.add("exam_type", exercise.get("exam_type"));
            item.add("results_declared", exercise.get("results_declared"));
            item.add("freepreview", exercise.get("free_preview_allowed"));
            item.addProperty("availability", Tests.number(exercise, "availability", 1));   // its window (0: open)
            item.addProperty("activate_at", Tests.number(exercise, "activate_at", 0));
            item.addProperty("deactivate_at", Tests.number(exercise, "deactivate_at", 0));
            item.addProperty("in_curriculum", 1);
            item.addProperty("user_attempts", (int) figures[0]);
            item.addProperty("perfect", (int) figures[1]);
            item.addProperty("passed", (int) figures[2]);
            item.addProperty("best_grade", figures[3]);
            exercises.add(item);
        }
        JsonObject sectionItem = new JsonObject();
        sectionItem.add("id", section.get("section_id"));
        sectionItem.add("name", section.get("name"));
        sectionItem.add("description", section.get("description"));
        sectionItem.addProperty("num_exercises", exercises.size());
        sectionItem.addProperty("num_materials", materials);
        sectionItem.addProperty("user_mat_uviews", views);
        sectionItem.addProperty("user_attempts", (int) totals[0]);
        sectionItem.addProperty("user_uattempts", (int) totals[4]);
        sectionItem.addProperty("user_perfect", (int) totals[1]);
        sectionItem.addProperty("user_passed", (int) totals[2]);
        sectionItem.addProperty("avg_grade", totals[4] == 0 ? 0 : totals[3] / totals[4]);
        sectionItem.addProperty("availability", 1);
        sectionItem.addProperty("in_curriculum", 1);
        sectionItem.addProperty("progress", materials + exercises.size() == 0 ? 0f : 100f * views / (materials + exercises.size()));
        JsonObject answer = Institute.answer("section", sectionItem);
        answer.add("exercises", exercises);
        return answer;
    }

    // ---- short/reports/classprogress/{class_id} ----

    /**
     * RankListPkt: one of the user's classes (its students' average progress, their attempts) and
     * its students ranked by materials viewed, ties sharing a rank, each as [id, name, attempts (of
     * the class's exercises and quizzes), progress, rank, registration number, contact number, email].
     */
    private JsonObject classProgress(JsonObject user, int classId) {
        JsonObject cls = studentClass(user, classId);
        List<JsonObject> students = new ArrayList<>();
        for (int studentId : studentIdsOf(classId)) {
            students.add(userById(studentId));
        }
        students.sort(Comparator.comparingInt((JsonObject student) -> -classCounts(student, cls)[2])
                .thenComparing(student -> student.get("name").getAsString()));
        JsonArray rows = new JsonArray();
        int allAttempts = 0, allProgress = 0;
        for (JsonObject student : students) {
            int[] counts = classCounts(student, cls);
            int ahead = 0;
            for (JsonObject other : students) {
                ahead += classCounts(other, cls)[2] > counts[2] ? 1 : 0;
            }
            double[] totals = new double[5];
            for (JsonElement sectionId : cls.getAsJsonArray("section_ids")) {
                for (JsonElement resource : find("sections", "section_id", sectionId.getAsInt(), "No such section").getAsJsonArray("resources")) {
                    JsonObject r = resource.getAsJsonObject();
                    if (r.has("exercise_id")) {
                        figures(student, r.get("exercise_id").getAsInt(), classId, totals);
                    }
                }
            }
            for (JsonElement quiz : list("quizzes")) {
                if (quiz.getAsJsonObject().get("class_id").getAsInt() == classId) {
                    totals[0] += tests.figures(student, true, quiz.getAsJsonObject().get("quiz_id").getAsInt(), classId)[0];
                }
            }
            int attempts = (int) totals[0];
            int progress = counts[0] + counts[1] == 0 ? 0 : Math.round(100f * counts[2] / (counts[0] + counts[1]));
            allAttempts += attempts;
            allProgress += progress;
            JsonArray row = new JsonArray();
            row.add(student.get("user_id"));
            row.add(student.get("name"));
            row.add(attempts);
            row.add(progress);
            row.add(ahead + 1);
            row.add("");                              // no registration numbers kept
            row.add(student.get("contact_number"));
            row.add(student.get("email"));
            rows.add(row);
        }
        JsonObject classItem = new JsonObject();
        classItem.add("id", cls.get("class_id"));
        classItem.add("name", cls.get("class_name"));
        classItem.addProperty("tutor_name", userById(cls.get("tutor_id").getAsInt()).get("name").getAsString());
        classItem.addProperty("class_progress", students.isEmpty() ? 0 : allProgress / students.size());
        classItem.addProperty("c_attempts", allAttempts);
        classItem.addProperty("c_num_users", students.size());
        JsonObject answer = Institute.answer("class", classItem);
        answer.add("students", rows);
        return answer;
    }

    // ---- student/materials/{material_id}?class_id ----

    /** StudentMaterialPkt: a material of one of the user's classes, its links as full URLs. */
    private JsonObject material(JsonObject user, int materialId, int classId) {
        JsonObject material = classMaterial(user, materialId, classId);
        JsonObject item = material.deepCopy();
        item.remove("free_preview_allowed");
        item.remove("platform_type");
        item.addProperty("user_views", viewed(user).contains(materialId) ? 1 : 0);
        return Institute.answer("material", institute.siteUrls(item));
    }

    // ---- materials/{material_id}/viewed ----

    /** Marks a material of the user's class {class_id, is_download} viewed by the user. */
    private JsonObject markViewed(JsonObject user, int materialId, JsonObject request) {
        classMaterial(user, materialId, Institute.number(request, "class_id"));
        viewed(user).add(materialId);
        return Institute.done("Material marked as viewed");
    }

    // ---- exercises/pasttest/{attempt_id} ----

    /** PaperPasedPastTestAttemptPkt: the answer sheet pages of one of the user's paper-based attempts. */
    private JsonObject paperAttempt(JsonObject user, int attemptId) {
        JsonObject attempt = find("paper_attempts", "attempt_id", attemptId, "No such attempt");
        if (attempt.get("user_id").getAsInt() != Institute.userId(user)) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No such attempt");
        }
        JsonArray pages = new JsonArray();
        for (JsonElement page : attempt.getAsJsonArray("pages")) {
            JsonObject submission = new JsonObject();
            submission.add("link", page);
            pages.add(submission);
        }
        JsonObject exercise = new JsonObject();
        exercise.add("user_submission_new", pages);
        return Institute.answer("exercise", institute.siteUrls(exercise));
    }

    // ---- exercises/{exercise_id}/attempt (multipart: JSONString, answersheet_files) ----

    /**
     * OnlineTestAttemptPkt: keeps the answer file of an assignment of one of the user's classes
     * (JSONString {class_id, section_id, test_id, is_assignment, user_test_time}) as a new attempt.
     */
    private JsonObject submitAssignment(JsonObject user, int exerciseId, Map<String, Part> form) {
        Part jsonString = form.get("JSONString");
        Part file = form.get("answersheet_files");
        if (jsonString == null || file == null || file.fileName == null || file.bytes.length == 0) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "JSONString and answersheet_files are required");
        }
        JsonObject request = Institute.request(new String(jsonString.bytes, StandardCharsets.UTF_8));
        JsonObject cls = studentClass(user, Institute.number(request, "class_id"));
        JsonObject exercise = null;
        for (JsonElement sectionId : cls.getAsJsonArray("section_ids")) {
            for (JsonElement resource : find("sections", "section_id", sectionId.getAsInt(), "No such section").getAsJsonArray("resources")) {
                JsonObject r = resource.getAsJsonObject();
                if (r.has("exercise_id") && r.get("exercise_id").getAsInt() == exerciseId) {
                    exercise = find("exercises", "exercise_id", exerciseId, "No such exercise");
                }
            }
        }
        if (exercise == null) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No such exercise in this class");
        }
        if (!exercise.has("is_assignment") || exercise.get("is_assignment").getAsInt() != 1) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "This exercise takes no answer file");
        }
        submissions.put(Institute.userId(user) + ":" + exerciseId, file);
        JsonObject result = new JsonObject();
        result.addProperty("attempt_id", ++lastAttemptId);
        return Institute.answer("result", result);
    }

    /** The answer file the user last submitted for the assignment: {file name, bytes}, or null. */
    Object[] submission(int userId, int exerciseId) {
        synchronized (institute) {
            Part part = submissions.get(userId + ":" + exerciseId);
            return part == null ? null : new Object[]{part.fileName, part.bytes};
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String fileName;
        byte[] bytes;
    }

    /** The parts of a multipart/form-data POST by name. */
    static Map<String, Part> multipart(HttpExchange exchange) throws IOException {
        BackendStandIn.method(exchange, "POST");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundary == null || !type.startsWith("multipart/form-data") || !boundary.find()) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "A multipart/form-data body is required");
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        Map<String, Part> parts = new HashMap<>();
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start + 2, next);
            int headersEnd = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                Part p = new Part();
                p.fileName = fileName.find() ? fileName.group(1) : null;
                p.bytes = part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name.group(1), p);
            }
            at = next + 2;
        }
        return parts;
    }

    /** The materials the user has viewed (the live set), at first those of material_views. */
    Set<Integer> viewed(JsonObject user) {
        return viewed.computeIfAbsent(Institute.userId(user), id -> {
            Set<Integer> seen = new HashSet<>();
            JsonArray before = institute.data().getAsJsonArray("material_views");
            for (int i = 0; before != null && i < before.size(); i++) {
                if (before.get(i).getAsJsonObject().get("user_id").getAsInt() == id) {
                    before.get(i).getAsJsonObject().getAsJsonArray("material_ids").forEach(m -> seen.add(m.getAsInt()));
                }
            }
            return seen;
        });
    }

    // ---- helpers ----

    private JsonObject classMaterial(JsonObject user, int materialId, int classId) {
        JsonObject cls = studentClass(user, classId);
        for (JsonElement sectionId : cls.getAsJsonArray("section_ids")) {
            for (JsonElement resource : find("sections", "section_id", sectionId.getAsInt(), "No such section").getAsJsonArray("resources")) {
                JsonObject r = resource.getAsJsonObject();
                if (r.has("material_id") && r.get("material_id").getAsInt() == materialId) {
                    return find("materials", "material_id", materialId, "No such material");
                }
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No such material in this class");
    }

    /**
     * The user's figures on an exercise of the class (Tests.figures: attempts, perfect, passed, best
     * grade), added to the totals {attempts, perfect, passed, best grades, exercises attempted}.
     */
    private double[] figures(JsonObject user, int exerciseId, int classId, double[] totals) {
        double[] figures = tests.figures(user, false, exerciseId, classId);
        for (int i = 0; i < figures.length; i++) {
            totals[i] += figures[i];
        }
        totals[4] += figures[0] > 0 ? 1 : 0;
        return figures;
    }

    /** {materials, exercises, materials the user viewed} of a class. */
    private int[] classCounts(JsonObject user, JsonObject cls) {
        int[] counts = new int[3];
        for (JsonElement sectionId : cls.getAsJsonArray("section_ids")) {
            for (JsonElement resource : find("sections", "section_id", sectionId.getAsInt(), "No such section").getAsJsonArray("resources")) {
                JsonObject r = resource.getAsJsonObject();
                if (r.has("material_id")) {
                    counts[0]++;
                    counts[2] += viewed(user).contains(r.get("material_id").getAsInt()) ? 1 : 0;
                } else {
                    counts[1]++;
                }
            }
        }
        return counts;
    }

    /** A class of one of the user's batches; refused otherwise. */
    JsonObject studentClass(JsonObject user, int classId) {
        for (JsonElement element : list("master_batches")) {
            JsonObject batch = element.getAsJsonObject();
            if (isStudentOf(user, batch) && contains(batch.getAsJsonArray("class_ids"), classId)) {
                return classObject(classId);
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No such class");
    }

    private int studentsOf(int classId) {
        return studentIdsOf(classId).size();
    }

    Set<Integer> studentIdsOf(int classId) {
        Set<Integer> students = new HashSet<>();
        for (JsonElement element : list("master_batches")) {
            JsonObject batch = element.getAsJsonObject();
            if (contains(batch.getAsJsonArray("class_ids"), classId)) {
                for (JsonElement id : batch.getAsJsonArray("student_ids")) {
                    students.add(id.getAsInt());
                }
            }
        }
        return students;
    }

    /** The user, a student of the batch; or the first of a parent's children ("child_ids") who is; or null. */
    private JsonObject studentOf(JsonObject user, JsonObject batch) {
        if (isStudentOf(user, batch)) {
            return user;
        }
        for (JsonElement child : user.has("child_ids") ? user.getAsJsonArray("child_ids") : new JsonArray()) {
            if (contains(batch.getAsJsonArray("student_ids"), child.getAsInt())) {
                return userById(child.getAsInt());
            }
        }
        return null;
    }

    private static boolean isStudentOf(JsonObject user, JsonObject batch) {
        return contains(batch.getAsJsonArray("student_ids"), Institute.userId(user));
    }

    private static int classId(Map<String, String> query) {
        return number(query, "class_id");
    }

    private static int number(Map<String, String> query, String name) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (RuntimeException e) {
            throw new ApiError(400, ApiError.BAD_REQUEST, name + " must be a number");
        }
    }

    private JsonObject classObject(int classId) {
        return find("classes", "class_id", classId, "No such class");
    }

    JsonObject userById(int userId) {
        return find("users", "user_id", userId, "No such user");
    }

    private JsonArray list(String key) {
        return institute.data().getAsJsonArray(key);
    }

    JsonObject find(String key, String idField, int id, String notFound) {
        for (JsonElement element : list(key)) {
            if (element.getAsJsonObject().get(idField).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, notFound);
    }

    static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }
}
