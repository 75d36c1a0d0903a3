package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the institute server (test side): a student's tests and quizzes, computed from the
 * data file's exercises and quizzes (window, attempt limit, pass grade, answer key) and
 * paper_attempts, and from what the app posts (kept in memory): a test's details, its attempts, the
 * class's rank on it, an online attempt's answers scored against the key, a paper-based attempt
 * with the answer sheet pages uploaded for it (uploadmedia: Pages).
 */
final class Tests {

    /** The app's Constants.TYPE_QUIZ, TYPE_ASSIGNMENT and TYPE_TEST, as resource_type. */
    private static final int TYPE_QUIZ = 2, TYPE_ASSIGNMENT = 3, TYPE_TEST = 5;

    private final Institute institute;
    private final Curriculum curriculum;
    /** The online attempts posted: attempt_id, user_id, quiz, test_id, class_id, section_id, test_date, mark, total_mark. */
    private final List<JsonObject> attempts = new ArrayList<>();
    private int lastId = 1000;

    Tests(Institute institute, Curriculum curriculum) {
        this.institute = institute;
        this.curriculum = curriculum;
    }

    /** Whether the call is one of this class's (an exercise's attempt only when form-encoded: a multipart one is an assignment's). */
    boolean answers(HttpExchange exchange, String call) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return call.matches("(exercises|quizzes)/\\d+/attemptlist") || call.matches("exercises/\\d+")
                || call.equals("reports/resourcestats") || call.matches("quizzes/\\d+/attempt")
                || call.matches("exercises/\\d+/attempt") && type != null && type.startsWith("application/x-www-form-urlencoded");
    }

    JsonObject answer(HttpExchange exchange, String call, Map<String, String> query, String apiKey, String orgId) throws IOException {
        String[] parts = call.split("/");
        boolean quiz = parts[0].equals("quizzes");
        if (call.endsWith("/attempt")) {
            String jsonString = BackendStandIn.form(exchange);
            synchronized (institute) {
                return attempt(curriculum.member(apiKey, orgId), quiz, Integer.parseInt(parts[1]), Institute.request(jsonString));
            }
        }
        BackendStandIn.method(exchange, "GET");
        synchronized (institute) {
            JsonObject user = curriculum.member(apiKey, orgId);
            if (call.equals("reports/resourcestats")) {
                return rank(user, query);
            }
            int id = Integer.parseInt(parts[1]);
            int classId = quiz ? classOf(user, true, id) : number(query, "class_id");
            return call.endsWith("/attemptlist") ? attemptList(user, quiz, id, classId) : details(user, id, classId);
        }
    }

    // ---- exercises/{id}?class_id ----

    /** ExerciseAssignmentPacket: a test (or assignment) of one of the user's classes, with its window, limit and files. */
    private JsonObject details(JsonObject user, int exerciseId, int classId) {
        int sectionId = section(user, false, exerciseId, classId);
        JsonObject exercise = test(false, exerciseId);
        JsonObject item = new JsonObject();
        item.addProperty("exercise_id", exerciseId);
        item.addProperty("test_id", exerciseId);
        item.addProperty("section_id", sectionId);
        item.add("exercise_name", exercise.get("exercise_name"));
        item.addProperty("instructions", exercise.has("instructions") ? exercise.get("instructions").getAsString() : "");
        item.addProperty("test_time", number(exercise, "test_time", 0));
        item.addProperty("attempts", Math.max(number(exercise, "max_attempts", 0), 0));
        item.addProperty("availability", number(exercise, "availability", 1));
        item.addProperty("activate_at", number(exercise, "activate_at", 0));
        item.addProperty("deactivate_at", number(exercise, "deactivate_at", 0));
        item.addProperty("is_assignment", number(exercise, "is_assignment", 0));
        JsonArray files = new JsonArray();
        if (exercise.has("file_path")) {
            JsonObject file = new JsonObject();
            file.add("name", exercise.get("file_name"));
            file.add("file_path", exercise.get("file_path").deepCopy());
            files.add(file);
        }
        item.add("file_details", files);
        return Institute.answer("exercise", institute.siteUrls(item));
    }

    // ---- exercises/{id}/attemptlist?class_id, quizzes/{id}/attemptlist ----

    /** PastTestListPacket: the user's attempts of the test in order, with the best grade. */
    private JsonObject attemptList(JsonObject user, boolean quiz, int id, int classId) {
        int sectionId = section(user, quiz, id, classId);
        JsonObject test = test(quiz, id);
        JsonArray items = new JsonArray();
        double best = 0;
        for (JsonObject attempt : attemptsOf(Institute.userId(user), quiz, id)) {
            double total = attempt.get("total_mark").getAsDouble(), mark = attempt.get("mark").getAsDouble();
            double grade = total == 0 ? 0 : 100 * mark / total;
            best = Math.max(best, grade);
            JsonObject item = new JsonObject();
            item.add("attempt_id", attempt.get("attempt_id"));
            item.addProperty("attempts", items.size() + 1);
            item.add("test_date", attempt.get("test_date"));
            item.addProperty("test_time", number(test, "test_time", 0));
            item.addProperty("user_test_time", 0);
            item.addProperty("mark", mark);
            item.addProperty("total_mark", total);
            item.addProperty("grade", grade);
            item.addProperty("passed", grade >= number(test, "pass_grade", 0) && total > 0 ? 1 : 0);
            item.addProperty("perfect", mark == total && total > 0 ? 1 : 0);
            item.addProperty("exp", 0);
            item.addProperty("is_assignment", number(test, "is_assignment", 0));
            item.addProperty("availability", number(test, "availability", 1));
            item.addProperty("activate_at", number(test, "activate_at", 0));
            item.addProperty("deactivate_at", number(test, "deactivate_at", 0));
            item.addProperty("section_id", sectionId);
            item.addProperty("test_id", id);
            item.add("file_details", new JsonArray());
            items.add(item);
        }
        JsonObject answer = Institute.answer(quiz ? "quizzes" : "exercises", items);
        answer.add("exercise_name", test.get(quiz ? "quiz_name" : "exercise_name"));
        answer.addProperty("best_grade", best);
        answer.add("results_declared", test.get("results_declared"));
        answer.addProperty("instructions", test.has("instructions") ? test.get("instructions").getAsString() : "");
        return answer;
    }

    /**
     * The user's figures on a test of the class, as its attempt list grades them: {attempts (an
     * assignment's answer file submitted counts as one), perfect, passed (1 if any attempt was),
     * best grade}.
     */
    double[] figures(JsonObject user, boolean quiz, int id, int classId) {
        JsonObject list = attemptList(user, quiz, id, classId);
        double[] figures = {quiz || curriculum.submission(Institute.userId(user), id) == null ? 0 : 1, 0, 0,
                list.get("best_grade").getAsDouble()};
        for (JsonElement element : list.getAsJsonArray(quiz ? "quizzes" : "exercises")) {
            figures[0]++;
            figures[1] = Math.max(figures[1], element.getAsJsonObject().get("perfect").getAsInt());
            figures[2] = Math.max(figures[2], element.getAsJsonObject().get("passed").getAsInt());
        }
        return figures;
    }

    // ---- exercises/{id}/attempt, quizzes/{id}/attempt (form: JSONString answers, new_test) ----

    /**
     * OnlineTestAttemptPkt: the answers posted ({question id: answer}) scored against the test's
     * key, kept as a new attempt; refused outside the test's window or over its attempt limit.
     */
    private JsonObject attempt(JsonObject user, boolean quiz, int id, JsonObject answers) {
        int classId = classOf(user, quiz, id);
        JsonObject test = test(quiz, id);
        if (number(test, "is_assignment", 0) == 1 || number(test, "exam_type", 1) != 1) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "This test takes no online answers");
        }
        long now = System.currentTimeMillis() / 1000;
        int from = number(test, "activate_at", 0), till = number(test, "deactivate_at", 0);
        if (number(test, "availability", 1) != 1 || from != 0 && from > now || till != 0 && till < now) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "This test is not available now");
        }
        int limit = number(test, "max_attempts", -1);
        if (limit != -1 && attemptsOf(Institute.userId(user), quiz, id).size() >= limit) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "Max test attempts over");
        }
        double mark = 0, total = 0;
        for (JsonElement element : test.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            double marks = question.get("mark").getAsDouble();
            total += marks;
            JsonElement given = answers.get(question.get("question_id").getAsString());
            if (given != null && !given.isJsonNull() && given.getAsString().equalsIgnoreCase(question.get("answer").getAsString())) {
                mark += marks;
            }
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("attempt_id", ++lastId);
        attempt.addProperty("user_id", Institute.userId(user));
        attempt.addProperty("quiz", quiz);
        attempt.addProperty("test_id", id);
        attempt.addProperty("class_id", classId);
        attempt.addProperty("test_date", now);
        attempt.addProperty("mark", mark);
        attempt.addProperty("total_mark", total);
        attempts.add(attempt);
        JsonObject result = new JsonObject();
        result.addProperty("attempt_id", lastId);
        return Institute.answer("result", result);
    }

    // ---- reports/resourcestats?resource_id&resource_type&class_id&page&per_page ----

    /**
     * TestRankPkt: the class's students who attempted the test, by best mark (ties share a rank),
     * the page asked for.
     */
    private JsonObject rank(JsonObject user, Map<String, String> query) {
        int type = number(query, "resource_type");
        if (type != TYPE_QUIZ && type != TYPE_TEST && type != TYPE_ASSIGNMENT) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "resource_type must be 2, 3 or 5");
        }
        boolean quiz = type == TYPE_QUIZ;
        int id = number(query, "resource_id"), classId = number(query, "class_id");
        int page = number(query, "page"), perPage = number(query, "per_page");
        section(user, quiz, id, classId);
        List<JsonObject> rows = new ArrayList<>();
        for (int studentId : curriculum.studentIdsOf(classId)) {
            double best = -1, total = 0;
            long last = 0;
            for (JsonObject attempt : attemptsOf(studentId, quiz, id)) {
                if (attempt.get("mark").getAsDouble() > best) {
                    best = attempt.get("mark").getAsDouble();
                    total = attempt.get("total_mark").getAsDouble();
                }
                last = Math.max(last, attempt.get("test_date").getAsLong());
            }
            if (best >= 0) {
                JsonObject student = curriculum.userById(studentId);
                JsonObject row = new JsonObject();
                row.addProperty("user_id", studentId);
                row.add("name", student.get("name"));
                row.add("username", student.get("username"));
                row.add("contact_number", student.get("contact_number"));
                row.addProperty("registration_number", "");
                row.addProperty("last_attempt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last * 1000)));
                row.addProperty("best_mark", decimal(best));
                row.addProperty("total_mark", decimal(total));
                row.addProperty("score", decimal(total == 0 ? 0 : Math.round(1000 * best / total) / 10.0));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Double.compare(b.get("best_mark").getAsDouble(), a.get("best_mark").getAsDouble()));
        JsonArray submissions = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            int ahead = 0;
            while (ahead < i && rows.get(ahead).get("best_mark").getAsDouble() > rows.get(i).get("best_mark").getAsDouble()) {
                ahead++;
            }
            rows.get(i).addProperty("rank", ahead + 1);
            if (i >= (page - 1) * perPage && i < page * perPage) {
                submissions.add(rows.get(i));
            }
        }
        return Institute.answer("submissions", submissions);
    }

    /**
     * The paper-based test page's part (no script runs here): submits the answer sheet pages
     * (a JSON array of their URLs, as the page is handed them) for the paper-based exercise as a
     * new attempt of the session's user; its attempt id.
     */
    int submitPaperTest(String apiKey, int exerciseId, int classId, String pages) {
        synchronized (institute) {
            JsonObject user = institute.sessionUser(apiKey);
            section(user, false, exerciseId, classId);
            if (number(test(false, exerciseId), "exam_type", 1) != 2) {
                throw new ApiError(400, ApiError.BAD_REQUEST, "Not a paper-based test");
            }
            JsonObject attempt = new JsonObject();
            attempt.addProperty("attempt_id", ++lastId);
            attempt.addProperty("user_id", Institute.userId(user));
            attempt.addProperty("exercise_id", exerciseId);
            attempt.addProperty("class_id", classId);
            attempt.addProperty("test_date", System.currentTimeMillis() / 1000);
            attempt.add("pages", Institute.request("{\"pages\":" + pages + "}").getAsJsonArray("pages"));
            institute.data().getAsJsonArray("paper_attempts").add(attempt);
            return lastId;
        }
    }

    // ---- helpers ----

    /** The user's attempts of the test, online and (for an exercise) paper-based, in order. */
    private List<JsonObject> attemptsOf(int userId, boolean quiz, int id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject attempt : attempts) {
            if (attempt.get("user_id").getAsInt() == userId && attempt.get("quiz").getAsBoolean() == quiz
                    && attempt.get("test_id").getAsInt() == id) {
                found.add(attempt);
            }
        }
        for (JsonElement element : quiz ? new JsonArray() : institute.data().getAsJsonArray("paper_attempts")) {
            JsonObject paper = element.getAsJsonObject();
            if (paper.get("user_id").getAsInt() == userId && paper.get("exercise_id").getAsInt() == id) {
                JsonObject attempt = paper.deepCopy();
                attempt.addProperty("mark", number(paper, "mark", 0));
                attempt.addProperty("total_mark", number(test(false, id), "total_mark", 0));
                found.add(attempt);
            }
        }
        found.sort((a, b) -> Integer.compare(a.get("attempt_id").getAsInt(), b.get("attempt_id").getAsInt()));
        return found;
    }

    /** The exercise or quiz of the data file. */
    private JsonObject test(boolean quiz, int id) {
        return quiz ? curriculum.find("quizzes", "quiz_id", id, "No such quiz") : curriculum.find("exercises", "exercise_id", id, "No such exercise");
    }

    /** The section of one of the user's classes that holds the test (a quiz: its class's first); 404 otherwise. */
    private int section(JsonObject user, boolean quiz, int id, int classId) {
        JsonObject cls = curriculum.studentClass(user, classId);
        if (quiz) {
            if (test(true, id).get("class_id").getAsInt() == classId && cls.getAsJsonArray("section_ids").size() > 0) {
                return cls.getAsJsonArray("section_ids").get(0).getAsInt();
            }
        } else {
            for (JsonElement sectionId : cls.getAsJsonArray("section_ids")) {
                for (JsonElement resource : curriculum.find("sections", "section_id", sectionId.getAsInt(), "No such section").getAsJsonArray("resources")) {
                    JsonObject r = resource.getAsJsonObject();
                    if (r.has("exercise_id") && r.get("exercise_id").getAsInt() == id) {
                        return sectionId.getAsInt();
                    }
                }
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No such test in this class");
    }

    /** The first of the user's classes that holds the test; 404 if none. */
    private int classOf(JsonObject user, boolean quiz, int id) {
        for (JsonElement element : institute.data().getAsJsonArray("classes")) {
            int classId = element.getAsJsonObject().get("class_id").getAsInt();
            try {
                section(user, quiz, id, classId);
                return classId;
            } catch (ApiError notThisOne) {
                // the next class
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No such test in your classes");
    }

    /** A whole number of the data (or the default when absent). */
    static int number(JsonObject object, String key, int absent) {
        return object.has(key) ? object.get(key).getAsInt() : absent;
    }

    private static int number(Map<String, String> query, String name) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (RuntimeException e) {
            throw new ApiError(400, ApiError.BAD_REQUEST, name + " must be a number");
        }
    }

    /** "7" for 7.0, "7.5" for 7.5. */
    private static String decimal(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
