package unnamed;

/**
 * A kind-tagged action constant. RadioUtils.DEFAULT_ACTION (kind 14) is the only instance and
 * nothing in the tree reads it, so only the kind is kept.
 */
public final class TaggedAction {
    public final byte kind;

    public TaggedAction(byte kind) {
        this.kind = kind;
    }
}
