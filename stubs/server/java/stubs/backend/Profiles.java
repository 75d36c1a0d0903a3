package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the institute server (test side): the users' profiles and what changes them (own
 * and admin edits, passwords, the profile form of the update-profile page, pictures uploaded and
 * served under /portal/pictures/), the contact messages, the ID card, and the admin's picture
 * capture lists (who still needs a picture, per role and per class).
 */
final class Profiles {

    /** The app's role numbers by the data file's role names. */
    private static final String[] ROLES = {"tutor", "student", "admin", "inst_admin", "parent", "worker"};

    private final Institute institute;
    /** Uploaded pictures by their site path (/portal/pictures/..). */
    private final Map<String, byte[]> pictures = new java.util.concurrent.ConcurrentHashMap<>();
    /** The contact messages received, as {first_name, email, message}. */
    final List<JsonObject> messages = new ArrayList<>();

    Profiles(Institute institute) {
        this.institute = institute;
    }

    /** Whether the call is one of this class's. */
    boolean answers(String call) {
        return call.equals("user/details") || call.equals("user/changepassword") || call.equals("user/basicinfo")
                || call.matches("user/\\d+/(changepassword|profilepicture)") || call.matches("organization/user/\\d+")
                || call.equals("contactus") || call.equals("institution/get/idcard/data") || call.equals("org/imgstats")
                || call.equals("org/users") || call.equals("class/pictures") || call.equals("class/users");
    }

    JsonObject answer(HttpExchange exchange, String call, Map<String, String> query, String apiKey, String orgId) throws IOException {
        if (call.endsWith("/profilepicture")) {
            byte[] image = Curriculum.multipart(exchange).getOrDefault("image", new Curriculum.Part()).bytes;
            synchronized (institute) {
                return picture(institute.signedIn(apiKey, orgId), orgId, Integer.parseInt(call.split("/")[1]), image);
            }
        }
        if (call.equals("contactus")) {
            return contactUs(Institute.request(BackendStandIn.form(exchange)));
        }
        boolean post = call.matches("user/(\\d+/)?changepassword|user/basicinfo|organization/user/\\d+");
        String jsonString = post ? BackendStandIn.form(exchange) : null;
        if (!post) {
            BackendStandIn.method(exchange, "GET");
        }
        synchronized (institute) {
            JsonObject user = institute.signedIn(apiKey, orgId);
            String[] parts = call.split("/");
            switch (call.replaceAll("\\d+", "{id}")) {
                case "user/details":
                    return Institute.answer("user", details(visible(user, orgId, query.get("user_id")), orgId));
                case "user/changepassword":
                    return changePassword(user, Institute.request(jsonString), true);
                case "user/{id}/changepassword":
                    return changePassword(managed(user, orgId, parts[1]), Institute.request(jsonString), false);
                case "organization/user/{id}":
                    return editProfile(managed(user, orgId, parts[2]), Institute.request(jsonString));
                case "user/basicinfo":
                    return basicInfo(user, Institute.request(jsonString));
                case "institution/get/idcard/data":
                    return idCard(visible(user, orgId, query.get("user_id")), query.get("organization_id"));
                case "org/imgstats":
                    return imgStats(admin(user, orgId), orgId);
                case "org/users":
                    return users(admin(user, orgId), orgId, query);
                case "class/pictures":
                    return classes(admin(user, orgId), orgId);
                default:
                    return classUsers(admin(user, orgId), orgId, query.get("class_id"));
            }
        }
    }

    // ---- profiles and passwords ----

