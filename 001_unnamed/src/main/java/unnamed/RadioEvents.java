package unnamed;

/** Events a session reports to the radio's event handler beside the auth answers. */
public final class RadioEvents implements AuthResponse {
    /** Received VoIP audio can't be decoded; the call stays until its stream ends. */
    public static final RadioEvents STREAM_ERROR = new RadioEvents("stream_error");

    public final String name;

    private RadioEvents(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
