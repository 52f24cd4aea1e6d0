package unnamed;

/** Posted to the dialog host for every network voice session event. */
public final class SessionEvent {
    public final AuthResponse event;

    public SessionEvent(AuthResponse event) {
        this.event = event;
    }
}
