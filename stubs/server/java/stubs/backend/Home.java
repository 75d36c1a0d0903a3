package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in of the institute server (test side): what the role home screens read when they open,
 * besides the app version: the unread counts of the signed-in user in an organization, from the
 * data file's messages (to the user, not yet read) and announcements (to the user's role there, not
 * yet read by the user).
 */
final class Home {

    private final Institute institute;

    Home(Institute institute) {
        this.institute = institute;
    }

    /** unread/count (MainPkt): "payload": [unread messages, unread announcements]. */
    JsonObject unreadCount(String apiKey, String orgId) {
        synchronized (institute) {
            JsonObject user = institute.sessionUser(apiKey);
            institute.memberOf(user, orgId);
            int userId = user.get("user_id").getAsInt();
            String role = roleIn(user, orgId);

            int messages = 0;
            for (JsonElement element : institute.data().getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("organization_id").getAsString().equals(orgId)
                        && message.get("to_user_id").getAsInt() == userId
                        && message.get("read").getAsInt() == 0) {
                    messages++;
                }
            }
            int announcements = 0;
            for (JsonElement element : institute.data().getAsJsonArray("announcements")) {
                JsonObject announcement = element.getAsJsonObject();
                if (announcement.get("organization_id").getAsString().equals(orgId)
                        && contains(announcement.getAsJsonArray("roles"), role)
                        && !contains(announcement.getAsJsonArray("read_by"), String.valueOf(userId))) {
                    announcements++;
                }
            }

            JsonArray counts = new JsonArray();
            counts.add(messages);
            counts.add(announcements);
            return Institute.answer("payload", counts);
        }
    }

    /** The user's role in the organization (a member of it). */
    private static String roleIn(JsonObject user, String orgId) {
        for (JsonElement membership : user.getAsJsonArray("memberships")) {
            if (membership.getAsJsonObject().get("organization_id").getAsString().equals(orgId)) {
                return membership.getAsJsonObject().get("role").getAsString();
            }
        }
        throw new IllegalStateException("not a member of " + orgId);
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
