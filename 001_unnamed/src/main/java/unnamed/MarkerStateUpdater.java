/*
 * Maps a state string: "crashed" passes through unchanged, and anything else becomes "stalled" or
 * "running" according to the flag fixed at construction.
 */
package unnamed;

public final class MarkerStateUpdater implements Transform {
    public final boolean stalled;

    public MarkerStateUpdater(boolean z) {
        this.stalled = z;
    }

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        str.getClass();
        if (str.equals("crashed")) {
            return str;
        }
        return this.stalled ? "stalled" : "running";
    }
}
