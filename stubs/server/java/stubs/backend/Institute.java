package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the institute server (test side): one institute read from its data file
 * (stubs/server/institute.json), what the app has posted since the start (sessions, clear-session
 * OTPs, push ids), and the answers computed from both. Every answer is a JSON object; a refused
 * call throws ApiError.
 */
final class Institute {

    /** The user fields usermeta answers, as the app's UserData reads them. */
    private static final String[] USER_FIELDS = {"user_id", "name", "username", "email", "contact_number",
            "number_verified", "birthday", "language", "country", "img_url", "course_onboarding",
            "custom_form_filled"};

    private final JsonObject data;
    /** Session key (the APIKEY header) to user id; one session per user at most. */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Contact number (its digits) to the clear-session OTP last sent to it. */
    private final Map<String, String> otps = new HashMap<>();
    /** User id to the push details it posted (user/fcmid). */
    private final Map<Integer, JsonObject> pushIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** http://127.0.0.1:PORT, put before the data file's site paths ("/portal/..."). */
    private String root = "";

    private Institute(JsonObject data) {
        this.data = data;
    }

    static Institute load(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new Institute(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The data file's content, for the other answer classes of the stand-in. */
    JsonObject data() {
        return data;
    }

    synchronized void setRoot(String root) {
        this.root = root;
    }

    /** The user of the session key, refused unless a member of the organization (for the other answer classes). */
    synchronized JsonObject signedIn(String apiKey, String orgId) {
        JsonObject user = sessionUser(apiKey);
        memberOf(user, orgId);
        return user;
    }

    /** A top-level entry of the data file (for the other answer classes). */
    synchronized JsonElement data(String key) {
        return data.get(key);
    }

    // ---- institute/profile, app/android/version ----

    /** The institute's profile settings (SupportPkt "payload") for its portal name. */
    synchronized JsonObject profile(String portalName) {
        JsonObject institution = data.getAsJsonObject("institution");
        if (portalName == null || portalName.isEmpty()) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "portal_name is required");
        }
        if (!portalName.equals(institution.get("portal_name").getAsString())) {
            throw new ApiError(404, ApiError.UNKNOWN_PORTAL, "No institute has the portal " + portalName);
        }
        JsonObject payload = (JsonObject) siteUrls(data.getAsJsonObject("profile").deepCopy());
        payload.addProperty("institutionId", institution.get("institution_id").getAsInt());
        return answer("payload", payload);
    }

