package unnamed;

/** Posted to the dialog host when the network voice connection changes state. */
public final class DialogHostEvent {
    public final ConnectionState3 state;

    public DialogHostEvent(ConnectionState3 state) {
        this.state = state;
    }
}
