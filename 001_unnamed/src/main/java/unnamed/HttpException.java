package unnamed;

import java.io.IOException;

import org.json.JSONObject;

/**
 * A request the server answered with a status outside 2xx; body is its JSON error body, or null.
 */
public final class HttpException extends IOException {
    public final int statusCode;
    public final JSONObject body;

    public HttpException(int statusCode, JSONObject body) {
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }
}
