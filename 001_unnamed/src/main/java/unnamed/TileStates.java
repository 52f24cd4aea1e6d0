/*
 * Holds a set of tiles and per-state counters, with a summary string.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class TileStates {
    public LinkedHashSet tiles;
    public int count;
    public int unknownCount;
    public int errorCount;
    public int staleCount;
    public int noneCount;
    public boolean hasDetails;

    @Override
    public final String toString() {
        // Counters print only when hasDetails is set, e.g. count 5 with 1, 2, 1 and 1 gives
        // TileStates: 5 = 1(U) + 2(E) + 1(S) + 1(N).
        return !this.hasDetails ? "TileStates" : "TileStates: " + this.count + " = " + this.unknownCount + "(U) + " + this.errorCount + "(E) + " + this.staleCount + "(S) + " + this.noneCount + "(N)";
    }
}
