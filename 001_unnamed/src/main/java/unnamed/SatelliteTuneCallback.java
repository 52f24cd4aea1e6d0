package unnamed;

/**
 * Target of DispatchFunction3 kind 4 (the satellite auto-tune check of a pass's frequencies):
 * owner holds the TuneController that checks and tunes.
 */
public final class SatelliteTuneCallback {
    public final Owner owner;

    public SatelliteTuneCallback(TuneController tuneController) {
        this.owner = new Owner(tuneController);
    }

    /** What the callback tunes through. */
    public static final class Owner {
        public final TuneController tuneController;

        public Owner(TuneController tuneController) {
            this.tuneController = tuneController;
        }
    }
}
