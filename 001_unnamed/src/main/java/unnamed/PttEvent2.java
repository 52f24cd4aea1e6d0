package unnamed;

/**
 * Push-to-talk button events.
 */
public final class PttEvent2 extends NamedType {

    /** The PTT button was pressed. */
    public static final PttEvent2 PTT_PRESS = new PttEvent2("ptt_press");

    /** The PTT button was released. */
    public static final PttEvent2 PTT_RELEASE = new PttEvent2("ptt_release");

    /** An event that could not be recognized. */
    public static final PttEvent2 UNRECOGNIZED = new PttEvent2("unrecognized");

    /**
     * Public, so instances other than the three constants can be made with any value string.
     */
    public PttEvent2(String value) {
        super(value);
    }

}