    /** The Android app version (VersionPkt "payload") the institute publishes. */
    synchronized JsonObject androidVersion(String institutionId) {
        if (institutionId == null || !institutionId.matches("-?\\d+")) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "institution_id must be a number");
        }
        if (Integer.parseInt(institutionId) != data.getAsJsonObject("institution").get("institution_id").getAsInt()) {
            throw new ApiError(404, ApiError.UNKNOWN_INSTITUTION, "No institution has the id " + institutionId);
        }
        return answer("payload", data.getAsJsonObject("android_app").deepCopy());
    }

    /** The institute publishes a new Android app version (the store's side of an update). */
    synchronized void publishAppVersion(int version, int isForceUpdate) {
        data.getAsJsonObject("android_app").addProperty("version", version);
        data.getAsJsonObject("android_app").addProperty("is_force_update", isForceUpdate);
    }

    // ---- login, user/usermeta, user/logout, user/fcmid ----

    /**
     * Signs in with {username, password, persistent_login[, user_id]}. The username may be the
     * user name, the email or the contact number. When the credentials fit several accounts and no
     * user_id picks one, the answer lists them ("payload": {"users": [[id, name, email, contact,
     * username], ..]}); otherwise it opens a session and answers "user": {"apikey"}.
     */
    synchronized JsonObject login(String jsonString) {
        JsonObject request = request(jsonString);
        String username = text(request, "username");
        String password = text(request, "password");
        if (username.isEmpty() || password.isEmpty()) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "Please enter your username and password");
        }
        List<JsonObject> named = new ArrayList<>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (isNamedBy(user.getAsJsonObject(), username.trim())) {
                named.add(user.getAsJsonObject());
            }
        }
        if (named.isEmpty()) {
            throw new ApiError(404, ApiError.UNKNOWN_USER, "No account found for " + username);
        }
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonObject user : named) {
            if (user.get("password").getAsString().equals(password)) {
                accounts.add(user);
            }
        }
        if (accounts.isEmpty()) {
            throw new ApiError(401, ApiError.WRONG_PASSWORD, "Incorrect password, please try again");
        }

        JsonObject account = null;
        if (request.has("user_id")) {
            int userId = number(request, "user_id");
            for (JsonObject user : accounts) {
                if (userId(user) == userId) {
                    account = user;
                }
            }
            if (account == null) {
                throw new ApiError(400, ApiError.BAD_REQUEST, "The chosen account does not match these credentials");
            }
        } else if (accounts.size() > 1) {
            return accountChoice(accounts);
        } else {
            account = accounts.get(0);
        }

        if (sessions.containsValue(userId(account))) {
            throw new ApiError(409, ApiError.ACTIVE_SESSION,
                    "This account is signed in on another device. Please clear your active sessions to continue.");
        }
        String apiKey = newKey();
        sessions.put(apiKey, userId(account));
        JsonObject loginData = new JsonObject();
        loginData.addProperty("apikey", apiKey);
        return answer("user", loginData);
    }

    /** A new session of the user (for the other answer classes); refused while the account has one. */
    synchronized String openSession(JsonObject user) {
        if (sessions.containsValue(userId(user))) {
            throw new ApiError(409, ApiError.ACTIVE_SESSION,
                    "This account is signed in on another device. Please clear your active sessions to continue.");
        }
        String apiKey = newKey();
        sessions.put(apiKey, userId(user));
        return apiKey;
    }

    /**
     * The signed-in user (UserMetaPkt): the user's details with "org_data" (each organization the
     * user belongs to, with the role there), the push "channels" (the user's own and one per
     * organization and role), "num_packages" (packages the user has) and
     * "delete_offline_class_ids" (classes the user has left, whose downloads go).
     */
    synchronized JsonObject userMeta(String apiKey) {
        JsonObject user = sessionUser(apiKey);
        JsonObject meta = new JsonObject();
        for (String field : USER_FIELDS) {
            if (user.has(field)) {
                meta.add(field, siteUrls(user.get(field).deepCopy()));
            }
        }
        JsonArray orgData = new JsonArray();
        JsonArray channels = new JsonArray();
        channels.add("user_" + userId(user));
        for (JsonElement element : user.getAsJsonArray("memberships")) {
            JsonObject membership = element.getAsJsonObject();
            JsonObject org = organization(membership.get("organization_id").getAsInt()).deepCopy();
            String role = membership.get("role").getAsString();
            org.addProperty("role", role);
            orgData.add(org);
            channels.add("org_" + org.get("organization_id").getAsInt() + "_" + role);
        }
        meta.add("org_data", orgData);

        JsonObject answer = answer("user", meta);
        answer.add("channels", channels);
        answer.addProperty("num_packages", user.getAsJsonArray("package_ids").size());
        answer.add("delete_offline_class_ids", user.getAsJsonArray("removed_class_ids").deepCopy());
        return answer;
    }

    /** Ends the session of the key. */
    synchronized JsonObject logout(String apiKey) {
        sessionUser(apiKey);
        sessions.remove(apiKey);
        return done("Logged out");
    }

    /** Keeps the push id {user_id, fcm_id, unique_id} of the signed-in user. */
    synchronized JsonObject fcmId(String apiKey, String orgId, String jsonString) {
        JsonObject user = sessionUser(apiKey);
        memberOf(user, orgId);
        JsonObject request = request(jsonString);
        if (request.has("user_id") && number(request, "user_id") != userId(user)) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "user_id is not the signed-in user");
        }
        if (text(request, "fcm_id").isEmpty()) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "fcm_id is required");
        }
        JsonObject pushId = new JsonObject();
        pushId.addProperty("fcm_id", text(request, "fcm_id"));
        pushId.addProperty("unique_id", text(request, "unique_id"));
        pushIds.put(userId(user), pushId);
        return done("Device registered");
    }

    /** The push id last posted by the user, or null. */
    synchronized String pushId(int userId) {
        JsonObject pushId = pushIds.get(userId);
        return pushId == null ? null : pushId.get("fcm_id").getAsString();
    }

    // ---- user/clearsession/otp, user/clearsession/verify ----

    /** Makes and keeps a new OTP for {contact_number}, a number some account has. */
    synchronized JsonObject clearSessionOtp(String jsonString) {
        String contact = digits(text(request(jsonString), "contact_number"));
        if (contact.length() != 10) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "Please enter a valid mobile number");
        }
        if (usersWithContact(contact).isEmpty()) {
            throw new ApiError(404, ApiError.UNKNOWN_CONTACT, "No account is registered with this mobile number");
        }
        otps.put(contact, String.format("%06d", random.nextInt(1000000)));
        return done("OTP sent to " + contact);
    }

    /**
     * Checks {otp, contact_number} against the OTP last sent to that number; when it fits, ends
     * every session of the accounts with that number and uses up the OTP.
     */
    synchronized JsonObject verifyClearSessionOtp(String jsonString) {
        JsonObject request = request(jsonString);
        String contact = digits(text(request, "contact_number"));
        String otp = text(request, "otp").trim();
        if (contact.isEmpty() || otp.isEmpty()) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "contact_number and otp are required");
        }
        if (!otp.equals(otps.get(contact))) {
            throw new ApiError(400, ApiError.INVALID_OTP, "Invalid OTP, please try again");
        }
        otps.remove(contact);
        List<Integer> userIds = new ArrayList<>();
        for (JsonObject user : usersWithContact(contact)) {
            userIds.add(userId(user));
        }
        int cleared = 0;
        for (Iterator<Integer> it = sessions.values().iterator(); it.hasNext(); ) {
            if (userIds.contains(it.next())) {
                it.remove();
                cleared++;
            }
        }
        return done("Cleared " + cleared + " active session(s)");
    }

    /** The clear-session OTP waiting for the contact number, or null. */
    synchronized String lastOtp(String contactNo) {
        return otps.get(digits(contactNo));
    }

    // ---- helpers ----

    /** {"code": 200, "message": message}. */
    static JsonObject done(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", message);
        return answer;
    }

    /** {"code": 200, "message": "Success", key: value}. */
    /** The account chooser's answer: `payload` {`users`: [[id, name, email, contact, user name], ..]}. */
    static JsonObject accountChoice(List<JsonObject> accounts) {
        JsonArray users = new JsonArray();
        for (JsonObject user : accounts) {
            JsonArray row = new JsonArray();
            row.add(userId(user));
            row.add(user.get("name").getAsString());
            row.add(user.get("email").getAsString());
            row.add(user.get("contact_number").getAsString());
            row.add(user.get("username").getAsString());
            users.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("users", users);
        return answer("payload", payload);
    }

    static JsonObject answer(String key, JsonElement value) {
        JsonObject answer = done("Success");
        answer.add(key, value);
        return answer;
    }

    /** The JSONString field as a JSON object. */
    static JsonObject request(String jsonString) {
        if (jsonString == null) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "JSONString is required");
        }
        try {
            return JsonParser.parseString(jsonString).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "JSONString is not a JSON object");
        }
    }

    static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject request, String key) {
        try {
            return request.get(key).getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(400, ApiError.BAD_REQUEST, key + " must be a number");
        }
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    static int userId(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    /** Whether the user is known by this name: user name or email (any case), or contact number. */
    private static boolean isNamedBy(JsonObject user, String name) {
        if (user.get("username").getAsString().equalsIgnoreCase(name)) {
            return true;
        }
        String email = user.get("email").getAsString();
        if (!email.isEmpty() && email.equalsIgnoreCase(name)) {
            return true;
        }
        String contact = digits(user.get("contact_number").getAsString());
        return name.matches("[+\\d\\s-]+") && !contact.isEmpty() && digits(name).endsWith(contact);
    }

    JsonObject sessionUser(String apiKey) {
        Integer userId = apiKey == null ? null : sessions.get(apiKey);
        if (userId == null) {
            throw new ApiError(401, ApiError.INVALID_SESSION, "Your session has expired, please login again");
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (userId(user.getAsJsonObject()) == userId) {
                return user.getAsJsonObject();
            }
        }
        throw new IllegalStateException("session of a user not in the data file: " + userId);
    }

    /** Refuses an ORGID the user is no member of. */
    void memberOf(JsonObject user, String orgId) {
        for (JsonElement membership : user.getAsJsonArray("memberships")) {
            if (membership.getAsJsonObject().get("organization_id").getAsString().equals(orgId)) {
                return;
            }
        }
        throw new ApiError(403, ApiError.NOT_A_MEMBER, "The account is not a member of organization " + orgId);
    }

    private JsonObject organization(int organizationId) {
        for (JsonElement org : data.getAsJsonArray("organizations")) {
            if (org.getAsJsonObject().get("organization_id").getAsInt() == organizationId) {
                return org.getAsJsonObject();
            }
        }
        throw new IllegalStateException("organization not in the data file: " + organizationId);
    }

    private List<JsonObject> usersWithContact(String contactDigits) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (digits(user.getAsJsonObject().get("contact_number").getAsString()).equals(contactDigits)) {
                users.add(user.getAsJsonObject());
            }
        }
        return users;
    }

    private String newKey() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        return key.toString();
    }

    /** Makes the data file's site paths ("/portal/..") full URLs of this server, throughout. */
    JsonElement siteUrls(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(siteUrls(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, siteUrls(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(root + element.getAsString());
        }
        return element;
    }
}
