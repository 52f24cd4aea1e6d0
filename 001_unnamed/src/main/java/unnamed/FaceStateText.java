package unnamed;

/**
 * The radio face's state texts as pills. PillFunction is a reference to plain.
 */
public final class FaceStateText {
    private FaceStateText() {
    }

    /** A pill whose description is its text. */
    public static Pill plain(String text, DeviceState tone) {
        return new Pill(text, tone, text);
    }
}
