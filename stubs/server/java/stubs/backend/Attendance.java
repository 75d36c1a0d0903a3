package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the institute server (test side): the class attendance answers, computed from the
 * data file's "attendance" entry (classes with their tutor and students, the sessions held with
 * each student's mark, and the master batches that group classes) and the signed-in user.
 * Marks are "present", "late", "absent", "excused"; a student without a mark in a session held is
 * not marked. Dates are UTC; session times are seconds of the day, answered as minutes (as the
 * app reads them). A parent sees the register of the children ("child_ids") in the class. The
 * ratings students and parents post are kept in memory and show in later answers.
 */
final class Attendance {

    private static final String[] MARKS = {"present", "absent", "late", "excused"};
    /** The marks in the order of the app's attendance status: 0 absent, 1 present, 2 late, 3 excused. */
    private static final List<String> STATUSES = List.of("absent", "present", "late", "excused");

    private final Institute institute;
    /** Posted ratings: attendance id -> student id -> the u_/p_ fields posted, with u_ts / p_ ts. */
    private final Map<Integer, Map<Integer, JsonObject>> ratings = new ConcurrentHashMap<>();

    Attendance(Institute institute) {
        this.institute = institute;
    }

    /**
     * student/class/{id}/attendance (StudentClassAttendPkt): "info" [class name, tutor name];
     * "overall" the student's totals [total_classes, user_rated, present, absent, late, excused,
     * not_marked, parent_rated, classes_taken]; "monthly" the same per month, each led by month
     * (1..12) and year, oldest first.
     */
    JsonObject studentRecord(String apiKey, String orgId, int classId) {
        JsonObject user = institute.signedIn(apiKey, orgId);
        JsonObject cls = classOf(classId, orgId);
        int userId = students(user, cls, null).get(0);
        JsonArray info = new JsonArray();
        info.add(cls.get("class_name").getAsString());
        info.add(userName(cls.get("tutor_id").getAsInt()));

        int[] overall = new int[9];
        Map<Integer, int[]> monthly = new TreeMap<>();
        for (JsonObject session : sessions(classId)) {
            ZonedDateTime date = date(session);
            int[] month = monthly.computeIfAbsent(date.getYear() * 100 + date.getMonthValue(), k -> new int[9]);
            count(overall, session, userId);
            count(month, session, userId);
        }
        JsonObject answer = done();
        answer.add("info", info);
        answer.add("overall", array(overall));
        JsonArray months = new JsonArray();
        for (Map.Entry<Integer, int[]> month : monthly.entrySet()) {
            JsonArray row = new JsonArray();
            row.add(month.getKey() % 100);
            row.add(month.getKey() / 100);
            row.addAll(array(month.getValue()));
            months.add(row);
        }
        answer.add("monthly", months);
        return answer;
    }

