/*
 * Defines NamedType values for Ptt events, with three shared instances; the public constructor
 * allows more.
 */
package unnamed;

public final class PttEvent extends NamedType {

    public static final PttEvent PTT_PRESS = new PttEvent("ptt_press");
    public static final PttEvent PTT_RELEASE = new PttEvent("ptt_release");
    public static final PttEvent UNRECOGNIZED = new PttEvent("unrecognized");
    public PttEvent(String value) {
        super(value);
    }
}
