package unnamed;

/** The fields of a background-transmit event: what happened, the key path, the mode, a refusal. */
public abstract class TxEventFields {

    /**
     * Bit 8 of defaults leaves the refusal out and bit 16 the duration, as their null arguments
     * do.
     */
    public static Pair2[] build(String event, String via, RadioMode2 mode, String refusal, Long durationMs, int defaults) {
        if ((defaults & 8) != 0) {
            refusal = null;
        }
        if ((defaults & 16) != 0) {
            durationMs = null;
        }
        return new Pair2[]{new Pair2("event", event), new Pair2("via", via), new Pair2("mode", mode),
                new Pair2("refusal", refusal), new Pair2("duration_ms", durationMs)};
    }
}
