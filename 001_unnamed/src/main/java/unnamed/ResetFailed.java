package unnamed;

/**
 * Stateless singleton; any two ResetFailed objects are equal and share one fixed hash code.
 */
public final class ResetFailed implements ProgrammingError {
    public static final ResetFailed INSTANCE = new ResetFailed();

    @Override
    public final String describe() {
        return ProgrammingError.super.describe();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof ResetFailed;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return "ResetFailed".hashCode();
    }

    @Override
    public final String toString() {
        return "ResetFailed";
    }
}
