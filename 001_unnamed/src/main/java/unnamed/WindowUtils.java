package unnamed;

import java.util.List;

/** Pass-window helpers of the satellite tracker. */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * The first pass in list order that has not ended graceMs before now: the pass under way, or
     * else the next one. Null when every pass is over.
     */
    public static SatellitePass findNextPass(List passes, long graceMs, long now) {
        for (Object item : passes) {
            SatellitePass pass = (SatellitePass) item;
            if (pass.losTimeMs + graceMs > now) {
                return pass;
            }
        }
        return null;
    }
}
