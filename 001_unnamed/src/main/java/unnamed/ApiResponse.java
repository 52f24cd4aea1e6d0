package unnamed;

import org.json.JSONObject;

/**
 * The outcome of one backend request: a 2xx response with its JSON body, or a failure with its
 * status (0 when no response came), message, kind and the server's Retry-After in seconds.
 */
public final class ApiResponse {
    public final boolean success;
    public final int statusCode;
    public final JSONObject body;
    public final String message;
    public final ErrorKind errorKind;
    public final Long retryAfterSeconds;

    public ApiResponse(boolean success, int statusCode, JSONObject body, String message, ErrorKind errorKind, Long retryAfterSeconds) {
        this.success = success;
        this.statusCode = statusCode;
        this.body = body;
        this.message = message;
        this.errorKind = errorKind;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    /** Bits 2 to 5 of defaults leave body, message, kind and Retry-After null. */
    public ApiResponse(boolean success, int statusCode, JSONObject body, String message, ErrorKind errorKind, int defaults) {
        this(success, statusCode, (defaults & 4) != 0 ? null : body, (defaults & 8) != 0 ? null : message,
                (defaults & 16) != 0 ? null : errorKind, null);
    }

    /** The server's error code: the body's "error" field, or null. */
    public String errorCode() {
        Object value = body != null ? body.opt("error") : null;
        return value instanceof String ? (String) value : null;
    }

    /** The server's reason for the error: the body's "reason" field, or null. */
    public String reason() {
        Object value = body != null ? body.opt("reason") : null;
        return value instanceof String ? (String) value : null;
    }

    /** The body as text, null without a body. */
    public String text() {
        return body != null ? body.toString() : null;
    }

    /** The server's detail of the error: the body's "detail" field, or null. */
    public String errorDetail() {
        Object value = body != null ? body.opt("detail") : null;
        return value instanceof String ? (String) value : null;
    }
}
