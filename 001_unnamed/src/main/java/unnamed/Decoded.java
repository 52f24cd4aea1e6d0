/*
 * Immutable pair of a type and a code that compares and hashes by both fields; ZERO is a shared
 * instance with both values zero.
 */
package unnamed;

public final class Decoded {
    public static final Decoded ZERO = new Decoded(0, 0);
    public final int type;
    public final int code;

    public Decoded(int type, int code) {
        this.type = type;
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Decoded)) {
            return false;
        }
        Decoded decoded = (Decoded) obj;
        if (this.type != decoded.type) {
            return false;
        }
        return this.code == decoded.code;
    }

    @Override
    public final int hashCode() {
        // Hash is 31*type + code, so type 1 and code 2 hash to 33.
        return Integer.hashCode(this.code) + (Integer.hashCode(this.type) * 31);
    }

    @Override
    public final String toString() {
        return "Decoded(type=" + this.type + ", code=" + this.code + ")";
    }
}
