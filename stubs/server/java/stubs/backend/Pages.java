package stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the institute server (test side): what the server pages and live classes call from
 * the app: the meeting SDK's keys (placeholders from the data file's "zoom", no real key), the
 * app's diagnostic logs (kept per user), and pictures uploaded for a page (kept and served back
 * under /portal/media/{file_id}/{file_name}).
 */
final class Pages {

    private final Institute institute;
    private final Map<Integer, List<JsonObject>> logs = new HashMap<>();
    private final List<Curriculum.Part> media = new ArrayList<>();

    Pages(Institute institute) {
        this.institute = institute;
    }

    /** zoom/sdk/keys (ZoomKeysPkt): "zoom_keys": {key, secret}, for a member of the organization. */
    JsonObject zoomKeys(String apiKey, String orgId) {
        synchronized (institute) {
            institute.signedIn(apiKey, orgId);
            JsonObject zoom = institute.data("zoom").getAsJsonObject();
            JsonObject keys = new JsonObject();
            keys.addProperty("key", zoom.get("sdk_key").getAsString());
            keys.addProperty("secret", zoom.get("sdk_secret").getAsString());
            return Institute.answer("zoom_keys", keys);
        }
    }

    /** customlog (JSONString: the log object): kept for the user. */
    JsonObject customLog(String apiKey, String orgId, String jsonString) {
        JsonObject log = Institute.request(jsonString);
        synchronized (institute) {
            JsonObject user = institute.signedIn(apiKey, orgId);
            logs.computeIfAbsent(Institute.userId(user), id -> new ArrayList<>()).add(log);
            return Institute.done("Log saved");
        }
    }

    /** The logs the user's app sent, oldest first. */
    List<JsonObject> logs(int userId) {
        synchronized (institute) {
            return new ArrayList<>(logs.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /**
     * uploadmedia (multipart: JSONString {entity}, uploaded_file): keeps the file and answers
     * "media" with its details and the URL it is served at; no file: 400.
     */
    JsonObject uploadMedia(HttpExchange exchange, String apiKey, String orgId) throws IOException {
        Map<String, Curriculum.Part> form = Curriculum.multipart(exchange);
        Institute.request(form.containsKey("JSONString") ? new String(form.get("JSONString").bytes) : null);
        Curriculum.Part file = form.get("uploaded_file");
        if (file == null || file.fileName == null || file.bytes.length == 0) {
            throw new ApiError(400, ApiError.BAD_REQUEST, "uploaded_file is required");
        }
        synchronized (institute) {
            institute.signedIn(apiKey, orgId);
            media.add(file);
            int id = media.size();
            String name = file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            JsonObject details = new JsonObject();
            details.addProperty("file_id", id);
            details.addProperty("file_name", name);
            details.addProperty("file_type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            details.addProperty("file_size", file.bytes.length);
            details.addProperty("file_path", "/media/" + id + "/" + name);
            details.add("url", institute.siteUrls(new com.google.gson.JsonPrimitive("/portal/media/" + id + "/" + name)));
            return Institute.answer("media", details);
        }
    }

    /** GET /portal/media/{file_id}/{file_name}: an uploaded file; true if it answered. */
    boolean serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length != 5 || !path[2].equals("media") || !path[3].matches("\\d+")
                || !exchange.getRequestMethod().equals("GET")) {
            return false;
        }
        byte[] bytes;
        synchronized (institute) {
            int id = Integer.parseInt(path[3]);
            if (id < 1 || id > media.size()) {
                return false;
            }
            bytes = media.get(id - 1).bytes;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }
}
