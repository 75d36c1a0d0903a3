package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in of the institute server (test side): its course store, read from the data file's
 * "store" key (streams, bundles with prices, courses with their curriculum, fee templates,
 * bookings with their payment parts, the Paytm merchant settings), with the bookings made since
 * the start. Answers the store's RallavexAPI calls, and gives tests what the store's server pages
 * would hand the app (the catalogue of fetch-courses.php, a gateway order of the purchase pages).
 * Nothing is ever paid here: a part turns paid only when paytm/response brings a successful
 * transaction of its order and amount, which only a test's own Paytm answer can make.
 */
final class Store {

    /** The enrollforfree error code when the student already has the bundle (the app checks it). */
    static final int ALREADY_ENROLLED = 20003;
    static final String PENDING = "pending", SUCCESSFUL = "successful";
    /** Payment states the app reads (Constants PAYMENT_PENDING, PAYMENT_SUCCESSFUL). */
    private static final int STATUS_PENDING = 2, STATUS_SUCCESSFUL = 3;

    private final Institute institute;
    private final JsonObject store;
    /** Bookings of the data file and those made since the start. */
    private final JsonArray bookings;
    private int nextPaymentId;

    Store(Institute institute) {
        this.institute = institute;
        this.store = institute.data().getAsJsonObject("store");
        this.bookings = store.getAsJsonArray("bookings");
        int max = 0;
        for (JsonElement booking : bookings) {
            max = Math.max(max, booking.getAsJsonObject().get("payment_id").getAsInt());
        }
        nextPaymentId = max + 1;
    }

    // ---- what tests change and what the store's server pages would hand the app ----

    /** Sets one profile setting (e.g. show_courses), as the institute's admin would. */
    void setProfile(String key, JsonElement value) {
        synchronized (institute) {
            institute.data().getAsJsonObject("profile").add(key, value);
        }
    }

    /**
     * The catalogue the fetch-courses.php page hands displayCourses: which kinds of bundles exist,
     * the institute's organizations, and the streams, each with its bundles grouped by kind
     * ("courses", "live_courses", "test_series") and by organization id. The first entry of
     * "streams" stands for all streams and carries no bundles (the app skips it).
     */
    synchronized String coursesPage(int institutionId) {
        checkInstitution(institutionId);
        JsonObject page = new JsonObject();
        boolean[] has = new boolean[4];
        for (JsonElement element : store.getAsJsonArray("bundles")) {
            JsonObject bundle = element.getAsJsonObject();
            boolean online = bundle.get("is_online_package").getAsInt() == 1;
            boolean testSeries = Institute.text(bundle, "kind").equals("test_series");
            has[(online ? 0 : 2) + (testSeries ? 1 : 0)] = true;
        }
        page.addProperty("hasOnlineCourses", has[0]);
        page.addProperty("hasOnlineTestSeries", has[1]);
        page.addProperty("hasOfflineCourses", has[2]);
        page.addProperty("hasOfflineTestSeries", has[3]);
        JsonArray organizations = new JsonArray();
        for (JsonElement org : institute.data().getAsJsonArray("organizations")) {
            JsonObject item = new JsonObject();
            item.add("organization_id", org.getAsJsonObject().get("organization_id"));
            item.add("organization_name", org.getAsJsonObject().get("organization_name"));
            organizations.add(item);
        }
        page.add("organizations", organizations);

        JsonArray streams = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("is_public", 1);
        all.addProperty("resource_id", 0);
        all.addProperty("resource_name", "All");
        all.addProperty("is_active", 1);
        all.add("exams", new JsonArray());
        streams.add(all);
        for (JsonElement element : store.getAsJsonArray("streams")) {
            JsonObject stream = element.getAsJsonObject().deepCopy();
            JsonObject exam = new JsonObject();
            for (JsonElement b : store.getAsJsonArray("bundles")) {
                JsonObject bundle = b.getAsJsonObject();
                if (bundle.get("stream_id").getAsInt() != stream.get("resource_id").getAsInt()) {
                    continue;
                }
                String kind = Institute.text(bundle, "kind");
                if (!exam.has(kind)) {
                    exam.add(kind, new JsonObject());
                }
                String org = bundle.get("organization_id").getAsString();
                if (!exam.getAsJsonObject(kind).has(org)) {
                    exam.getAsJsonObject(kind).add(org, new JsonArray());
                }
                exam.getAsJsonObject(kind).getAsJsonArray(org).add(card(bundle));
            }
            JsonArray exams = new JsonArray();
            exams.add(exam);
            stream.add("exams", exams);
            streams.add(stream);
        }
        page.add("streams", streams);
        return page.toString();
    }

