package unnamed;

/** The amateur band (Transmitter.bands, e.g. "2m", "70cm") a frequency falls in. */
public final class BandLabels {
    private BandLabels() {
    }

    /** The band's name, or null for a null frequency or one outside every band (edges inclusive). */
    public static String labelFor(Long hz) {
        if (hz == null) {
            return null;
        }
        for (Object entry : Transmitter.bands) {
            Pair2 band = (Pair2) entry;
            LongRange range = (LongRange) band.second;
            if (range.start <= hz && hz <= range.end) {
                return (String) band.first;
            }
        }
        return null;
    }
}
