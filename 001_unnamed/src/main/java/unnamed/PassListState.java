package unnamed;

import java.util.List;

/**
 * What the pass list of one satellite loaded: the satellite, its passes, how old its TLE is (whole
 * days, and whether that is more than a week) and, for an empty list, why: a long-period orbit, a
 * TLE the model cannot use, or a fresh pass cache that simply holds no pass.
 */
public final class PassListState {
    public final Satellite satellite;
    public final List passes;
    public final long tleAgeDays;
    public final boolean tleOld;
    public final boolean longPeriod;
    public final boolean tleInvalid;
    public final boolean noPassesFresh;

    public PassListState(Satellite satellite, List passes, long tleAgeDays, boolean tleOld, boolean longPeriod,
            boolean tleInvalid, boolean noPassesFresh) {
        this.satellite = satellite;
        this.passes = passes;
        this.tleAgeDays = tleAgeDays;
        this.tleOld = tleOld;
        this.longPeriod = longPeriod;
        this.tleInvalid = tleInvalid;
        this.noPassesFresh = noPassesFresh;
    }
}
