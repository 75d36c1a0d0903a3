/*
 * Runs two loopback listeners over one institute data set loaded by start: a plain HTTP one and an
 * HTTPS one. The plain one's handle method first tries site files, served pages and profile
 * pictures. Anything else goes through answer, which routes calls under API_PATH to the helper
 * objects built in the constructor, while the HTTPS one (files) serves portal files, honouring a
 * single open-ended byte range. The constructor links Curriculum, Attendance and Tests to each
 * other. start sets Curriculum.videoRoot and the institute's root only after both listeners have
 * bound, so neither may be read before start returns. Every API answer is JSON: an ApiError
 * becomes its own status and body, and any other runtime failure becomes a 500. The TLS key is
 * made once per process by running the JDK's keytool into a temporary PKCS12 file that is deleted
 * after loading, pointApp needs start to have set the static running instance first, and stop
 * clears it.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.rallavex.engageapp.App;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in of the institute server (test side): a plain HTTP server on 127.0.0.1 that answers the
 * app's RallavexAPI calls under /nuSource/api/v1/ from the data file of one institute
 * (stubs/server/institute.json) and from what the app posts to it (kept in memory while it runs).
 * Answers are JSON; a refused call gets an HTTP error status with an {"code", "message"} body.
 * A second listener, the file server, serves the site's files over HTTPS (the app downloads
 * videos with HttpsURLConnection), with a self-signed certificate for 127.0.0.1 made at start.
 *
 * <pre>
 * BackendStandIn backend = BackendStandIn.start();   // any free port
 * BackendStandIn.pointApp(app);                      // after the Application is created
 * ...
 * backend.stop();
 * </pre>
 */
public final class BackendStandIn {

    /** Where the API calls arrive, as the app's BASE_URL ends. */
    public static final String API_PATH = "/nuSource/api/v1/";
    /** The data file, relative to the project folder (the working folder of tests and the start command). */
    public static final Path DATA_FILE = Paths.get("stubs", "server", "institute.json");
    /** The site's files (answer sheet pages), served under /portal/. */
    public static final Path SITE_FOLDER = Paths.get("stubs", "server", "portal");

    private static volatile BackendStandIn running;

    private final HttpServer server;
    /** The HTTPS file server (videos to download). */
    private HttpsServer fileServer;
    private final ExecutorService executor;
    private final Institute institute;
    private final Store store;
    private final Curriculum curriculum;
    private final Attendance attendance;
    private final Tests tests;
    private final Accounts accounts;
    private final Pages pages;
    private final Profiles profiles;

    private BackendStandIn(HttpServer server, ExecutorService executor, Institute institute) {
        this.server = server;
        this.executor = executor;
        this.institute = institute;
        this.store = new Store(institute);
        this.curriculum = new Curriculum(institute);
        this.attendance = new Attendance(institute);
        curriculum.attendance = attendance;
        this.tests = new Tests(institute, curriculum);
        curriculum.tests = tests;
        this.accounts = new Accounts(institute);
        this.pages = new Pages(institute);
        this.profiles = new Profiles(institute);
    }

    /** Starts on a free port with the data file. */
    public static BackendStandIn start() throws IOException {
        return start(DATA_FILE, 0);
    }

    /** Starts on the port (0: a free one) with the data file. */
    public static BackendStandIn start(int port) throws IOException {
        return start(DATA_FILE, port);
    }