    /**
     * What a purchase page (a bundle's checkout, or a booking's pending part) hands the app for
     * the institute's gateway: it books the bundle for the signed-in user when not yet booked
     * (all parts pending, by the bundle's first fee template), and gives the order of the first
     * pending part with the booking's "payment_id" and the "part_id". Paytm (4) gets Paytm's
     * order fields with a checksum, Instamojo (2) a payment request with its page and redirect,
     * CCAvenue (5) the merchant's order with its redirect and cancel addresses, Razorpay (8) the
     * merchant's key id with an order in paise.
     */
    synchronized String purchasePage(String apiKey, int institutionBundleId, int gateway) {
        JsonObject user = institute.sessionUser(apiKey);
        JsonObject bundle = bundle(institutionBundleId);
        JsonObject booking = bookingOf(userId(user), bundle);
        if (booking == null) {
            booking = book(user, bundle, false);
        }
        return order(user, booking, gateway).toString();
    }

    /** As purchasePage, for the pending part of a booking the user has (the part-payment page). */
    synchronized String partPaymentPage(String apiKey, int paymentId, int gateway) {
        JsonObject user = institute.sessionUser(apiKey);
        return order(user, ownBooking(user, paymentId), gateway).toString();
    }

    /** Records a part of the booking paid, as a gateway's own report to the institute would. */
    synchronized void markPaid(int paymentId, int partId) {
        part(booking(paymentId), partId).addProperty("payment_status", SUCCESSFUL);
    }

    /** Whether the booking has a part still pending (tests read what the server recorded). */
    synchronized boolean isPending(int paymentId) {
        return PENDING.equals(status(booking(paymentId)));
    }

    // ---- RallavexAPI calls ----

    /** short/institution/organizations: the institution's organizations (InstitutionPkt). */
    synchronized JsonObject organizations(String institutionId) {
        checkInstitution(number(institutionId, "institution_id"));
        JsonArray list = new JsonArray();
        for (JsonElement org : institute.data().getAsJsonArray("organizations")) {
            JsonObject item = new JsonObject();
            item.add("institution_id", org.getAsJsonObject().get("institution_id"));
            item.add("organization_id", org.getAsJsonObject().get("organization_id"));
            item.add("organization_name", org.getAsJsonObject().get("organization_name"));
            list.add(item);
        }
        return Institute.answer("institution", list);
    }

    /** organization/bundles/{institution_bundle_id}: the bundle as BundleItem reads it. */
    synchronized JsonObject bundleDetails(String institutionBundleId) {
        JsonObject bundle = bundle(number(institutionBundleId, "institution_bundle_id"));
        JsonObject item = card(bundle);
        for (String key : new String[]{"bundle_id", "organization_id", "bundle_overview", "video_url", "status"}) {
            if (bundle.has(key)) {
                item.add(key, bundle.get(key));
            }
        }
        return Institute.answer("bundle", item);
    }

    /** public/tutor/courses/all/{institution_bundle_id}: the bundle's courses (CoursesPkt). */
    synchronized JsonObject courses(String institutionBundleId) {
        JsonObject bundle = bundle(number(institutionBundleId, "institution_bundle_id"));
        JsonArray list = new JsonArray();
        for (JsonElement id : bundle.getAsJsonArray("course_ids")) {
            JsonObject course = course(id.getAsInt());
            JsonObject item = new JsonObject();
            for (String key : new String[]{"course_id", "name", "description", "img_url"}) {
                item.add(key, course.get(key));
            }
            list.add(item);
        }
        return Institute.answer("courses", list);
    }

