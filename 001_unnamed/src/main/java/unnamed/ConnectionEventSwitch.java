package unnamed;

/** Case numbers of CallSessionController.onConnectionStateChanged by ConnectionEvent ordinal: 1 ends the session (MAX_RETRIES); 0 is every other event. */
public final class ConnectionEventSwitch {
    public static final int[] ORDINAL_MAP = new int[ConnectionEvent.values().length];

    static {
        ORDINAL_MAP[ConnectionEvent.MAX_RETRIES.ordinal()] = 1;
    }

    private ConnectionEventSwitch() {
    }
}