    public static BackendStandIn start(Path dataFile, int port) throws IOException {
        Institute institute = Institute.load(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        BackendStandIn backend = new BackendStandIn(server, executor, institute);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        backend.fileServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        backend.fileServer.setHttpsConfigurator(new HttpsConfigurator(tls(true)));
        backend.fileServer.createContext("/", backend::files);
        backend.fileServer.setExecutor(executor);
        backend.fileServer.start();
        backend.curriculum.videoRoot = "https://127.0.0.1:" + backend.fileServer.getAddress().getPort();
        institute.setRoot(backend.rootUrl());
        running = backend;
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/nuSource/api/v1/, the app's BASE_URL. */
    public String baseUrl() {
        return rootUrl() + API_PATH;
    }

    /** http://127.0.0.1:PORT, the app's ROOT_DOMAIN. */
    public String rootUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** https://127.0.0.1:PORT2, the HTTPS file server's root (the site's files under /portal/). */
    public String fileServerUrl() {
        return curriculum.videoRoot;
    }

    public void stop() {
        server.stop(0);
        fileServer.stop(0);
        executor.shutdownNow();
        if (running == this) {
            running = null;
        }
    }

    /** The clear-session OTP last sent to the contact number and not yet used, or null (no SMS here). */
    public String lastOtp(String contactNo) {
        return institute.lastOtp(contactNo);
    }

    /** The sign-up, number verification or password reset OTP last sent to the number, or null (no SMS here). */
    public String otpSentTo(String contactNo) {
        return accounts.otpSentTo(contactNo);
    }

    /** The extra student info (user/extrainfo) the user saved, as JSON, or null. */
    public String extraInfo(int userId) {
        return accounts.extraInfo(userId);
    }

    /** Publishes a new Android app version, forced (1) or not (0). */
    public void publishAppVersion(int version, int isForceUpdate) {
        institute.publishAppVersion(version, isForceUpdate);
    }

    /** The push id (fcm_id) the user last posted, or null. */
    public String pushId(int userId) {
        return institute.pushId(userId);
    }

    /** Sets one profile setting of the institute (e.g. show_courses 1) for the next profile reads. */
    public void setProfile(String key, int value) {
        store.setProfile(key, new com.google.gson.JsonPrimitive(value));
    }

    /** Sets one profile setting of the institute (e.g. payment_gateway "4") for the next profile reads. */
    public void setProfile(String key, String value) {
        store.setProfile(key, new com.google.gson.JsonPrimitive(value));
    }

    /** The catalogue the fetch-courses.php page hands the app's displayCourses (no script runs here). */
    public String coursesPage(int institutionId) {
        return store.coursesPage(institutionId);
    }

    /**
     * The gateway order a purchase page hands the app for the bundle (booking it for the
     * session's user if not yet booked): gateway 4 Paytm, 2 Instamojo, 5 CCAvenue.
     */
    public String purchasePage(String apiKey, int institutionBundleId, int gateway) {
        return store.purchasePage(apiKey, institutionBundleId, gateway);
    }

    /** The gateway order the part-payment page hands the app for a booking's pending part. */
    public String partPaymentPage(String apiKey, int paymentId, int gateway) {
        return store.partPaymentPage(apiKey, paymentId, gateway);
    }

    /**
     * Records the booking's part paid, as the gateway's own report to the institute would (no
     * gateway can report here: only a test's call does).
     */
    public void markPaid(int paymentId, int partId) {
        store.markPaid(paymentId, partId);
    }

    /** Whether the server still has a part of the booking unpaid. */
    public boolean isPending(int paymentId) {
        return store.isPending(paymentId);
    }

    /**
     * The answer file the user last submitted for the assignment (exercise), as {file name
     * (String), content (byte[])}, or null.
     */
    public Object[] assignmentSubmission(int userId, int exerciseId) {
        return curriculum.submission(userId, exerciseId);
    }

    /** The diagnostic logs (customlog) the user's app sent, oldest first. */
    public java.util.List<JsonObject> customLogs(int userId) {
        return pages.logs(userId);
    }

    /**
     * The paper-based test page's part (no script runs here): submits the answer sheet pages, a
     * JSON array of their URLs as the page is handed them, as a new attempt; its attempt id.
     */
    public int paperTestPage(String apiKey, int exerciseId, int classId, String pages) {
        return tests.submitPaperTest(apiKey, exerciseId, classId, pages);
    }

    /** The form the update-profile page hands the app's createForm for the session's user (no script runs here). */
    public String profileFormPage(String apiKey) {
        return profiles.form(apiKey);
    }

    /** The contact messages received so far, each {first_name, email, message}. */
    public java.util.List<JsonObject> contactMessages() {
        return profiles.messages;
    }

    /**
     * Points the App's URL fields at the running stand-in, in the forms InitBuildConfigFlavor gives
     * them: BASE_DOMAIN and FLAVOR_BASE_DOMAIN http://127.0.0.1:PORT/nuSource/, BASE_URL
     * .../nuSource/api/v1/, FLAVOR_BASE_URL .../nuSource/api/v1 (no trailing slash), ROOT_DOMAIN
     * http://127.0.0.1:PORT. Call it after the Application is created and before any screen.
     */
    public static void pointApp(App app) {
        BackendStandIn backend = running;
        if (backend == null) {
            throw new IllegalStateException("The backend stand-in is not running");
        }
        app.FLAVOR_BASE_DOMAIN = backend.rootUrl() + "/nuSource/";
        app.FLAVOR_BASE_URL = app.FLAVOR_BASE_DOMAIN + "api/v1";
        app.BASE_DOMAIN = app.FLAVOR_BASE_DOMAIN;
        app.ROOT_DOMAIN = app.BASE_DOMAIN.replace("/nuSource/", "");
        app.BASE_URL = app.BASE_DOMAIN + "api/v1/";
    }

    // ---- the file server's certificate ----

    /** The stand-in's key and self-signed certificate (CN and IP 127.0.0.1), made once per process. */
    private static KeyStore keyStore;
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    private static synchronized KeyStore keyStore() throws IOException {
        if (keyStore == null) {
            Path dir = Files.createTempDirectory("stand-in-tls");
            Path file = dir.resolve("stand-in.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.toString(), "-storepass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).start();
            try {
                byte[] output = keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
                    store.load(in, STORE_PASSWORD);
                }
                keyStore = store;
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException(e);
            } finally {
                Files.deleteIfExists(file);
                Files.deleteIfExists(dir);
            }
        }
        return keyStore;
    }

    /** TLS with the stand-in's key (the server's side) or trusting its certificate (a client's). */
    private static SSLContext tls(boolean server) throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            if (server) {
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore(), STORE_PASSWORD);
                context.init(keys.getKeyManagers(), null, null);
            } else {
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                trusted.setCertificateEntry("stand-in", keyStore().getCertificate("stand-in"));
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(trusted);
                context.init(null, trust.getTrustManagers(), null);
            }
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Sockets that trust the file server's certificate, as a device trusts a real server's. */
    public static SSLSocketFactory trustingSocketFactory() throws IOException {
        return tls(false).getSocketFactory();
    }

