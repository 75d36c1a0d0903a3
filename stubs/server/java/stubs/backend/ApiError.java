package stubs.backend;

import com.google.gson.JsonObject;

/**
 * Stand-in of the institute server (test side): an error answer, sent with an HTTP error status
 * and the body the app reads as ErrorMsg, {"code": .., "message": ..}.
 */
final class ApiError extends RuntimeException {

    /** Codes the app acts on: 10002 invalid session (back to login), 10013 active sessions block a login. */
    static final int BAD_REQUEST = 400, NOT_FOUND = 404, METHOD_NOT_ALLOWED = 405,
            INVALID_SESSION = 10002, UNKNOWN_USER = 10011, WRONG_PASSWORD = 10012,
            ACTIVE_SESSION = 10013, UNKNOWN_PORTAL = 10014, INVALID_OTP = 10015,
            UNKNOWN_CONTACT = 10016, NOT_A_MEMBER = 10017, UNKNOWN_INSTITUTION = 10018;

    final int status;
    final int code;

    ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    JsonObject body() {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", getMessage());
        return body;
    }
}
