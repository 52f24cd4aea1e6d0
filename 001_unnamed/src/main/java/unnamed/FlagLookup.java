package unnamed;

/** The FM bandwidth for the module's stored flag: 1 is wide; 0 and any other code narrow. */
public final class FlagLookup {
    private FlagLookup() {
    }

    public static BandwidthMode fromFlag(int flag) {
        for (Object entry : BandwidthMode.ENTRIES) {
            BandwidthMode mode = (BandwidthMode) entry;
            if ((mode.wide ? 1 : 0) == flag) {
                return mode;
            }
        }
        return BandwidthMode.NARROW;
    }
}
