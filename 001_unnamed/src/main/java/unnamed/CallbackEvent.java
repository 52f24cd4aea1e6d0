package unnamed;

/**
 * The radio service's current state as handed to each {@link EventCallback}: the radio mode and
 * the channel name. ListenerRegistry.sink keeps the latest one; the quick-settings tile shows both
 * as its subtitle (RadioHelpers.updateTileState reads the same pair as TileState).
 */
public final class CallbackEvent {
    public final RadioMode2 source;
    public final String title;

    public CallbackEvent(RadioMode2 source, String title) {
        this.source = source;
        this.title = title;
    }
}
