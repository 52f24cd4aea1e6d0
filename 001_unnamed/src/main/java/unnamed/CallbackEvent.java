package unnamed;

/**
 * The radio service's current state as handed to each {@link EventCallback}; ListenerRegistry.sink
 * keeps the latest one. The quick-settings tile shows the source's name and the title as its
 * subtitle.
 */
public final class CallbackEvent {
    public final RadioMode2 source;
    public final String title;

    public CallbackEvent(RadioMode2 source, String title) {
        this.source = source;
        this.title = title;
    }
}