    /** The size of a site file (path under stubs/server/portal/). */
    static long siteFileSize(String file) {
        try {
            return Files.size(SITE_FOLDER.resolve(file));
        } catch (IOException e) {
            throw new ApiError(404, ApiError.NOT_FOUND, "No such file: " + file);
        }
    }

    /**
     * The file server: GET /portal/... answers the site's file, from the byte a "Range: bytes=N-"
     * header asks for (206) or whole (200); 404 otherwise.
     */
    private void files(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path site = SITE_FOLDER.toAbsolutePath().normalize();
        Path file = path.startsWith("/portal/") ? site.resolve(path.substring("/portal/".length())).normalize() : null;
        if (file == null || !file.startsWith(site) || !Files.isRegularFile(file) || !exchange.getRequestMethod().equals("GET")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > bytes.length) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        if (range != null && from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(range != null && from > 0 ? 206 : 200, bytes.length == from ? -1 : bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (site(exchange) || pages.serve(exchange) || profiles.servePicture(exchange)) {
            return;
        }
        int status = 200;
        JsonObject body;
        try {
            body = answer(exchange);
        } catch (ApiError e) {
            status = e.status;
            body = e.body();
        } catch (RuntimeException e) {
            status = 500;
            body = new ApiError(500, 500, e.toString()).body();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The site's files: stubs/server/portal/ answers GET /portal/...; true if it answered. */
    private boolean site(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/portal/") || !exchange.getRequestMethod().equals("GET")) {
            return false;
        }
        Path site = SITE_FOLDER.toAbsolutePath().normalize();
        Path file = site.resolve(path.substring("/portal/".length())).normalize();
        if (!file.startsWith(site) || !Files.isRegularFile(file)) {
            return false;
        }
        byte[] bytes = Files.readAllBytes(file);
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    private JsonObject answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(API_PATH)) {
            throw new ApiError(404, ApiError.NOT_FOUND, "Not found: " + path);
        }
        String call = path.substring(API_PATH.length());
        // A trailing number is a path parameter: "organization/bundles/501" is answered by the
        // case "organization/bundles/{id}".
        String id = call.replaceAll("^.*/(\\d+)$", "$1");
        String named = id.equals(call) ? call : call.substring(0, call.length() - id.length()) + "{id}";
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        String apiKey = exchange.getRequestHeaders().getFirst("APIKEY");
        String orgId = exchange.getRequestHeaders().getFirst("ORGID");
        if (call.matches("student/class/\\d+/attendance")) {
            method(exchange, "GET");
            return attendance.studentRecord(apiKey, orgId, Integer.parseInt(call.split("/")[2]));
        }
        switch (named) {
            case "institute/profile":
                method(exchange, "GET");
                return institute.profile(query.get("portal_name"));
            case "app/android/version":
                method(exchange, "GET");
                return institute.androidVersion(query.get("institution_id"));
            case "unread/count":
                method(exchange, "GET");
                return new Home(institute).unreadCount(apiKey, orgId);
            case "login":
                return institute.login(form(exchange));
            case "user/usermeta":
                method(exchange, "GET");
                return institute.userMeta(apiKey);
            case "user/logout":
                method(exchange, "POST");
                return institute.logout(apiKey);
            case "user/fcmid":
                return institute.fcmId(apiKey, orgId, form(exchange));
            case "user/clearsession/otp":
                return institute.clearSessionOtp(form(exchange));
            case "user/clearsession/verify":
                return institute.verifyClearSessionOtp(form(exchange));
            case "class/attendance":
                method(exchange, "GET");
                return attendance.classSessions(apiKey, orgId, query.get("class_id"), query.get("period"), null);
            case "liveclass/recording":
                method(exchange, "GET");
                return attendance.recordings(apiKey, orgId, query.get("class_id"));
            case "short/institution/organizations":
                method(exchange, "GET");
                return store.organizations(query.get("institution_id"));
            case "organization/bundles/{id}":
                method(exchange, "GET");
                return store.bundleDetails(id);
            case "public/tutor/courses/all/{id}":
                method(exchange, "GET");
                return store.courses(id);
            case "public/tutor/class/curriculum/{id}":
                method(exchange, "GET");
                return store.curriculum(id, query.get("institution_bundle_id"));
            case "fees/templates":
                method(exchange, "GET");
                return store.feeTemplates(orgId);
            case "institution/bookings":
                method(exchange, "GET");
                return store.bookings(apiKey, orgId);
            case "institution/bookings/{id}":
                method(exchange, "GET");
                return store.booking(apiKey, orgId, id);
            case "enrollforfree":
                return store.enrollForFree(apiKey, orgId, form(exchange));
            case "paytm/response":
                return store.paytmResponse(apiKey, orgId, form(exchange));
            case "zoom/sdk/keys":
                method(exchange, "GET");
                return pages.zoomKeys(apiKey, orgId);
            case "customlog":
                return pages.customLog(apiKey, orgId, form(exchange));
            case "uploadmedia":
                return pages.uploadMedia(exchange, apiKey, orgId);
            case "instamojo/status":
                method(exchange, "GET");
                return store.instamojoStatus(apiKey, orgId, query.get("im_payment_id"));
            default:
                if (attendance.answers(call)) {
                    return attendance.answer(exchange, call, query, apiKey, orgId);
                }
                if (tests.answers(exchange, call)) {
                    return tests.answer(exchange, call, query, apiKey, orgId);
                }
                if (accounts.answers(call)) {
                    return accounts.answer(exchange, call, query, apiKey, orgId);
                }
                if (curriculum.answers(call)) {
                    return curriculum.answer(exchange, call, query, apiKey, orgId);
                }
                if (profiles.answers(call)) {
                    return profiles.answer(exchange, call, query, apiKey, orgId);
                }
                throw new ApiError(404, ApiError.NOT_FOUND, "No such call: " + exchange.getRequestMethod() + " " + call);
        }
    }

    static void method(HttpExchange exchange, String method) {
        if (!exchange.getRequestMethod().equals(method)) {
            throw new ApiError(405, ApiError.METHOD_NOT_ALLOWED, exchange.getRequestMethod() + " is not allowed here");
        }
    }

    /** The JSONString field of a form-encoded POST. */
    static String form(HttpExchange exchange) throws IOException {
        method(exchange, "POST");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return fields(body.toString(StandardCharsets.UTF_8)).get("JSONString");
    }

    /** name=value&.. (URL-encoded) as a map. */
    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
