package unnamed;

/** A request a {@link SessionGuard} dispatches; kind says which one (SatelliteFetcher kind 0 sends 1). */
public final class KindTask {
    public final byte kind;

    public KindTask(byte kind) {
        this.kind = kind;
    }
}