    /** public/tutor/class/curriculum/{course_id}: sections and materials of a course of the bundle. */
    synchronized JsonObject curriculum(String courseId, String institutionBundleId) {
        int id = number(courseId, "course_id");
        JsonObject bundle = bundle(number(institutionBundleId, "institution_bundle_id"));
        boolean inBundle = false;
        for (JsonElement courseOfBundle : bundle.getAsJsonArray("course_ids")) {
            inBundle |= courseOfBundle.getAsInt() == id;
        }
        if (!inBundle) {
            throw new ApiError(404, ApiError.NOT_FOUND, "Course " + id + " is not part of this bundle");
        }
        JsonObject course = course(id);
        JsonArray sections = course.getAsJsonArray("sections").deepCopy();
        int published = 0;
        for (JsonElement section : sections) {
            section.getAsJsonObject().addProperty("course_id", id);
            published += section.getAsJsonObject().getAsJsonArray("resources").size();
        }
        JsonObject curriculum = new JsonObject();
        curriculum.addProperty("course_id", id);
        curriculum.addProperty("published_count", published);
        curriculum.addProperty("sequential_viewing", 0);
        curriculum.add("resources", sections);
        return Institute.answer("course_curriculum", curriculum);
    }

    /** fees/templates: the fee templates (FeesTemplatePkt rows [id, name, description, instalments, start]). */
    synchronized JsonObject feeTemplates(String orgId) {
        organization(orgId);
        JsonArray templates = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("fee_templates")) {
            JsonObject template = element.getAsJsonObject();
            JsonArray row = new JsonArray();
            row.add(template.get("template_id"));
            row.add(template.get("name"));
            row.add(template.get("description"));
            row.add(template.get("num_instalments"));
            row.add(template.get("start"));
            templates.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("templates", templates);
        return Institute.answer("payload", payload);
    }

    /** institution/bookings: the signed-in user's bookings (BookingsItem). */
    synchronized JsonObject bookings(String apiKey, String orgId) {
        JsonObject user = institute.sessionUser(apiKey);
        organization(orgId);
        JsonArray list = new JsonArray();
        for (JsonElement element : bookings) {
            JsonObject booking = element.getAsJsonObject();
            if (booking.get("user_id").getAsInt() != userId(user)) {
                continue;
            }
            JsonObject bundle = bundle(booking.get("institution_bundle_id").getAsInt());
            JsonObject item = new JsonObject();
            item.add("payment_id", booking.get("payment_id"));
            item.addProperty("institution_id", institutionId());
            item.add("package_id", bundle.get("bundle_id"));
            item.add("package_name", bundle.get("bundle_name"));
            item.add("is_free_enrolment", booking.get("is_free_enrolment"));
            item.add("date_of_enrolment", booking.get("date_of_enrolment"));
            item.addProperty("payment_status", status(booking));
            item.addProperty("final_amount", total(booking));
            item.add("student_name", user.get("name"));
            item.add("student_email", user.get("email"));
            item.add("student_contact_number", user.get("contact_number"));
            list.add(item);
        }
        return Institute.answer("bookings", list);
    }

    /** institution/bookings/{id}: one booking of the signed-in user with its parts (TransactionSuccessPkt). */
    synchronized JsonObject booking(String apiKey, String orgId, String paymentId) {
        JsonObject user = institute.sessionUser(apiKey);
        organization(orgId);
        JsonObject booking = ownBooking(user, number(paymentId, "booking id"));
        JsonObject item = new JsonObject();
        item.add("package_name", bundle(booking.get("institution_bundle_id").getAsInt()).get("bundle_name"));
        item.addProperty("payment_status", status(booking));
        item.addProperty("total_amount", total(booking));
        item.add("part_details", booking.getAsJsonArray("parts").deepCopy());
        return Institute.answer("booking", item);
    }

