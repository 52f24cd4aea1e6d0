package unnamed;

/**
 * The hardware keys a radio module's device reports: the broadcast actions of the squelch key
 * (down, up) and of the channel knob, and the sets of key names of the squelch key (down, up). A
 * module without a squelch key gives null actions and empty sets.
 */
public final class KeyMapping {
    public final String squelchDownAction;
    public final String squelchUpAction;
    public final String knobAction;
    public final java.util.Set squelchDownKeys;
    public final java.util.Set squelchUpKeys;

    public KeyMapping(String squelchDownAction, String squelchUpAction, String knobAction, java.util.Set squelchDownKeys, java.util.Set squelchUpKeys) {
        this.squelchDownAction = squelchDownAction;
        this.squelchUpAction = squelchUpAction;
        this.knobAction = knobAction;
        this.squelchDownKeys = squelchDownKeys;
        this.squelchUpKeys = squelchUpKeys;
    }
}
