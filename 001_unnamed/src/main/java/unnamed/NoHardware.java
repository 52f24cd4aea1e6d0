/*
 * A stateless singleton error value: any two NoHardware objects are equal, hashCode returns one
 * constant to match, and describe uses the ProgrammingError default.
 */
package unnamed;

public final class NoHardware implements ProgrammingError {
    public static final NoHardware INSTANCE = new NoHardware();

    public final String describe() {
        return ProgrammingError.super.describe();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof NoHardware) ? false : true;
    }

    public final int hashCode() {
        return 1524347161;
    }

    public final String toString() {
        return "NoHardware";
    }
}
