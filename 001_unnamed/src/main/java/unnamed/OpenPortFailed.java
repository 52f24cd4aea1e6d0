package unnamed;

/**
 * Stateless singleton; any two OpenPortFailed objects are equal and share one fixed hash code.
 */
public final class OpenPortFailed implements ProgrammingError {
    public static final OpenPortFailed INSTANCE = new OpenPortFailed();

    @Override
    public final String describe() {
        return ProgrammingError.super.describe();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof OpenPortFailed;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return "OpenPortFailed".hashCode();
    }

    @Override
    public final String toString() {
        return "OpenPortFailed";
    }
}
