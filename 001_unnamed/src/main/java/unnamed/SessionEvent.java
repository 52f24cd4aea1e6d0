package unnamed;

/** Posted to the dialog host for every network voice session event. */
public final class SessionEvent {
    public final SessionHandlerBase event;

    public SessionEvent(SessionHandlerBase event) {
        this.event = event;
    }
}
