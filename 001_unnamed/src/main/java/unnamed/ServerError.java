package unnamed;

/** The server ended the session with an error; message is its text, or null when it gave none. */
public final class ServerError implements AuthResponse {
    public final String message;

    public ServerError(String message) {
        this.message = message;
    }
}
