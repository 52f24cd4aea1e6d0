package unnamed;

/**
 * A reflector refused the link to one module; code is the module letter. Value type: equal
 * exactly when the code matches.
 */
public final class RefusedModule implements HotspotRefusal {
    public final char code;

    public RefusedModule(char code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RefusedModule && this.code == ((RefusedModule) other).code;
    }

    @Override
    public final int hashCode() {
        return Character.hashCode(this.code);
    }
}
