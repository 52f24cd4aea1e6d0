package unnamed;

/**
 * Push-to-talk button events.
 */
public final class SppPttEvent extends NamedType {

    /** The PTT button was pressed. */
    public static final SppPttEvent PTT_PRESS = new SppPttEvent("ptt_press");

    /** The PTT button was released. */
    public static final SppPttEvent PTT_RELEASE = new SppPttEvent("ptt_release");

    /** An event that could not be recognized. */
    public static final SppPttEvent UNRECOGNIZED = new SppPttEvent("unrecognized");

    /**
     * Public, so instances other than the three constants can be made with any value string.
     */
    public SppPttEvent(String value) {
        super(value);
    }

}
