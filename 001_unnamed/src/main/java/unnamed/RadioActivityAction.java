package unnamed;

/**
 * The actions UpdateController(RadioActivity) keeps in table (kind 7), owner (kind 9) and store
 * (kind 10). Nothing constructs that controller yet and no caller shows what they do, so each
 * keeps its controller and kind (as RadioActivityObserver does for state).
 */
public final class RadioActivityAction {
    public final UpdateController owner;
    public final byte kind;

    public RadioActivityAction(UpdateController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
