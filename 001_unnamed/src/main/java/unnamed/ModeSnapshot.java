/*
 * A value pair of state and band whose equals and hashCode use the same two fields, so equal
 * snapshots hash alike and work as map keys.
 */
package unnamed;

import java.util.Objects;

/** The auto-tune state and band parked across an activity recreate (see HandOffState). */
public final class ModeSnapshot {
    public final AutoTuneState state;
    public final RadioMode2 band;

    public ModeSnapshot(AutoTuneState state, RadioMode2 band) {
        this.state = state;
        this.band = band;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModeSnapshot)) {
            return false;
        }
        ModeSnapshot o = (ModeSnapshot) obj;
        // Both fields compare by reference, so a null field matches only null.
        return state == o.state && band == o.band;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(state, band);
    }
}