    /**
     * class/attendance (ClassAttendancePkt): "payload" {"attendance": the sessions of the class in
     * the period "MONTH YEAR" (e.g. "11 2026"), one 29-field row each, by date}.
     */
    JsonObject classSessions(String apiKey, String orgId, String classId, String period, String childId) {
        JsonObject user = institute.signedIn(apiKey, orgId);
        JsonObject cls = classOf(number(classId, "class_id"), orgId);
        List<Integer> viewed = students(user, cls, childId);
        String[] parts = period == null ? new String[0] : period.trim().split("\\s+");
        if (parts.length != 2) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "period must be \"MONTH YEAR\"");
        }
        int month = number(parts[0], "period month");
        int year = number(parts[1], "period year");
        JsonArray rows = new JsonArray();
        for (JsonObject session : sessions(cls.get("class_id").getAsInt())) {
            ZonedDateTime date = date(session);
            if (date.getMonthValue() == month && date.getYear() == year) {
                rows.add(row(session, cls, viewed));
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("attendance", rows);
        JsonObject answer = done();
        answer.add("payload", payload);
        return answer;
    }

    /** The session's 29-field row (ClassAttendance), with the rating rows of these students. */
    private JsonArray row(JsonObject session, JsonObject cls, List<Integer> viewed) {
        int tutorId = cls.get("tutor_id").getAsInt();
        String tutorName = userName(tutorId);
        int students = cls.getAsJsonArray("student_ids").size();
        long classDate = session.get("class_date").getAsLong();
        int start = session.get("start_time").getAsInt() / 60;
        int end = session.get("end_time").getAsInt() / 60;
        JsonObject marks = session.getAsJsonObject("marks");
        int present = 0;
        for (Map.Entry<String, JsonElement> mark : marks.entrySet()) {
            String value = mark.getValue().getAsString();
            if (value.equals("present") || value.equals("late")) {
                present++;
            }
        }
        JsonArray row = new JsonArray();
        row.add(session.get("attendance_id").getAsInt());
        row.add(tutorId);
        row.add(tutorName);
        row.add(classDate);
        row.add(start);
        row.add(end);
        row.add(1);                      // signed in: the session was held
        row.add(classDate + start * 60L);
        row.add(tutorId);
        row.add(tutorName);
        row.add(cls.get("class_name").getAsString());
        row.add(cls.get("class_id").getAsInt());
        row.add(students);
        row.add(present);
        row.add(new JsonArray());        // settings
        JsonArray ratingRows = new JsonArray();
        for (int studentId : viewed) {
            ratingRows.add(ratingRow(session, studentId));
        }
        row.add(ratingRows);
        row.add(students - marks.size()); // students not marked
        row.add(0);                      // class type
        row.add(text(session, "topics_taught"));
        row.add("");                     // pages taught
        row.add(text(session, "homework"));
        row.add(session.has("topics") ? session.get("topics").toString() : ""); // topic taught id: a JSON string
        row.add((int) (classDate + end * 60L));
        row.add(tutorId);
        row.add(tutorName);
        row.add((int) classDate);
        row.add(start);
        row.add(end);
        row.add(1);                      // signed out
        return row;
    }

    /** liveclass/recording (LiveClassPkt): "live_casses", the recorded sessions of the class (none without a "vimeo_id"). */
    JsonObject recordings(String apiKey, String orgId, String classId) {
        institute.signedIn(apiKey, orgId);
        JsonObject cls = classOf(number(classId, "class_id"), orgId);
        String tutorName = userName(cls.get("tutor_id").getAsInt());
        JsonArray items = new JsonArray();
        for (JsonObject session : sessions(cls.get("class_id").getAsInt())) {
            if (!session.has("vimeo_id")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("live_video_id", session.get("attendance_id").getAsInt());
            item.addProperty("class_date", session.get("class_date").getAsLong());
            item.addProperty("start_time", session.get("start_time").getAsInt());
            item.addProperty("end_time", session.get("end_time").getAsInt());
            item.addProperty("status", 1);
            item.addProperty("taken_by_id", cls.get("tutor_id").getAsInt());
            item.addProperty("taken_by_name", tutorName);
            item.addProperty("vimeo_id", session.get("vimeo_id").getAsLong());
            item.addProperty("video_name", cls.get("class_name").getAsString());
            item.addProperty("attendance_id", session.get("attendance_id").getAsInt());
            items.add(item);
        }
        JsonObject answer = done();
        answer.add("live_casses", items);
        return answer;
    }

    /** Whether the call is one of the answers added for the student's attendance list and ratings. */
    boolean answers(String call) {
        return call.equals("student/classes/attendance")
                || call.equals("parent/class/attendance")
                || call.matches("class/attendance/\\d+")
                || call.matches("attendance/\\d+/(user|parent)/signin");
    }

    JsonObject answer(HttpExchange exchange, String call, Map<String, String> query, String apiKey, String orgId) throws IOException {
        String[] parts = call.split("/");
        if (call.startsWith("attendance/")) {
            String jsonString = BackendStandIn.form(exchange);
            synchronized (institute) {
                return saveRating(apiKey, orgId, Integer.parseInt(parts[1]), parts[2].equals("parent"), Institute.request(jsonString));
            }
        }
        BackendStandIn.method(exchange, "GET");
        synchronized (institute) {
            if (call.equals("student/classes/attendance")) {
                return studentClasses(apiKey, orgId);
            } else if (call.equals("parent/class/attendance")) {
                return classSessions(apiKey, orgId, query.get("class_id"), query.get("period"), query.get("child_id"));
            }
            return session(apiKey, orgId, Integer.parseInt(parts[2]));
        }
    }

    /**
     * student/classes/attendance (ClassAttendListPkt): "classes", the student's classes in the
     * organization, each [class id, name, tutor, sessions held, attended (present or late), first
     * and last session date].
     */
    private JsonObject studentClasses(String apiKey, String orgId) {
        JsonObject user = institute.signedIn(apiKey, orgId);
        int userId = Institute.userId(user);
        JsonArray classes = new JsonArray();
        for (JsonElement element : register().getAsJsonArray("classes")) {
            JsonObject cls = element.getAsJsonObject();
            if (!cls.get("organization_id").getAsString().equals(orgId) || !contains(cls.getAsJsonArray("student_ids"), userId)) {
                continue;
            }
            int[] totals = new int[9];
            List<JsonObject> sessions = sessions(cls.get("class_id").getAsInt());
            for (JsonObject session : sessions) {
                count(totals, session, userId);
            }
            JsonArray row = new JsonArray();
            row.add(cls.get("class_id").getAsInt());
            row.add(cls.get("class_name").getAsString());
            row.add(userName(cls.get("tutor_id").getAsInt()));
            row.add(totals[0]);
            row.add(totals[2] + totals[4]);
            row.add(sessions.isEmpty() ? 0 : sessions.get(0).get("class_date").getAsInt());
            row.add(sessions.isEmpty() ? 0 : sessions.get(sessions.size() - 1).get("class_date").getAsInt());
            classes.add(row);
        }
        return Institute.answer("classes", classes);
    }

    /** class/attendance/{attendance_id} (ClassAttendancePkt): "payload" {"attendance": the session's one row}. */
    private JsonObject session(String apiKey, String orgId, int attendanceId) {
        JsonObject user = institute.signedIn(apiKey, orgId);
        JsonObject session = sessionOf(attendanceId);
        JsonObject cls = classOf(session.get("class_id").getAsInt(), orgId);
        JsonObject payload = new JsonObject();
        payload.add("attendance", row(session, cls, students(user, cls, null)));
        JsonObject answer = done();
        answer.add("payload", payload);
        return answer;
    }

    /**
     * attendance/{id}/user/signin ({u_status, u_rating, u_comments}: the student's own) and
     * attendance/{id}/parent/signin ({p_status, p_rating, p_comments, child_id}: the parent's for
     * a child). The status is the tutor's arrival (1 on time .. 4 excused), the rating 1 to 5; a
     * session the student was not present or late at can't be rated.
     */
    private JsonObject saveRating(String apiKey, String orgId, int attendanceId, boolean byParent, JsonObject request) {
        JsonObject user = institute.signedIn(apiKey, orgId);
        JsonObject session = sessionOf(attendanceId);
        JsonObject cls = classOf(session.get("class_id").getAsInt(), orgId);
        String prefix = byParent ? "p_" : "u_";
        if (byParent != !contains(cls.getAsJsonArray("student_ids"), Institute.userId(user))) {
            throw new ApiError(403, ApiError.NOT_A_MEMBER, (byParent ? "Not a parent" : "Not a student") + " of the class");
        }
        int studentId = students(user, cls, byParent ? Institute.text(request, "child_id") : null).get(0);
        int status = Institute.number(request, prefix + "status");
        int rating = Institute.number(request, prefix + "rating");
        if (status < 1 || status > 4 || rating < 1 || rating > 5) {
            throw new ApiError(400, ApiError.BAD_REQUEST, prefix + "status must be 1 to 4 and " + prefix + "rating 1 to 5");
        }
        int mark = status(session, studentId);
        if (mark != 1 && mark != 2) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "The student was not present at this class");
        }
        JsonObject kept = ratings.computeIfAbsent(attendanceId, k -> new ConcurrentHashMap<>()).computeIfAbsent(studentId, k -> new JsonObject());
        kept.addProperty(prefix + "status", status);
        kept.addProperty(prefix + "rating", rating);
        kept.addProperty(prefix + "comments", Institute.text(request, prefix + "comments"));
        kept.addProperty(prefix + "ts", System.currentTimeMillis() / 1000);
        return done();
    }

    /**
     * The students whose register the user sees in the class: the user, a student of it; or a
     * parent's children in it ("child_ids"), only the one child_id names if it names one of them.
     */
    private List<Integer> students(JsonObject user, JsonObject cls, String childId) {
        JsonArray studentIds = cls.getAsJsonArray("student_ids");
        List<Integer> students = new ArrayList<>();
        if (contains(studentIds, Institute.userId(user))) {
            students.add(Institute.userId(user));
            return students;
        }
        for (JsonElement child : user.has("child_ids") ? user.getAsJsonArray("child_ids") : new JsonArray()) {
            if (contains(studentIds, child.getAsInt())) {
                students.add(child.getAsInt());
            }
        }
        if (students.isEmpty()) {
            throw new ApiError(403, ApiError.NOT_A_MEMBER, "The account is no student of class " + cls.get("class_id") + " nor a parent of one");
        }
        if (childId != null && students.contains(Integer.valueOf(childId.matches("-?\\d+") ? childId : "0"))) {
            students.retainAll(List.of(Integer.valueOf(childId)));
        }
        return students;
    }

    /**
     * A student's rating row (UserAttendanceRating): [id, name, status (1 present, 2 late, 3
     * excused, 0 absent, -1 not marked), the tutor's remarks, u_status, u_ts, u_rating,
     * u_comments, parent id, parent name, p_status, p_ts, p_rating, p_comments, phone].
     */
    private JsonArray ratingRow(JsonObject session, int studentId) {
        JsonObject kept = ratings.getOrDefault(session.get("attendance_id").getAsInt(), Map.of()).getOrDefault(studentId, new JsonObject());
        JsonObject student = user(studentId);
        JsonObject parent = parentOf(studentId);
        JsonElement remarks = session.has("remarks") ? session.getAsJsonObject("remarks").get(String.valueOf(studentId)) : null;
        JsonArray row = new JsonArray();
        row.add(studentId);
        row.add(student.get("name").getAsString());
        row.add(status(session, studentId));
        row.add(remarks == null ? "" : remarks.getAsString());
        for (String prefix : new String[]{"u_", "p_"}) {
            if (prefix.equals("p_")) {
                row.add(parent == null ? 0 : Institute.userId(parent));
                row.add(parent == null ? "" : parent.get("name").getAsString());
            }
            row.add(kept.has(prefix + "status") ? kept.get(prefix + "status").getAsInt() : 0);
            row.add(kept.has(prefix + "ts") ? kept.get(prefix + "ts").getAsInt() : 0);
            row.add(kept.has(prefix + "rating") ? kept.get(prefix + "rating").getAsInt() : 0);
            row.add(kept.has(prefix + "comments") ? kept.get(prefix + "comments").getAsString() : "");
        }
        row.add(student.get("contact_number").getAsString());
        return row;
    }

    /** The student's mark as the app's status: 1 present, 2 late, 3 excused, 0 absent, -1 not marked. */
    private static int status(JsonObject session, int studentId) {
        JsonElement mark = session.getAsJsonObject("marks").get(String.valueOf(studentId));
        if (mark == null) {
            return -1;
        }
        return STATUSES.indexOf(mark.getAsString());
    }

    private JsonObject parentOf(int studentId) {
        for (JsonElement element : institute.data("users").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("child_ids") && contains(user.getAsJsonArray("child_ids"), studentId)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject sessionOf(int attendanceId) {
        for (JsonElement element : register().getAsJsonArray("sessions")) {
            if (element.getAsJsonObject().get("attendance_id").getAsInt() == attendanceId) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No class session " + attendanceId);
    }

    private static String text(JsonObject session, String key) {
        return session.has(key) ? session.get(key).getAsString() : "";
    }

    /** Adds one held session to [total, user_rated, present, absent, late, excused, not_marked, parent_rated, taken]. */
    private void count(int[] totals, JsonObject session, int userId) {
        totals[0]++;
        totals[8]++;
        JsonObject kept = ratings.getOrDefault(session.get("attendance_id").getAsInt(), Map.of()).get(userId);
        if (kept != null) {
            totals[1] += kept.has("u_rating") ? 1 : 0;
            totals[7] += kept.has("p_rating") ? 1 : 0;
        }
        JsonElement mark = session.getAsJsonObject("marks").get(String.valueOf(userId));
        if (mark == null) {
            totals[6]++;
            return;
        }
        String value = mark.getAsString();
        for (int i = 0; i < MARKS.length; i++) {
            if (MARKS[i].equals(value)) {
                totals[2 + i]++;
            }
        }
    }

    /** The share (whole %) of the sessions held in these classes that the student attended (present or late). */
    int attended(int studentId, JsonArray classIds) {
        int[] totals = new int[9];
        for (JsonElement classId : classIds) {
            for (JsonObject session : sessions(classId.getAsInt())) {
                count(totals, session, studentId);
            }
        }
        return totals[0] == 0 ? 0 : Math.round(100f * (totals[2] + totals[4]) / totals[0]);
    }

    private JsonObject register() {
        return institute.data("attendance").getAsJsonObject();
    }

    private JsonObject classOf(int classId, String orgId) {
        for (JsonElement element : register().getAsJsonArray("classes")) {
            JsonObject cls = element.getAsJsonObject();
            if (cls.get("class_id").getAsInt() == classId && cls.get("organization_id").getAsString().equals(orgId)) {
                return cls;
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No class " + classId + " in organization " + orgId);
    }

    /** The class's sessions, by date. */
    private java.util.List<JsonObject> sessions(int classId) {
        java.util.List<JsonObject> sessions = new java.util.ArrayList<>();
        for (JsonElement element : register().getAsJsonArray("sessions")) {
            if (element.getAsJsonObject().get("class_id").getAsInt() == classId) {
                sessions.add(element.getAsJsonObject());
            }
        }
        sessions.sort((a, b) -> Long.compare(a.get("class_date").getAsLong(), b.get("class_date").getAsLong()));
        return sessions;
    }

    private JsonObject user(int userId) {
        for (JsonElement element : institute.data("users").getAsJsonArray()) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("user not in the data file: " + userId);
    }

    private String userName(int userId) {
        return user(userId).get("name").getAsString();
    }

    private static ZonedDateTime date(JsonObject session) {
        return Instant.ofEpochSecond(session.get("class_date").getAsLong()).atZone(ZoneOffset.UTC);
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(int[] values) {
        JsonArray array = new JsonArray();
        for (int value : values) {
            array.add(value);
        }
        return array;
    }

    private static int number(String text, String name) {
        if (text == null || !text.matches("-?\\d+")) {
            throw new ApiError(400, ApiError.BAD_REQUEST, name + " must be a number");
        }
        return Integer.parseInt(text);
    }

    private static JsonObject done() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "Success");
        return answer;
    }
}
