package unnamed;

/**
 * A coded setting split into its kind and its value: for a squelch tone the tone type (0 none,
 * 1 CTCSS, 2 DCS, 3 inverted DCS) and the tone or code; for a band field the directive code and
 * its place value.
 */
public final class BandChannel {
    public final int code;
    public final int value;

    public BandChannel(int code, int value) {
        this.code = code;
        this.value = value;
    }
}
