/*
 * Reasons a stream stopped; each constant carries a lowercase code that getName returns instead of
 * the enum name.
 */
package unnamed;

public enum StopReason implements Nameable {
    STREAM_END("stream_end"),
    INACTIVITY("inactivity"),
    RESET("reset"),
    DISCONNECT("disconnect"),
    LOCAL_STOP("local_stop"),
    ERROR("error"),
    DECODE_FAILED("decode_failed");

    public final String code;

    StopReason(String code) {
        this.code = code;
    }

    @Override
    public final String getName() {
        return this.code;
    }
}
