package unnamed;

/**
 * Runs on the main thread after the pass list's satellite sync threw: the screen shows the same
 * status as a sync that brought nothing, and the passes already shown stay. Its one kind is 3.
 */
public final class PassListLoadError implements Task {
    public final SatellitePassesFragment fragment;
    public final byte kind;

    public PassListLoadError(SatellitePassesFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return new UiUpdateTask(false, this.fragment, (byte) 4).call();
    }
}
