package unnamed;

/**
 * A field-by-field copy of a KeyEvent, so key processing does not depend on the original
 * instance; printing tells whether the key types a character.
 */
public final class KeyEventInfo {
    public final int action;
    public final int repeatCount;
    public final int keyCode;
    public final int deviceId;
    public final int source;
    public final int scanCode;
    public final int flags;
    public final long downTime;
    public final long eventTime;
    public final boolean printing;

    public KeyEventInfo(int action, int repeatCount, int keyCode, int deviceId, int source, int scanCode, int flags, long downTime, long eventTime, boolean printing) {
        this.action = action;
        this.repeatCount = repeatCount;
        this.keyCode = keyCode;
        this.deviceId = deviceId;
        this.source = source;
        this.scanCode = scanCode;
        this.flags = flags;
        this.downTime = downTime;
        this.eventTime = eventTime;
        this.printing = printing;
    }
}
