package unnamed;

/**
 * Observer kind held by UpdateController(RadioActivity) in its state field. Its only caller
 * constructs it with kind 0; no behaviour is shown yet, so it keeps owner and kind.
 */
public final class RadioActivityObserver {
    public final UpdateController owner;
    public final byte kind;

    public RadioActivityObserver(UpdateController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