    /** user/details "user": the profile as the app's Settings.Data.User reads it. */
    private JsonObject details(JsonObject user, String orgId) {
        JsonObject details = new JsonObject();
        details.addProperty("user_id", Institute.userId(user));
        details.addProperty("name", Institute.text(user, "name"));
        details.addProperty("email", Institute.text(user, "email"));
        details.addProperty("contact_number", Institute.text(user, "contact_number"));
        details.addProperty("contact_number_2", Institute.text(user, "contact_number_2"));
        details.addProperty("user_username", Institute.text(user, "username"));
        details.addProperty("address", Institute.text(user, "address"));
        details.addProperty("url", institute.siteUrls(new JsonPrimitive(Institute.text(user, "img_url"))).getAsString());
        details.addProperty("user_role", role(user, orgId));
        return details;
    }

    /** Own (old password checked) or set by an admin: {new_password, confirm_password[, old_password]}. */
    private JsonObject changePassword(JsonObject user, JsonObject request, boolean own) {
        String password = Institute.text(request, "new_password");
        if (own && !Institute.text(request, "old_password").equals(user.get("password").getAsString())) {
            throw new ApiError(401, ApiError.WRONG_PASSWORD, "Your current password is incorrect");
        }
        if (password.length() < 6) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "The new password must have at least 6 characters");
        }
        if (!password.equals(Institute.text(request, "confirm_password"))) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "The passwords do not match");
        }
        user.addProperty("password", password);
        return Institute.done("Password updated");
    }

    /** An admin's edit: {email, name, contact_number, contact_number_2, address}. */
    private JsonObject editProfile(JsonObject user, JsonObject request) {
        if (Institute.text(request, "name").trim().isEmpty() || !Institute.text(request, "contact_number").matches("\\d{10}")) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "A name and a 10-digit contact number are required");
        }
        for (String field : new String[]{"email", "name", "contact_number", "contact_number_2", "address"}) {
            user.addProperty(field, Institute.text(request, field).trim());
        }
        return Institute.done("Profile updated");
    }

    /** A new picture of the user (an admin's, or one's own): kept and served; "img_url" its URL. */
    private JsonObject picture(JsonObject user, String orgId, int userId, byte[] image) {
        JsonObject target = userId == Institute.userId(user) ? user : managed(user, orgId, String.valueOf(userId));
        if (image == null || image.length == 0) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "An image is required");
        }
        String path = "/portal/pictures/user_" + userId + "_" + (pictures.size() + 1) + ".jpg";
        pictures.put(path, image);
        target.addProperty("img_url", path);
        return Institute.answer("img_url", institute.siteUrls(new JsonPrimitive(path)));
    }

    // ---- the update-profile page's form (user/basicinfo) ----

    /**
     * The form the update-profile page hands the app's createForm: the data file's profile_form,
     * each field showing the user's value (display_text; the user's own field of that name, e.g.
     * birthday, when not yet posted).
     */
    String form(String apiKey) {
        synchronized (institute) {
            JsonObject user = institute.sessionUser(apiKey);
            JsonArray sections = institute.data().getAsJsonArray("profile_form").deepCopy();
            for (JsonObject field : fields(sections)) {
                String value = value(user, Institute.text(field, "node_name"));
                // A spinner with nothing chosen shows its first item.
                field.addProperty("display_text", value.isEmpty() && field.get("type").getAsInt() == 6 ? "0" : value);
            }
            JsonObject form = new JsonObject();
            form.add("form", sections);
            return form.toString();
        }
    }

    /** Keeps the posted form values (by node name); a required field missing is refused. */
    private JsonObject basicInfo(JsonObject user, JsonObject request) {
        for (JsonObject field : fields(institute.data().getAsJsonArray("profile_form"))) {
            if (field.get("is_required").getAsBoolean() && Institute.text(request, Institute.text(field, "node_name")).isEmpty()) {
                throw new ApiError(400, ApiError.BAD_REQUEST, Institute.text(field, "hint") + " is required");
            }
        }
        if (!user.has("basic_info")) {
            user.add("basic_info", new JsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            user.getAsJsonObject("basic_info").add(entry.getKey(), entry.getValue());
            if (user.has(entry.getKey()) && !entry.getKey().matches("password|user_id|username|memberships")) {
                user.add(entry.getKey(), entry.getValue());
            }
        }
        return Institute.done("Profile updated");
    }

    private static String value(JsonObject user, String node) {
        JsonObject posted = user.getAsJsonObject("basic_info");
        if (posted != null && posted.has(node)) {
            return posted.get(node).getAsString();
        }
        return user.has(node) ? user.get(node).getAsString() : "";
    }

    private static List<JsonObject> fields(JsonArray sections) {
        List<JsonObject> fields = new ArrayList<>();
        for (JsonElement section : sections) {
            for (JsonElement group : section.getAsJsonObject().getAsJsonArray("section_fields")) {
                for (JsonElement groupField : group.getAsJsonObject().getAsJsonArray("group_fields")) {
                    for (JsonElement field : groupField.getAsJsonObject().getAsJsonArray("field")) {
                        fields.add(field.getAsJsonObject());
                    }
                }
            }
        }
        return fields;
    }

    // ---- contact us, ID card ----

    /** A visitor's or user's message {first_name, email, message}: kept for the institute. */
    private synchronized JsonObject contactUs(JsonObject request) {
        if (Institute.text(request, "message").trim().isEmpty()) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "Please write a message");
        }
        messages.add(request);
        return Institute.done("Thank you, we will get back to you");
    }

    /** The user's ID card in the organization: "template", an HTML page. */
    private JsonObject idCard(JsonObject user, String organizationId) {
        JsonObject org = null;
        for (JsonElement element : institute.data().getAsJsonArray("organizations")) {
            if (element.getAsJsonObject().get("organization_id").getAsString().equals(organizationId)) {
                org = element.getAsJsonObject();
            }
        }
        institute.memberOf(user, organizationId);
        String picture = institute.siteUrls(new JsonPrimitive(Institute.text(user, "img_url"))).getAsString();
        String template = "<html><body><h3>" + org.get("organization_name").getAsString() + "</h3>"
                + (picture.isEmpty() ? "" : "<img src=\"" + picture + "\"/>")
                + "<p>" + Institute.text(user, "name") + "</p><p>" + ROLES[role(user, organizationId)]
                + "</p><p>ID " + Institute.userId(user) + "</p><p>" + Institute.text(user, "contact_number") + "</p></body></html>";
        return Institute.answer("template", new JsonPrimitive(template));
    }

    // ---- picture capture lists (admin) ----

    /** "img_stats": members without a picture, [tutors, students, workers, parents]. */
    private JsonObject imgStats(JsonObject admin, String orgId) {
        int[] counts = new int[ROLES.length];
        for (JsonObject member : members(orgId)) {
            if (Institute.text(member, "img_url").isEmpty()) {
                counts[role(member, orgId)]++;
            }
        }
        JsonArray stats = new JsonArray();
        for (int role : new int[]{0, 1, 5, 4}) {
            stats.add(counts[role]);
        }
        return Institute.answer("img_stats", stats);
    }

    /** "users": members with the role whose name has the search text (no_img 1: only those without a picture). */
    private JsonObject users(JsonObject admin, String orgId, Map<String, String> query) {
        String search = query.getOrDefault("search", "").toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonObject member : members(orgId)) {
            if (String.valueOf(role(member, orgId)).equals(query.get("role"))
                    && Institute.text(member, "name").toLowerCase().contains(search)
                    && (!"1".equals(query.get("no_img")) || Institute.text(member, "img_url").isEmpty())) {
                rows.add(row(member));
            }
        }
        return Institute.answer("users", rows);
    }

    /** "classes": [id, name, tutor, students without a picture] of the organization's classes. */
    private JsonObject classes(JsonObject admin, String orgId) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : institute.data().getAsJsonObject("attendance").getAsJsonArray("classes")) {
            JsonObject cls = element.getAsJsonObject();
            if (cls.get("organization_id").getAsString().equals(orgId)) {
                int needed = 0;
                for (JsonElement id : cls.getAsJsonArray("student_ids")) {
                    needed += Institute.text(user(id.getAsInt()), "img_url").isEmpty() ? 1 : 0;
                }
                JsonArray row = new JsonArray();
                row.add(cls.get("class_id").getAsInt());
                row.add(cls.get("class_name").getAsString());
                row.add(Institute.text(user(cls.get("tutor_id").getAsInt()), "name"));
                row.add(needed);
                rows.add(row);
            }
        }
        return Institute.answer("classes", rows);
    }

    /** "users": the class's students. */
    private JsonObject classUsers(JsonObject admin, String orgId, String classId) {
        for (JsonElement element : institute.data().getAsJsonObject("attendance").getAsJsonArray("classes")) {
            JsonObject cls = element.getAsJsonObject();
            if (cls.get("class_id").getAsString().equals(classId) && cls.get("organization_id").getAsString().equals(orgId)) {
                JsonArray rows = new JsonArray();
                for (JsonElement id : cls.getAsJsonArray("student_ids")) {
                    rows.add(row(user(id.getAsInt())));
                }
                return Institute.answer("users", rows);
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No class " + classId + " in this organization");
    }

    /** [id, name, picture URL, contact number], as the app's ClassUsersPkt reads a user. */
    private JsonArray row(JsonObject user) {
        JsonArray row = new JsonArray();
        row.add(Institute.userId(user));
        row.add(Institute.text(user, "name"));
        row.add(institute.siteUrls(new JsonPrimitive(Institute.text(user, "img_url"))));
        row.add(Institute.text(user, "contact_number"));
        return row;
    }

    // ---- who may see and change whom ----

    /** The user's role number in the organization (a member of it). */
    private static int role(JsonObject user, String orgId) {
        for (JsonElement membership : user.getAsJsonArray("memberships")) {
            if (membership.getAsJsonObject().get("organization_id").getAsString().equals(orgId)) {
                return java.util.Arrays.asList(ROLES).indexOf(membership.getAsJsonObject().get("role").getAsString());
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "The user is not in this organization");
    }

    /** The signed-in user, refused unless the organization's admin. */
    private static JsonObject admin(JsonObject user, String orgId) {
        if (role(user, orgId) != 2) {
            throw new ApiError(403, ApiError.NOT_A_MEMBER, "Only the organization's admin can do this");
        }
        return user;
    }

    /** Another member of the organization, for its admin. */
    private JsonObject managed(JsonObject user, String orgId, String userId) {
        admin(user, orgId);
        JsonObject member = user(Integer.parseInt(userId));
        role(member, orgId);
        return member;
    }

    /** The user asked for: oneself, or (for the admin) a member of the organization. */
    private JsonObject visible(JsonObject user, String orgId, String userId) {
        if (userId == null || !userId.matches("\\d+")) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "user_id must be a number");
        }
        return Integer.parseInt(userId) == Institute.userId(user) ? user : managed(user, orgId, userId);
    }

    private List<JsonObject> members(String orgId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement element : institute.data().getAsJsonArray("users")) {
            for (JsonElement membership : element.getAsJsonObject().getAsJsonArray("memberships")) {
                if (membership.getAsJsonObject().get("organization_id").getAsString().equals(orgId)) {
                    members.add(element.getAsJsonObject());
                }
            }
        }
        return members;
    }

    private JsonObject user(int userId) {
        for (JsonElement element : institute.data().getAsJsonArray("users")) {
            if (Institute.userId(element.getAsJsonObject()) == userId) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No user " + userId);
    }

    /** Serves an uploaded picture (GET /portal/pictures/..); true if it did. */
    boolean servePicture(HttpExchange exchange) throws IOException {
        byte[] bytes = pictures.get(exchange.getRequestURI().getPath());
        if (bytes == null || !exchange.getRequestMethod().equals("GET")) {
            return false;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }
}
