package unnamed;

/**
 * The radio service's current state as handed to each {@link EventCallback}: the radio mode and
 * the channel name, and while the radio transmits when it began (the notification's Stop TX and
 * chronometer). ListenerRegistry.sink keeps the latest one; the quick-settings tile shows mode and
 * name as its subtitle (RadioHelpers.updateTileState reads the same pair as TileState).
 */
public final class CallbackEvent {
    public final RadioMode2 source;
    public final String title;
    /** The start of the running transmission on the status clock (RadioStatus.txStartTime), or null. */
    public final Long txStartElapsedMs;

    public CallbackEvent(RadioMode2 source, String title, Long txStartElapsedMs) {
        this.source = source;
        this.title = title;
        this.txStartElapsedMs = txStartElapsedMs;
    }
}
