package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The CTCSS tones and DCS codes the radio module knows, as lists over AnysecuLink's tables (the
 * one copy of them). ctcssTones holds tenths of Hz (885 is 88.5 Hz), CTCSS_TONES the same tones
 * in Hz for display; dcsCodes holds the octal-looking DCS code numbers (23 is "023"). A tone's
 * position in its list is its index on the module.
 */
public abstract class ToneTables {
    public static final List<Integer> ctcssTones = asList(AnysecuLink.FREQUENCIES);
    public static final List<Integer> dcsCodes = asList(AnysecuLink.CHANNELS);
    public static final List<Double> CTCSS_TONES;

    static {
        List<Double> hz = new ArrayList<>(ctcssTones.size());
        for (int tenths : AnysecuLink.FREQUENCIES) {
            hz.add(tenths / 10.0d);
        }
        CTCSS_TONES = Collections.unmodifiableList(hz);
    }

    private static List<Integer> asList(int[] values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return Collections.unmodifiableList(list);
    }
}