    /** enrollforfree {organization_id, bundle_id}: a free preview booking (FreePreviewPkt "bundle"). */
    synchronized JsonObject enrollForFree(String apiKey, String orgId, String jsonString) {
        JsonObject user = institute.sessionUser(apiKey);
        organization(orgId);
        JsonObject request = Institute.request(jsonString);
        int bundleId = number(Institute.text(request, "bundle_id"), "bundle_id");
        JsonObject bundle = null;
        for (JsonElement element : store.getAsJsonArray("bundles")) {
            if (element.getAsJsonObject().get("bundle_id").getAsInt() == bundleId) {
                bundle = element.getAsJsonObject();
            }
        }
        if (bundle == null) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No bundle has the id " + bundleId);
        }
        if (bundle.get("free_preview_allowed").getAsInt() != 1) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "This course has no free preview");
        }
        if (bookingOf(userId(user), bundle) != null) {
            throw new ApiError(409, ALREADY_ENROLLED, "You are already enrolled in this course");
        }
        JsonObject booking = book(user, bundle, true);
        JsonObject enrolment = new JsonObject();
        enrolment.add("payment_id", booking.get("payment_id"));
        enrolment.add("enrollment_id", booking.get("payment_id"));
        JsonArray partIds = new JsonArray();
        for (JsonElement part : booking.getAsJsonArray("parts")) {
            partIds.add(part.getAsJsonObject().get("part_id"));
        }
        enrolment.add("part_ids", partIds);
        return Institute.answer("bundle", enrolment);
    }

    /**
     * paytm/response: Paytm's transaction answer as the app relays it. A part is recorded paid
     * only for STATUS TXN_SUCCESS of its own order with its amount; any other answer leaves it
     * pending. Answers how the payment stands (PaytmTransactionResponsePkt "payload").
     */
    synchronized JsonObject paytmResponse(String apiKey, String orgId, String jsonString) {
        JsonObject user = institute.sessionUser(apiKey);
        organization(orgId);
        JsonObject response = Institute.request(jsonString);
        String orderId = Institute.text(response, "ORDERID");
        String[] ids = orderId.split("_");
        if (ids.length != 3 || !ids[0].equals("ORDER")) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "Unknown order " + orderId);
        }
        JsonObject booking = ownBooking(user, number(ids[1], "order"));
        JsonObject part = part(booking, number(ids[2], "order"));
        boolean paid = Institute.text(response, "STATUS").equals("TXN_SUCCESS")
                && amount(Institute.text(response, "TXNAMOUNT")) == amount(part.get("final_amount").getAsString());
        if (paid) {
            part.addProperty("payment_status", SUCCESSFUL);
        }
        JsonObject payment = new JsonObject();
        payment.add("payment_id", booking.get("payment_id"));
        payment.addProperty("status", PENDING.equals(part.get("payment_status").getAsString()) ? STATUS_PENDING : STATUS_SUCCESSFUL);
        payment.add("part_id", part.get("part_id"));
        return Institute.answer("payload", payment);
    }

    /**
     * instamojo/status: whether Instamojo reports the payment paid. No Instamojo payment can be
     * made here, so every payment id is unknown to it.
     */
    synchronized JsonObject instamojoStatus(String apiKey, String orgId, String imPaymentId) {
        institute.sessionUser(apiKey);
        organization(orgId);
        throw new ApiError(404, ApiError.NOT_FOUND, "Instamojo has no payment " + imPaymentId);
    }

    // ---- helpers ----

    /** A bundle as the store's cards read it. */
    private static JsonObject card(JsonObject bundle) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"institution_bundle_id", "bundle_name", "bundle_description", "cost",
                "actual_cost", "is_online_package", "online_registration_allowed", "img_url",
                "free_preview_allowed", "fees_template_ids"}) {
            card.add(key, bundle.get(key).deepCopy());
        }
        return card;
    }

    /** A new booking: one part per instalment of the bundle's first fee template, none paid. */
    private JsonObject book(JsonObject user, JsonObject bundle, boolean freePreview) {
        JsonObject booking = new JsonObject();
        booking.addProperty("payment_id", nextPaymentId++);
        booking.add("user_id", user.get("user_id"));
        booking.add("institution_bundle_id", bundle.get("institution_bundle_id"));
        booking.addProperty("is_free_enrolment", freePreview ? 1 : 0);
        booking.addProperty("date_of_enrolment", java.time.LocalDate.now().toString());
        JsonArray parts = new JsonArray();
        if (freePreview) {
            JsonObject part = new JsonObject();
            part.addProperty("part_id", 1);
            part.addProperty("final_amount", "0");
            part.addProperty("payment_status", SUCCESSFUL);
            parts.add(part);
        } else {
            int instalments = template(bundle.getAsJsonArray("fees_template_ids").get(0).getAsInt())
                    .get("num_instalments").getAsInt();
            long cost = amount(bundle.get("cost").getAsString());
            for (int i = 1; i <= instalments; i++) {
                JsonObject part = new JsonObject();
                part.addProperty("part_id", i);
                long share = cost / instalments + (i == instalments ? cost % instalments : 0);
                part.addProperty("final_amount", rupees(share));
                part.addProperty("payment_status", PENDING);
                parts.add(part);
            }
        }
        booking.add("parts", parts);
        bookings.add(booking);
        return booking;
    }

    /** The gateway order of the first pending part of the booking; "" when nothing is pending. */
    private JsonElement order(JsonObject user, JsonObject booking, int gateway) {
        JsonObject pending = null;
        for (JsonElement part : booking.getAsJsonArray("parts")) {
            if (pending == null && PENDING.equals(part.getAsJsonObject().get("payment_status").getAsString())) {
                pending = part.getAsJsonObject();
            }
        }
        if (pending == null) {
            return new JsonPrimitive("");
        }
        String orderId = "ORDER_" + booking.get("payment_id").getAsInt() + "_" + pending.get("part_id").getAsInt();
        String amount = pending.get("final_amount").getAsString();
        JsonObject order = new JsonObject();
        if (gateway == 4) {
            JsonObject paytm = store.getAsJsonObject("paytm");
            order.add("MID", paytm.get("MID"));
            order.addProperty("ORDER_ID", orderId);
            order.addProperty("CUST_ID", "CUST_" + userId(user));
            order.add("INDUSTRY_TYPE_ID", paytm.get("INDUSTRY_TYPE_ID"));
            order.add("CHANNEL_ID", paytm.get("CHANNEL_ID"));
            order.addProperty("TXN_AMOUNT", amount);
            order.add("WEBSITE", paytm.get("WEBSITE"));
            order.addProperty("CALLBACK_URL", paytm.get("CALLBACK_URL").getAsString() + "?ORDER_ID=" + orderId);
            order.add("EMAIL", user.get("email"));
            order.add("MOBILE_NO", user.get("contact_number"));
            // The CHECKSUMHASH made here is a plain SHA-256 hex digest of the merchant key, order
            // id and amount joined by bars, unlike Paytm's own checksum utility, which adds a
            // random salt to the hashed text and encrypts the result with the merchant key.
            order.addProperty("CHECKSUMHASH", checksum(paytm.get("MERCHANT_KEY").getAsString() + "|" + orderId + "|" + amount));
        } else if (gateway == 2) {
            order.addProperty("id", orderId);
            order.addProperty("amount", amount);
            order.addProperty("longurl", "https://www.instamojo.com/@sahyadri/" + orderId + "/");
            order.addProperty("redirect_url", store.getAsJsonObject("instamojo").get("redirect_url").getAsString());
        } else if (gateway == 5) {
            JsonObject ccAvenue = store.getAsJsonObject("ccavenue");
            for (String key : new String[]{"merchant_id", "access_code", "transaction_url", "redirect_url", "cancel_url"}) {
                order.add(key, ccAvenue.get(key));
            }
            order.addProperty("order_id", orderId);
            order.addProperty("amount", amount);
            order.addProperty("currency", "INR");
        } else if (gateway == 8) {
            order.add("key", store.getAsJsonObject("razorpay").get("key"));
            order.addProperty("razorpay_order_id", "order_" + orderId);
            order.addProperty("amount", String.valueOf(amount(amount)));
            order.addProperty("currency", "INR");
        } else {
            throw new ApiError(400, ApiError.BAD_REQUEST, "The institute has no gateway " + gateway + " set up");
        }
        order.add("payment_id", booking.get("payment_id"));
        order.add("part_id", pending.get("part_id"));
        return order;
    }

    private static String checksum(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "pending" while a part is unpaid, else "successful". */
    static String status(JsonObject booking) {
        for (JsonElement part : booking.getAsJsonArray("parts")) {
            if (PENDING.equals(part.getAsJsonObject().get("payment_status").getAsString())) {
                return PENDING;
            }
        }
        return SUCCESSFUL;
    }

    /** The sum of the parts' amounts, as the parts write it. */
    private static String total(JsonObject booking) {
        long paise = 0;
        for (JsonElement part : booking.getAsJsonArray("parts")) {
            paise += amount(part.getAsJsonObject().get("final_amount").getAsString());
        }
        return rupees(paise);
    }

    private static String rupees(long paise) {
        return paise % 100 == 0 ? String.valueOf(paise / 100) : String.format("%d.%02d", paise / 100, paise % 100);
    }

    /** An amount in rupees ("4999", "2499.50") in paise. */
    private static long amount(String rupees) {
        try {
            return Math.round(Double.parseDouble(rupees) * 100);
        } catch (RuntimeException e) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "Not an amount: " + rupees);
        }
    }

    private JsonObject bundle(int institutionBundleId) {
        for (JsonElement bundle : store.getAsJsonArray("bundles")) {
            if (bundle.getAsJsonObject().get("institution_bundle_id").getAsInt() == institutionBundleId) {
                return bundle.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No bundle has the id " + institutionBundleId);
    }

    private JsonObject course(int courseId) {
        for (JsonElement course : store.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("course_id").getAsInt() == courseId) {
                return course.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No course has the id " + courseId);
    }

    private JsonObject template(int templateId) {
        for (JsonElement template : store.getAsJsonArray("fee_templates")) {
            if (template.getAsJsonObject().get("template_id").getAsInt() == templateId) {
                return template.getAsJsonObject();
            }
        }
        throw new IllegalStateException("fee template not in the data file: " + templateId);
    }

    private JsonObject booking(int paymentId) {
        for (JsonElement booking : bookings) {
            if (booking.getAsJsonObject().get("payment_id").getAsInt() == paymentId) {
                return booking.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No booking has the id " + paymentId);
    }

    private JsonObject ownBooking(JsonObject user, int paymentId) {
        JsonObject booking = booking(paymentId);
        if (booking.get("user_id").getAsInt() != userId(user)) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No booking has the id " + paymentId);
        }
        return booking;
    }

    private JsonObject bookingOf(int userId, JsonObject bundle) {
        for (JsonElement booking : bookings) {
            if (booking.getAsJsonObject().get("user_id").getAsInt() == userId
                    && booking.getAsJsonObject().get("institution_bundle_id").getAsInt()
                    == bundle.get("institution_bundle_id").getAsInt()) {
                return booking.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject part(JsonObject booking, int partId) {
        for (JsonElement part : booking.getAsJsonArray("parts")) {
            if (part.getAsJsonObject().get("part_id").getAsInt() == partId) {
                return part.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "The booking has no part " + partId);
    }

    /** Refuses an ORGID that is no organization of the institute. */
    private JsonObject organization(String orgId) {
        for (JsonElement org : institute.data().getAsJsonArray("organizations")) {
            if (org.getAsJsonObject().get("organization_id").getAsString().equals(orgId)) {
                return org.getAsJsonObject();
            }
        }
        throw new ApiError(404, ApiError.NOT_FOUND, "No organization has the id " + orgId);
    }

    private int institutionId() {
        return institute.data().getAsJsonObject("institution").get("institution_id").getAsInt();
    }

    private void checkInstitution(int institutionId) {
        if (institutionId != institutionId()) {
            throw new ApiError(404, ApiError.UNKNOWN_INSTITUTION, "No institution has the id " + institutionId);
        }
    }

    private static int userId(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    private static int number(String value, String name) {
        if (value == null || !value.matches("-?\\d+")) {
            throw new ApiError(400, ApiError.BAD_REQUEST, name + " must be a number");
        }
        return Integer.parseInt(value);
    }
}
