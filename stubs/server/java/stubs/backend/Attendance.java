package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in of the institute server (test side): the class attendance answers, computed from the
 * data file's "attendance" entry (classes with their tutor and students, the sessions held with
 * each student's mark, and the master batches that group classes) and the signed-in user.
 * Marks are "present", "late", "absent", "excused"; a student without a mark in a session held is
 * not marked. Dates are UTC.
 */
final class Attendance {

    private static final String[] MARKS = {"present", "absent", "late", "excused"};

    private final Institute institute;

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
        int userId = user.get("user_id").getAsInt();
        if (!contains(cls.getAsJsonArray("student_ids"), userId)) {
            throw new ApiError(403, ApiError.NOT_A_MEMBER, "The account is no student of class " + classId);
        }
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
    JsonObject classSessions(String apiKey, String orgId, String classId, String period) {
        institute.signedIn(apiKey, orgId);
        JsonObject cls = classOf(number(classId, "class_id"), orgId);
        String[] parts = period == null ? new String[0] : period.trim().split("\\s+");
        if (parts.length != 2) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "period must be \"MONTH YEAR\"");
        }
        int month = number(parts[0], "period month");
        int year = number(parts[1], "period year");
        int tutorId = cls.get("tutor_id").getAsInt();
        String tutorName = userName(tutorId);
        int students = cls.getAsJsonArray("student_ids").size();
        JsonArray rows = new JsonArray();
        for (JsonObject session : sessions(cls.get("class_id").getAsInt())) {
            ZonedDateTime date = date(session);
            if (date.getMonthValue() != month || date.getYear() != year) {
                continue;
            }
            long classDate = session.get("class_date").getAsLong();
            int start = session.get("start_time").getAsInt();
            int end = session.get("end_time").getAsInt();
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
            row.add(classDate + start);
            row.add(tutorId);
            row.add(tutorName);
            row.add(cls.get("class_name").getAsString());
            row.add(cls.get("class_id").getAsInt());
            row.add(students);
            row.add(present);
            row.add(new JsonArray());        // settings
            row.add(new JsonArray());        // ratings
            row.add(students - marks.size()); // students not marked
            row.add(0);                      // class type
            row.add("");                     // topics taught
            row.add("");                     // pages taught
            row.add("");                     // homework
            row.add("");                     // topic taught id
            row.add((int) (classDate + end));
            row.add(tutorId);
            row.add(tutorName);
            row.add((int) classDate);
            row.add(start);
            row.add(end);
            row.add(1);                      // signed out
            rows.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("attendance", rows);
        JsonObject answer = done();
        answer.add("payload", payload);
        return answer;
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

    /** Adds one held session to [total, user_rated, present, absent, late, excused, not_marked, parent_rated, taken]. */
    private static void count(int[] totals, JsonObject session, int userId) {
        totals[0]++;
        totals[8]++;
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
