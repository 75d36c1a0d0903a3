package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the institute server (test side): accounts made and recovered without a password,
 * from the data file's users, states, exams and social_accounts (the people Google and Facebook
 * vouch for, by the token they hand the app) and from what the app posts: sign-up with or without
 * an OTP, social sign-in, verifying a number, extra student info, forgot and reset password. The
 * OTPs it makes are kept per contact number (there is no SMS; tests read them with otpSentTo).
 */
final class Accounts {

    /** Codes the app maps: number already registered, no student found, email taken, wrong OTP, bad referral code. */
    static final int ALREADY_REGISTERED = 10011, NO_STUDENT = 10004, EMAIL_TAKEN = 12001,
            WRONG_OTP = 16009, BAD_REFERRAL = 27004;

    private final Institute institute;
    /** Contact number to the sign-up / verification OTP sent to it. */
    private final Map<String, String> signUpOtps = new HashMap<>();
    /** Contact number to {OTP, user id} of the password reset asked for it. */
    private final Map<String, String[]> resetOtps = new HashMap<>();
    /** Contact number to the OTP last sent to it, of either kind. */
    private final Map<String, String> lastSent = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Institute institute) {
        this.institute = institute;
    }

    boolean answers(String call) {
        return call.matches("user/otp|otp/verify|student/search|student/signup|user/signup|socialsignin|meta/states/new"
                + "|klassroom/meta/exams|user/extrainfo|forgotpassword/otp|resetpassword/otp");
    }

    JsonObject answer(HttpExchange exchange, String call, Map<String, String> query, String apiKey, String orgId) throws IOException {
        if (call.equals("student/search") || call.startsWith("meta/") || call.startsWith("klassroom/")) {
            BackendStandIn.method(exchange, "GET");
        }
        String form = call.equals("student/search") || call.startsWith("meta/") || call.startsWith("klassroom/")
                ? null : BackendStandIn.form(exchange);
        synchronized (institute) {
            switch (call) {
                case "user/otp":
                    return sendSignUpOtp(Institute.request(form));
                case "otp/verify":
                    return verifyNumber(institute.signedIn(apiKey, orgId), Institute.request(form));
                case "student/search":
                    return studentSearch(query.get("student_mobile_number"));
                case "student/signup":
                    return signUp(Institute.request(form), true);
                case "user/signup":
                    return signUp(Institute.request(form), false);
                case "socialsignin":
                    return socialSignIn(Institute.request(form));
                case "meta/states/new":
                    return Institute.answer("states", institute.data("states").deepCopy());
                case "klassroom/meta/exams":
                    institute.signedIn(apiKey, orgId);
                    institution(query.get("institution_id"));
                    return Institute.answer("exams", institute.data("exams").deepCopy());
                case "user/extrainfo":
                    return extraInfo(institute.signedIn(apiKey, orgId), Institute.request(form));
                case "forgotpassword/otp":
                    return sendResetOtp(Institute.request(form));
                default:
                    return resetPassword(Institute.request(form));
            }
        }
    }

    /** The OTP last sent to the contact number (sign-up, verification or reset), or null. */
    String otpSentTo(String contactNo) {
        synchronized (institute) {
            return lastSent.get(digits(contactNo));
        }
    }

    /** The extra info (user/extrainfo) the user saved, or null. */
    String extraInfo(int userId) {
        synchronized (institute) {
            JsonElement info = user(userId).get("extra_info");
            return info == null ? null : info.toString();
        }
    }

    // ---- user/otp, otp/verify, student/search ----

    /**
     * {contact_number, institution_id}: a number no verified account holds gets a new OTP, kept
     * for sign-up or for verifying it; a verified account's number is already registered.
     */
    private JsonObject sendSignUpOtp(JsonObject request) {
        institution(Institute.text(request, "institution_id"));
        String contact = contact(request, "contact_number");
        for (JsonObject user : withContact(contact)) {
            if (user.get("number_verified").getAsInt() == 1) {
                throw new ApiError(409, ALREADY_REGISTERED, "This number is already registered");
            }
        }
        signUpOtps.put(contact, send(contact));
        return Institute.done("OTP sent to " + contact);
    }

    /** {contact_number, email, otp} of the signed-in user: the OTP sent to the number makes it the user's, verified. */
    private JsonObject verifyNumber(JsonObject user, JsonObject request) {
        String contact = contact(request, "contact_number");
        checkOtp(signUpOtps.get(contact), request);
        signUpOtps.remove(contact);
        user.addProperty("contact_number", contact);
        user.addProperty("number_verified", 1);
        return Institute.done("Mobile number verified");
    }

    /** A student with this mobile number: found (200) or 404 with code 10004. */
    private JsonObject studentSearch(String number) {
        for (JsonObject user : withContact(digits(number))) {
            if (hasRole(user, "student")) {
                JsonObject student = new JsonObject();
                student.addProperty("user_id", Institute.userId(user));
                return Institute.answer("student", student);
            }
        }
        throw new ApiError(404, NO_STUDENT, "No student is registered with this mobile number");
    }

    // ---- student/signup, user/signup, socialsignin ----

    /**
     * A new student from {name, contact_number, password, email, referral_code, state,
     * institute_id[, otp]}: with an OTP (student/signup) the number's OTP must fit and the number
     * is then verified; without (user/signup) it is not. Answers the new session as "user".
     */
    private JsonObject signUp(JsonObject request, boolean withOtp) {
        institution(Institute.text(request, "institute_id"));
        String contact = contact(request, "contact_number");
        String name = Institute.text(request, "name").trim();
        String password = Institute.text(request, "password");
        String email = Institute.text(request, "email").trim();
        if (name.isEmpty() || password.isEmpty()) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "name and password are required");
        }
        if (withOtp) {
            checkOtp(signUpOtps.get(contact), request);
        }
        for (JsonObject user : withContact(contact)) {
            if (withOtp ? user.get("number_verified").getAsInt() == 1 : hasRole(user, "student")) {
                throw new ApiError(409, ALREADY_REGISTERED, "This number is already registered");
            }
        }
        if (!email.isEmpty() && byEmail(email) != null) {
            throw new ApiError(409, EMAIL_TAKEN, "This email is already taken");
        }
        String referral = Institute.text(request, "referral_code").trim();
        if (!referral.isEmpty() && byReferralCode(referral) == null) {
            throw new ApiError(400, BAD_REFERRAL, "Invalid referral code");
        }
        signUpOtps.remove(contact);
        JsonObject user = newStudent(name, contact, email, withOtp ? 1 : 0);
        user.addProperty("password", password);
        user.addProperty("state", Institute.text(request, "state"));
        return session(user);
    }

    /**
     * {institute_id, id_token | facebook_token}: the person the token stands for (social_accounts)
     * signs in to the account with their email, or to a new student account without a number.
     */
    private JsonObject socialSignIn(JsonObject request) {
        institution(Institute.text(request, "institute_id"));
        String provider = request.has("id_token") ? "google" : "facebook";
        String token = Institute.text(request, provider.equals("google") ? "id_token" : "facebook_token");
        JsonObject person = null;
        for (JsonElement element : institute.data().getAsJsonArray("social_accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("provider").getAsString().equals(provider) && account.get("token").getAsString().equals(token)) {
                person = account;
            }
        }
        if (token.isEmpty() || person == null) {
            throw new ApiError(401, 401, "The " + provider + " sign-in could not be verified");
        }
        JsonObject user = byEmail(person.get("email").getAsString());
        if (user == null) {
            user = newStudent(person.get("name").getAsString(), "", person.get("email").getAsString(), 0);
            user.addProperty("password", "");
        }
        return session(user);
    }

    // ---- user/extrainfo ----

    /** Keeps the student's {exam_id, birthday, passing years, streams}; the birthday becomes the user's. */
    private JsonObject extraInfo(JsonObject user, JsonObject request) {
        int examId = Institute.number(request, "exam_id");
        boolean known = false;
        for (JsonElement exam : institute.data().getAsJsonArray("exams")) {
            known |= exam.getAsJsonObject().get("exam_id").getAsInt() == examId;
        }
        if (!known) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "No such exam: " + examId);
        }
        user.addProperty("birthday", request.get("birthday").getAsLong());
        user.add("extra_info", request.deepCopy());
        return Institute.done("Details saved");
    }

    // ---- forgotpassword/otp, resetpassword/otp ----

    /**
     * {contact_number} or, after choosing, {username (the number), user_id}: an OTP for the one
     * account with that number; several accounts and none chosen: the list to choose from.
     */
    private JsonObject sendResetOtp(JsonObject request) {
        String contact = digits(Institute.text(request, request.has("contact_number") ? "contact_number" : "username"));
        List<JsonObject> accounts = withContact(contact);
        if (contact.isEmpty() || accounts.isEmpty()) {
            throw new ApiError(404, NO_STUDENT, "No account is registered with this mobile number");
        }
        JsonObject account = accounts.size() == 1 && !request.has("user_id") ? accounts.get(0) : null;
        if (request.has("user_id")) {
            for (JsonObject user : accounts) {
                if (Institute.userId(user) == Institute.number(request, "user_id")) {
                    account = user;
                }
            }
            if (account == null) {
                throw new ApiError(400, ApiError.BAD_REQUEST, "The chosen account does not have this number");
            }
        }
        if (account == null) {
            return Institute.accountChoice(accounts);
        }
        resetOtps.put(contact, new String[]{send(contact), String.valueOf(Institute.userId(account))});
        return Institute.done("OTP sent to " + contact);
    }

    /** {otp, contact_number, password, confirm_password}: the account the OTP was sent for gets the password and a session. */
    private JsonObject resetPassword(JsonObject request) {
        String contact = contact(request, "contact_number");
        String[] pending = resetOtps.get(contact);
        checkOtp(pending == null ? null : pending[0], request);
        String password = Institute.text(request, "password");
        if (password.isEmpty() || !password.equals(Institute.text(request, "confirm_password"))) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "The passwords do not match");
        }
        resetOtps.remove(contact);
        JsonObject user = user(Integer.parseInt(pending[1]));
        user.addProperty("password", password);
        return session(user);
    }

    // ---- helpers ----

    private String send(String contact) {
        // Six digits without a leading zero: the app sends the OTP as a number
        String otp = String.valueOf(100000 + random.nextInt(900000));
        lastSent.put(contact, otp);
        return otp;
    }

    private static void checkOtp(String sent, JsonObject request) {
        if (sent == null || !sent.equals(Institute.text(request, "otp").trim())) {
            throw new ApiError(400, WRONG_OTP, "Invalid OTP, please try again");
        }
    }

    /** Refuses an institution id that is not the institute's. */
    private void institution(String id) {
        if (id == null || !id.equals(institute.data("institution").getAsJsonObject().get("institution_id").getAsString())) {
            throw new ApiError(404, ApiError.UNKNOWN_INSTITUTION, "No institution has the id " + id);
        }
    }

    /** The request's 10-digit number, refused otherwise. */
    private static String contact(JsonObject request, String key) {
        String contact = digits(Institute.text(request, key));
        if (contact.length() != 10) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "Please enter a valid mobile number");
        }
        return contact;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /** A new student of the institute's first organization, added to the users. */
    private JsonObject newStudent(String name, String contact, String email, int numberVerified) {
        JsonArray users = institute.data().getAsJsonArray("users");
        int userId = 0;
        for (JsonElement user : users) {
            userId = Math.max(userId, Institute.userId(user.getAsJsonObject()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", ++userId);
        user.addProperty("name", name);
        user.addProperty("username", contact.isEmpty() ? email : contact);
        user.addProperty("email", email);
        user.addProperty("contact_number", contact);
        user.addProperty("number_verified", numberVerified);
        user.addProperty("birthday", 0);
        user.addProperty("language", "en");
        user.addProperty("country", "India");
        user.addProperty("img_url", "");
        user.addProperty("course_onboarding", 0);
        user.addProperty("custom_form_filled", 0);
        JsonObject membership = new JsonObject();
        membership.add("organization_id", institute.data().getAsJsonArray("organizations").get(0).getAsJsonObject().get("organization_id"));
        membership.addProperty("role", "student");
        JsonArray memberships = new JsonArray();
        memberships.add(membership);
        user.add("memberships", memberships);
        user.add("package_ids", new JsonArray());
        user.add("removed_class_ids", new JsonArray());
        users.add(user);
        return user;
    }

    /** A new session of the user: "user": {apikey, user_id, username, role}. */
    private JsonObject session(JsonObject user) {
        JsonObject signedUp = new JsonObject();
        signedUp.addProperty("apikey", institute.openSession(user));
        signedUp.addProperty("user_id", Institute.userId(user));
        signedUp.addProperty("username", user.get("username").getAsString());
        signedUp.addProperty("role", user.getAsJsonArray("memberships").get(0).getAsJsonObject().get("role").getAsString());
        return Institute.answer("user", signedUp);
    }

    private List<JsonObject> withContact(String contact) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement user : institute.data().getAsJsonArray("users")) {
            if (!contact.isEmpty() && digits(user.getAsJsonObject().get("contact_number").getAsString()).equals(contact)) {
                users.add(user.getAsJsonObject());
            }
        }
        return users;
    }

    private JsonObject byEmail(String email) {
        for (JsonElement user : institute.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byReferralCode(String code) {
        for (JsonElement user : institute.data().getAsJsonArray("users")) {
            JsonElement own = user.getAsJsonObject().get("referral_code");
            if (own != null && own.getAsString().equalsIgnoreCase(code)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(int userId) {
        for (JsonElement user : institute.data().getAsJsonArray("users")) {
            if (Institute.userId(user.getAsJsonObject()) == userId) {
                return user.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no user " + userId);
    }

    private static boolean hasRole(JsonObject user, String role) {
        for (JsonElement membership : user.getAsJsonArray("memberships")) {
            if (membership.getAsJsonObject().get("role").getAsString().equals(role)) {
                return true;
            }
        }
        return false;
    }
}
